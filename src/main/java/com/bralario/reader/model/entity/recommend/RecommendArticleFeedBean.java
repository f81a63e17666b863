/*
 * Represents one entry in the recommend feed: either a single article or a topic that carries a
 * list of TopicBean items. getBeanType chooses the view type from articleType and whether topics
 * are present. Identity is the pair (articleId, topicId), which equals and hashCode both use. copy
 * builds a new bean with every field declared here but shares the topic list with the source.
 */
package com.bralario.reader.model.entity.recommend;

import com.blankj.utilcode.util.ObjectUtils;

import java.io.Serializable;
import java.util.List;

public class RecommendArticleFeedBean extends AbsRecommendBean implements Serializable{
	private String topicTitle;
	/**
	 * Separate from articleType. getBeanType ignores this field and reads articleType instead.
	 */
	private int type;
	private int articleId;
	private int topicId;
	private int levelId;
	private String pictureUrl;
	private String topicHigh;
	private String typeName;
	private String categoryName;
	private int summaryEssayCount;
	private long updatedTime;
	private boolean audio;
	private boolean question;
	private int articleType;
	private String summaryTitle;
	/**
	 * Whether this is null/empty decides whether an articleType-0 entry reports type 0 or type 5.
	 */
	private List<TopicBean> topicList;
	private String topicPicture;


	public RecommendArticleFeedBean() {
	}

	/**
	 * The first argument goes into articleType and the last into the separate type field, so the
	 * two must not be swapped.
	 */
	public RecommendArticleFeedBean(int atype, int articleId, int topicId, int type) {
		this.articleType = atype;
		this.articleId = articleId;
		this.topicId = topicId;
		this.type = type;
	}

	public List<TopicBean> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<TopicBean> topicList) {
		this.topicList = topicList;
	}

	public int getSummaryEssayCount() {
		return summaryEssayCount;
	}

	public void setSummaryEssayCount(int summaryEssayCount) {
		this.summaryEssayCount = summaryEssayCount;
	}

	public long getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(long updatedTime) {
		this.updatedTime = updatedTime;
	}

	public int getArticleId() {
		return articleId;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	public boolean isQuestion() {
		return question;
	}

	public void setQuestion(boolean question) {
		this.question = question;
	}

	public int getArticleType() {
		return articleType;
	}

	public void setArticleType(int articleType) {
		this.articleType = articleType;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getSummaryTitle() {
		return summaryTitle;
	}

	public void setSummaryTitle(String summaryTitle) {
		this.summaryTitle = summaryTitle;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public String getTopicHigh() {
		return topicHigh;
	}

	public void setTopicHigh(String topicHigh) {
		this.topicHigh = topicHigh;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public int getLevelId() {
		return levelId;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

	public String getTopicPicture() {
		return topicPicture;
	}

	public void setTopicPicture(String topicPicture) {
		this.topicPicture = topicPicture;
	}

	public boolean isAudio() {
		return audio;
	}

	public void setAudio(boolean audio) {
		this.audio = audio;
	}

	@Override
	public int getBeanType() {
		// a topic-type feed without topics gets its own type
		if (articleType == 0) {
			// ObjectUtils.isEmpty counts both null and an empty list as empty. So articleType 0
			// with no topics gives 5, articleType 0 with two topics gives 0, and articleType 3
			// gives 3 whatever the list holds.
			if (ObjectUtils.isEmpty(topicList)) {
				return 5;
			}
		}
		return articleType;
	}

	@Override
	public int hashCode() {
		// The sum stays consistent with equals, because equal beans have the same pair. Different
		// pairs can still collide: (3, 5) and (5, 3) both hash to 8 but are not equal.
		return articleId + topicId;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof RecommendArticleFeedBean) {
			RecommendArticleFeedBean item = (RecommendArticleFeedBean) obj;
			// Both ids must match. For example, articleId 3 with topicId 5 is not equal to
			// articleId 3 with topicId 6.
			return item.topicId == topicId && item.articleId == articleId;
		}
		return super.equals(obj);
	}

	/**
	 * Copies the 17 fields declared in this class one by one, so a new field must be added here
	 * too or the copy will leave it at its default value.
	 */
	public static RecommendArticleFeedBean copy(RecommendArticleFeedBean other) {
		RecommendArticleFeedBean articleFeedBean = new RecommendArticleFeedBean();
		articleFeedBean.setArticleId(other.getArticleId());
		articleFeedBean.setArticleType(other.getArticleType());
		articleFeedBean.setAudio(other.isAudio());
		articleFeedBean.setCategoryName(other.getCategoryName());
		articleFeedBean.setLevelId(other.getLevelId());
		articleFeedBean.setTopicId(other.getTopicId());
		articleFeedBean.setPictureUrl(other.getPictureUrl());
		articleFeedBean.setQuestion(other.isQuestion());
		articleFeedBean.setSummaryTitle(other.getSummaryTitle());
		articleFeedBean.setTopicHigh(other.getTopicHigh());
		articleFeedBean.setType(other.getType());
		articleFeedBean.setTypeName(other.getTypeName());
		articleFeedBean.setTopicPicture(other.getTopicPicture());
		articleFeedBean.setUpdatedTime(other.getUpdatedTime());
		articleFeedBean.setTopicTitle(other.getTopicTitle());
		articleFeedBean.setSummaryEssayCount(other.getSummaryEssayCount());
		// The copy gets the same list instance as the source, so adding or removing topics through
		// either bean is visible in both.
		articleFeedBean.setTopicList(other.getTopicList());
		return articleFeedBean;
	}
}
