/*
 * type is fixed at construction, while changeIcon starts false and can be set later, so one event
 * can carry both.
 */
package com.bralario.common.event;

/**
 * EventBus 消息：列表滑到底部（515）或顶部（514），以及首页图标是否已切换。
 */
public class RefreshMsg {

    private int type;
    private boolean changeIcon;

    public RefreshMsg(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isChangeIcon() {
        return changeIcon;
    }

    public void setChangeIcon(boolean changeIcon) {
        this.changeIcon = changeIcon;
    }
}
