/*
 * Contract for controlling one audio track: start, pause, query and seek playback in milliseconds,
 * and register Callback listeners for status changes, track switches and completion.
 * PlaybackService and Player both implement it.
 */
package com.gallabex.youthtoutiao.player;

import android.support.annotation.Nullable;

import com.gallabex.youthtoutiao.player.model.Song;

/**
 * 音频播放接口
 */
public interface IPlayback {

    boolean play();

    boolean pause();

    boolean isPlaying();

    /**
     * 当前播放位置（毫秒）
     */
    int getProgress();

    boolean seekTo(int progress);

    Song getPlayingSong();

    void registerCallback(Callback callback);

    void unregisterCallback(Callback callback);

    interface Callback {

        void onPlayStatusChanged(boolean isPlaying);

        void onSwitchLast(@Nullable Song last);

        void onSwitchNext(@Nullable Song next);

        void onComplete(@Nullable Song next);
    }
}
