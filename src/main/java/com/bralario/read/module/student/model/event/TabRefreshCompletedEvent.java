package com.bralario.read.module.student.model.event;

/**
 * 频道列表刷新完成的事件。
 */
public class TabRefreshCompletedEvent {
}
