/*
 * Read-only article record filled by deserialisation, since it has no setters. Equality and
 * hashing use summaryId alone, so lists and sets treat two copies of the same article as one even
 * when other fields differ.
 */
package com.bralario.reader.model.entity;

import java.io.Serializable;

/**
 * 频道、最近阅读和搜索列表中的文章。Cached to a file, so it is Serializable; two items are equal
 * when they are the same article (summaryId).
 */
public class ArticleFeedItem implements Serializable {

    /**
     * A fixed serial version keeps cached files readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 7420198476051398364L;

    private int summaryId;//文章id
    private int levelId;//梯度id
    private String summaryTitle;//文章标题
    private String pictureUrl;//文章图片
    private String categoryName;//文章类目名
    private long updatedTime;//更新时间（毫秒）
    private int vipFlag;//是否是VIP文章(101-VIP)
    private boolean audio;//是否有音频
    private boolean question;//是否有问题
    private int type;//0:时间 1:同班在读 2:同校在读 3:同龄在读
    private String className;//班级名
    private String schoolName;//学校名

    public int getSummaryId() {
        return summaryId;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getSummaryTitle() {
        return summaryTitle;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public boolean isVIP() {
        // Only the exact flag 101 counts as VIP; 0 or any other value does not.
        return vipFlag == 101;
    }

    public boolean isAudio() {
        return audio;
    }

    public boolean isQuestion() {
        return question;
    }

    public int getType() {
        return type;
    }

    public String getClassName() {
        return className;
    }

    public String getSchoolName() {
        return schoolName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Other fields are ignored: two items with the same summaryId but different titles or
        // times are equal.
        return summaryId == ((ArticleFeedItem) o).summaryId;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the id itself is the hash, so equal items always hash alike.
        return summaryId;
    }
}
