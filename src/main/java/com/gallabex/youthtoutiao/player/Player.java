/*
 * Wraps one MediaPlayer shared app-wide through getInstance(). prepare() swaps in a song and
 * starts asynchronous preparation. A play() that arrives before onPrepared is remembered in
 * mPlayWhenPrepared and carried out once preparation ends, and pause() cancels it. mPrepared
 * guards the start, pause, position and seek calls. Status changes go to the registered callbacks
 * through a copy of the list, so a callback may unregister itself while it is being notified.
 */
package com.gallabex.youthtoutiao.player;

import android.media.MediaPlayer;

import com.gallabex.youthtoutiao.player.model.Song;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局唯一的音频播放器（MediaPlayer）：准备一首音频，播放、暂停、跳转，并把播放状态告诉回调。
 * 音频未准备好时点播放，会在准备好后开始。
 */
public class Player implements IPlayback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    /**
     * volatile lets the double-checked locking in getInstance() publish a fully built Player.
     */
    private static volatile Player sInstance;

    private final MediaPlayer mPlayer = new MediaPlayer();
    private final List<Callback> mCallbacks = new ArrayList<>();
    private Song mSong;
    /**
     * True only between onPrepared and the next prepare() or error.
     */
    private boolean mPrepared;
    private boolean mPlayWhenPrepared;

    private Player() {
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
    }

    public static Player getInstance() {
        if (sInstance == null) {
            synchronized (Player.class) {
                if (sInstance == null) {
                    sInstance = new Player();
                }
            }
        }
        return sInstance;
    }

    /**
     * 换成这首音频并开始准备，之前的播放停止
     */
    public void prepare(Song song) {
        // Read before mPrepared is cleared, since isPlaying() depends on it.
        boolean wasPlaying = isPlaying();
        mSong = song;
        mPrepared = false;
        mPlayWhenPrepared = false;
        mPlayer.reset();
        if (wasPlaying) {
            notifyPlayStatusChanged(false);
        }
        try {
            mPlayer.setDataSource(song.getPath());
            mPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // On a bad path or state the player is reset and mSong cleared, so play() then returns
            // false.
            mPlayer.reset();
            mSong = null;
        }
    }

    @Override
    public boolean play() {
        if (mSong == null) {
            return false;
        }
        if (!mPrepared) {
            // Example: prepare(song) followed at once by play() returns true, and playback starts
            // in onPrepared.
            mPlayWhenPrepared = true;
            return true;
        }
        mPlayer.start();
        notifyPlayStatusChanged(true);
        return true;
    }

    @Override
    public boolean pause() {
        mPlayWhenPrepared = false;
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            notifyPlayStatusChanged(false);
            return true;
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    @Override
    public int getProgress() {
        // Position is 0 until preparation finishes.
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public boolean seekTo(int progress) {
        if (!mPrepared) {
            return false;
        }
        mPlayer.seekTo(progress);
        return true;
    }

    @Override
    public Song getPlayingSong() {
        return mSong;
    }

    @Override
    public void registerCallback(Callback callback) {
        // Adding the same callback twice has no effect.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        if (mPlayWhenPrepared) {
            mPlayWhenPrepared = false;
            play();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        notifyPlayStatusChanged(false);
        for (Callback callback : new ArrayList<>(mCallbacks)) {
            callback.onComplete(null);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mPrepared = false;
        mPlayWhenPrepared = false;
        notifyPlayStatusChanged(false);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private void notifyPlayStatusChanged(boolean isPlaying) {
        for (Callback callback : new ArrayList<>(mCallbacks)) {
            callback.onPlayStatusChanged(isPlaying);
        }
    }
}
