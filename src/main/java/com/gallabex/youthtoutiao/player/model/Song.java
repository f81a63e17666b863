/*
 * Plain mutable holder for one audio item. Player.prepare passes getPath() to
 * MediaPlayer.setDataSource, so path must be set before preparing.
 */
package com.gallabex.youthtoutiao.player.model;

/**
 * 播放的音频：地址、标题和时长（毫秒）。
 */
public class Song {

    private String path;//音频地址
    private String title;//标题
    private int duration;//时长（毫秒）

    public Song() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
