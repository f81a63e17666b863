package com.bralario.reader.model.entity;

import java.io.Serializable;

/**
 * 专题列表中的专题。Cached to a file, so it is Serializable; two items are equal when they are the
 * same topic (topicId).
 */
public class TopicFeedItem implements Serializable {

    private static final long serialVersionUID = -2315890744601837312L;

    private int topicId;//专题id
    private String topicTitle;//专题标题
    private String topicHigh;//专题亮点
    private String topicPicture;//专题图片
    private int vipFlag;//是否是VIP专题(101-VIP)

    public int getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getTopicHigh() {
        return topicHigh;
    }

    public String getTopicPicture() {
        return topicPicture;
    }

    public boolean isVIP() {
        return vipFlag == 101;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return topicId == ((TopicFeedItem) o).topicId;
    }

    @Override
    public int hashCode() {
        return topicId;
    }
}
