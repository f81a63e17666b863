/*
 * Exposes playback controls to bound clients. onBind returns a LocalBinder whose getService hands
 * the caller this service object directly, and every IPlayback method forwards unchanged to the
 * Player obtained in onCreate. The service keeps no playback state of its own; on destruction it
 * removes the player's callbacks and then releases it.
 */
package com.bralario.widget.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bralario.widget.player.model.PlayList;
import com.bralario.widget.player.model.Song;

/**
 * 播放服务：界面绑定后通过 IPlayback 控制进程内唯一的 Player。
 */
public class PlaybackService extends Service implements IPlayback {

    /**
     * A single binder per service instance; because it returns the service object itself, clients
     * must run in the same process.
     */
    private final IBinder mBinder = new LocalBinder();
    private Player mPlayer;

    public class LocalBinder extends Binder {
        public PlaybackService getService() {
            return PlaybackService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched once per service lifetime; the forwarding methods rely on the system calling
        // onCreate before any client binds, since mPlayer is null until then.
        mPlayer = Player.getInstance();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Registered callbacks are dropped before the player is released, so no client keeps a
        // callback into a player this service has released.
        mPlayer.removeCallbacks();
        mPlayer.releasePlayer(true);
        super.onDestroy();
    }

    @Override
    public boolean play() {
        // Each play overload only passes its arguments on; its boolean result comes straight from
        // Player.
        return mPlayer.play();
    }

    @Override
    public boolean play(Song song) {
        return mPlayer.play(song);
    }

    @Override
    public boolean play(PlayList playList) {
        return mPlayer.play(playList);
    }

    @Override
    public boolean play(PlayList playList, int startIndex) {
        return mPlayer.play(playList, startIndex);
    }

    @Override
    public boolean pause() {
        return mPlayer.pause();
    }

    @Override
    public void releasePlayer(boolean isNeedRelease) {
        mPlayer.releasePlayer(isNeedRelease);
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public int getProgress() {
        return mPlayer.getProgress();
    }

    @Override
    public boolean playLast() {
        return mPlayer.playLast();
    }

    @Override
    public boolean seekTo(int progress) {
        return mPlayer.seekTo(progress);
    }

    @Override
    public Song getPlayingSong() {
        return mPlayer.getPlayingSong();
    }

    @Override
    public void setPlayMode(PlayMode playMode) {
        mPlayer.setPlayMode(playMode);
    }

    @Override
    public void setPlayList(PlayList list) {
        mPlayer.setPlayList(list);
    }

    @Override
    public void registerCallback(Callback callback) {
        // Registration is delegated as well, so a client registered here stays with the Player
        // until it unregisters or removeCallbacks clears the list.
        mPlayer.registerCallback(callback);
    }

    @Override
    public void unregisterCallback(Callback callback) {
        mPlayer.unregisterCallback(callback);
    }

    @Override
    public void removeCallbacks() {
        mPlayer.removeCallbacks();
    }
}
