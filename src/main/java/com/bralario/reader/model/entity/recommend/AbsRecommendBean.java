package com.bralario.reader.model.entity.recommend;

/**
 * 推荐列表条目的父类。getBeanType() 决定 FeedRecommendAdapter 中使用的条目类型。
 */
public abstract class AbsRecommendBean {

    public abstract int getBeanType();
}
