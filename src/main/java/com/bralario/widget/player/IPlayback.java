package com.bralario.widget.player;

import android.support.annotation.Nullable;

import com.bralario.widget.player.model.PlayList;
import com.bralario.widget.player.model.Song;

public interface IPlayback {
    /**
     * Start/Setup play
     */
    boolean play();

    boolean play(Song song);

    /**
     * Set and Play the new playlist
     */
    boolean play(final PlayList playList);

    /**
     * startIndex selects which song in the list plays first.
     */
    boolean play(final PlayList playList, final int startIndex);

    /**
     * Pause current player
     */
    boolean pause();

    /**
     * Stop current player
     */
    void releasePlayer(boolean isNeedRelease);

    /**
     * If the player is playing
     */
    boolean isPlaying();


    /**
     * @return The progress of current media
     */
    int getProgress();

    /**
     * Switch to the last song
     */
    boolean playLast();

    /**
     * Takes the same progress units that getProgress returns.
     */
    boolean seekTo(int progress);

    Song getPlayingSong();

    /**
     * Set the play mode
     */
    void setPlayMode(PlayMode playMode);


    void setPlayList(PlayList list);

    /**
     * Registered callbacks receive play-state, previous-song and completion events.
     */
    void registerCallback(Callback callback);

    void unregisterCallback(Callback callback);

    void removeCallbacks();

    interface Callback {

        void onPlayStatusChanged(boolean isPlaying);

        /**
         * last may be null when there is no song to switch to.
         */
        void onSwitchLast(@Nullable Song last);

        void onComplete(@Nullable Song next);

    }
}
