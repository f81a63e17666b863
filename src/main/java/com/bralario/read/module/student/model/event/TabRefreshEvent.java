/*
 * Holds one tab-refresh request as a plain mutable holder: the sender fills the channel code, the
 * home-tab flag and the bottom bar item through setters, and receivers read them back. Nothing is
 * checked, so unset fields stay 0, false or null.
 */
package com.bralario.read.module.student.model.event;

import com.bralario.widget.bar.BottomBarItem;

/**
 * 再次点击底部标签时刷新频道列表的事件。
 */
public class TabRefreshEvent {

    private int channelCode;//频道id
    private boolean homeTab;//是否从首页标签发起
    private BottomBarItem bottomBarItem;//发起刷新的底部标签

    public int getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(int channelCode) {
        this.channelCode = channelCode;
    }

    public boolean isHomeTab() {
        return homeTab;
    }

    public void setHomeTab(boolean homeTab) {
        this.homeTab = homeTab;
    }

    public BottomBarItem getBottomBarItem() {
        return bottomBarItem;
    }

    public void setBottomBarItem(BottomBarItem bottomBarItem) {
        this.bottomBarItem = bottomBarItem;
    }
}
