/*
 * Bound service that gives in-process clients its own instance through LocalBinder and forwards
 * each IPlayback call to the Player singleton. All clients and the service therefore share one
 * player, its song and its callback list.
 */
package com.gallabex.youthtoutiao.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.gallabex.youthtoutiao.player.model.Song;

/**
 * 播放服务：界面绑定后通过它控制全局播放器 Player
 */
public class PlaybackService extends Service implements IPlayback {

    /**
     * One binder is created per service and returned for every bind.
     */
    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public PlaybackService getService() {
            return PlaybackService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * 准备要播放的音频
     */
    public void prepareDataSource(Song song) {
        // Not part of IPlayback, so callers need the PlaybackService type that the presenter hands
        // to the view.
        Player.getInstance().prepare(song);
    }

    @Override
    public boolean play() {
        return Player.getInstance().play();
    }

    @Override
    public boolean pause() {
        return Player.getInstance().pause();
    }

    @Override
    public boolean isPlaying() {
        return Player.getInstance().isPlaying();
    }

    @Override
    public int getProgress() {
        return Player.getInstance().getProgress();
    }

    @Override
    public boolean seekTo(int progress) {
        return Player.getInstance().seekTo(progress);
    }

    @Override
    public Song getPlayingSong() {
        return Player.getInstance().getPlayingSong();
    }

    @Override
    public void registerCallback(Callback callback) {
        // Callbacks are kept by the Player singleton, not by this service, so they stay registered
        // until unregisterCallback is called.
        Player.getInstance().registerCallback(callback);
    }

    @Override
    public void unregisterCallback(Callback callback) {
        Player.getInstance().unregisterCallback(callback);
    }
}
