/*
 * Holds the two lists at the head of the recommend response. Their element types match those
 * wrapped by ListTodaySpecialNewsBean and ListSpecialColumnBean.
 */
package com.bralario.reader.model.entity.recommend;

import java.io.Serializable;
import java.util.List;

public class RecommendFirstBean implements Serializable {

	private List<TodaySpecialNewsBean> todaySpecialNews;
	/**
	 * These are SpecialColumnBean items, the same type that ListSpecialColumnBean holds.
	 */
	private List<SpecialColumnBean> oftenSeeTopics;

	public List<TodaySpecialNewsBean> getTodaySpecialNews() {
		return todaySpecialNews;
	}

	public void setTodaySpecialNews(List<TodaySpecialNewsBean> todaySpecialNews) {
		this.todaySpecialNews = todaySpecialNews;
	}

	public List<SpecialColumnBean> getOftenSeeTopics() {
		return oftenSeeTopics;
	}

	public void setOftenSeeTopics(List<SpecialColumnBean> oftenSeeTopics) {
		this.oftenSeeTopics = oftenSeeTopics;
	}
}
