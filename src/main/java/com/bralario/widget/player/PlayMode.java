package com.bralario.widget.player;

/**
 * 播放模式：DEFAULT 播完一首就停，LIST 按列表顺序播到最后一首，SINGLE 单曲循环。
 */
public enum PlayMode {
    DEFAULT,
    LIST,
    SINGLE
}
