/*
 * Immutable event shaped like ExitMsg but of its own class, since EventBus delivers events by
 * their class.
 */
package com.bralario.common.event;

/**
 * EventBus 消息：type 区分发送方，content 为说明文字。
 */
public class FinishMsg {

    private int type;
    private String content;

    public FinishMsg(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
