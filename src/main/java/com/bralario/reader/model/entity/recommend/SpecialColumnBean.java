/*
 * Describes one column (topic) entry by topic id, picture, title, read marker, creation time and
 * summary id. It has no equals or hashCode override, so two instances with the same topicId count
 * as different objects in collections.
 */
package com.bralario.reader.model.entity.recommend;

import java.io.Serializable;

public class SpecialColumnBean implements Serializable {

    private int topicId;
    private String topicPicture;
    /**
     * Stored as an int rather than a boolean. Its value is passed through unchanged by the getter
     * and setter.
     */
    private int isRead;
    /**
     * A long, like the other time fields in these beans. Nothing in this class converts or formats
     * it.
     */
    private long createdTime;
    private int summaryId;
    private String topicTitle;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicPicture() {
        return topicPicture;
    }

    public void setTopicPicture(String topicPicture) {
        this.topicPicture = topicPicture;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public int getSummaryId() {
        return summaryId;
    }

    public void setSummaryId(int summaryId) {
        this.summaryId = summaryId;
    }

    public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}
}
