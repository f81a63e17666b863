/*
 * Plays songs from a shared PlayList through one Android MediaPlayer and reports changes to
 * registered callbacks. getInstance creates one lazily held Player whose constructor wires itself
 * as the completion listener. The play overloads install a list, index or single song and then
 * fall into play(), which either resumes a paused track or resets, loads and starts the playlist's
 * current song. When a track ends (or a seek passes its duration), onCompletion uses the play mode
 * to stop, repeat or advance. releasePlayer clears this state, and with recycling frees the
 * MediaPlayer and drops the shared instance.
 */
package com.bralario.widget.player;

import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bralario.widget.player.model.PlayList;
import com.bralario.widget.player.model.Song;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Player implements IPlayback, MediaPlayer.OnCompletionListener {
    private static final String TAG = "Player";

    /**
     * Volatile so that a thread taking the unsynchronized first check in getInstance sees a fully
     * constructed Player, not a partly written reference.
     */
    private static volatile Player sInstance;

    private MediaPlayer mMediaPlayer;
    private PlayList mPlayList;
    private List<Callback> mCallbacks = new ArrayList<Callback>(2);
    /**
     * Set only by pause(). It tells play() to resume the current track rather than reload it; the
     * play overloads and releasePlayer clear it so the next play() loads from the playlist.
     */
    private boolean isPaused;

    private Player() {
        mMediaPlayer = new MediaPlayer();
        // Every natural end of a track arrives in onCompletion, which chooses the next step from
        // the play mode.
        mMediaPlayer.setOnCompletionListener(this);

        mPlayList = new PlayList();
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

    @Override
    public void setPlayList(PlayList playlist) {
        // A null playlist becomes an empty one so the other methods can call mPlayList without
        // their own null checks.
        mPlayList = playlist != null ? playlist : new PlayList();
    }

    @Override
    public boolean play() {
        // Resume path: the MediaPlayer already holds the paused track, so no reset or prepare is
        // needed.
        if (isPaused) {
            isPaused = false;
            mMediaPlayer.start();
            notifyPlayStatusChanged(true);
            return true;
        }

        boolean temp = true;
        if (mPlayList.prepare()) {
            Song s = mPlayList.getCurrentSong();
            try {
                // Listeners hear "playing" before the source is loaded; if loading throws
                // IOException they get a second notification with false.
                notifyPlayStatusChanged(true);
                // reset returns the MediaPlayer to idle so setDataSource is legal whatever state
                // the last track left it in; prepare() then blocks until the file is ready.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(s.getPath());
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            } catch (IOException e) {
                Log.e(TAG, "play: ", e);
                notifyPlayStatusChanged(false);
                temp = false;
            }
        } else {
            temp = false;
        }

        return temp;
    }

    @Override
    public boolean play(PlayList playlist) {
        if (playlist == null) {
            return false;
        }
        // Without clearing this, a track paused earlier would resume instead of the new playlist
        // starting.
        isPaused = false;
        setPlayList(playlist);
        return play();
    }

    @Override
    public boolean play(PlayList playlist, int index) {
        // Index must be within the list, e.g. with 3 songs only 0, 1 and 2 are accepted.
        if (playlist == null || index < 0 || index >= playlist.getNumOfSongs()) {
            return false;
        }
        isPaused = false;
        // The index is set before the list is installed so that play()'s prepare starts from this
        // song.
        playlist.setPlayingIndex(index);
        setPlayList(playlist);
        return play();
    }

    @Override
    public boolean play(Song song) {
        if (song == null) {
            return false;
        }
        isPaused = false;
        // Empties the list returned by getSongs() for the current playlist and puts only this song
        // in it; which index plays is left to prepare() inside play().
        mPlayList.getSongs().clear();
        mPlayList.getSongs().add(song);
        return play();
    }

    @Override
    public boolean playLast() {
        isPaused = false;
        // The result of play() is ignored: once last() has moved the list back, listeners get
        // onSwitchLast and true is returned even if loading failed.
        if (mPlayList.hasLast()) {
            Song last = mPlayList.last();
            play();
            notifyPlayLast(last);
            return true;
        }
        return false;
    }

    @Override
    public boolean pause() {
        // Only a playing track can be paused; otherwise isPaused stays as it was and false is
        // returned.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPaused = true;

            notifyPlayStatusChanged(false);
            return true;
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public int getProgress() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Nullable
    @Override
    public Song getPlayingSong() {
        if (mPlayList != null) {
            return mPlayList.getCurrentSong();
        }
        return null;
    }

    @Override
    public boolean seekTo(int progress) {
        // Seeking needs a current song to compare against, so an empty list fails at once.
        if (mPlayList.getSongs().isEmpty()) {
            return false;
        }
        Song s = mPlayList.getCurrentSong();
        if (s != null) {
            // A target at or past the song's duration is handled as the end of the track, e.g.
            // duration 1000 with progress 1000 runs onCompletion instead of seeking.
            if (s.getDuration() <= progress) {
                onCompletion(mMediaPlayer);
            } else {
                mMediaPlayer.seekTo(progress);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setPlayMode(PlayMode playMode) {
        mPlayList.setPlayMode(playMode);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Song song = null;
        // DEFAULT stops after one track, and LIST stops after its last index (index 4 of 5 songs).
        // Either way song stays null, so callbacks get onComplete(null). SINGLE replays the
        // current song; every other mode advances only when hasNext(true) allows it.
        if (mPlayList.getPlayMode() == PlayMode.DEFAULT
                || (mPlayList.getPlayMode() == PlayMode.LIST
                && mPlayList.getPlayingIndex() == mPlayList.getNumOfSongs()-1)) {
            // play finished
        } else if (mPlayList.getPlayMode() == PlayMode.SINGLE) {
            song = mPlayList.getCurrentSong();
            play();
        } else {
            if (mPlayList.hasNext(true)) {
                song = mPlayList.next();
                play();
            }
        }
        notifyComplete(song);
    }

    @Override
    public void releasePlayer(boolean isRecycle) {
        if (mMediaPlayer != null) {
            // Pausing first lets listeners hear "not playing"; isPaused is then cleared so a later
            // play() loads a fresh track instead of resuming.
            pause();
            isPaused = false;
            mMediaPlayer.reset();
            if (mPlayList != null) {
                mPlayList.getSongs().clear();
            }
            mPlayList.setPlayingIndex(-1);
        }
        // Recycling frees the native player and clears the singleton, so the next getInstance
        // builds a new Player.
        if (isRecycle) {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mPlayList = null;
            mMediaPlayer = null;
            sInstance = null;
        }
    }

    @Override
    public void registerCallback(Callback callback) {
        // Duplicates are kept, so a callback added twice gets every event twice;
        // unregisterCallback removes one occurrence.
        mCallbacks.add(callback);
    }

    @Override
    public void unregisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public void removeCallbacks() {
        mCallbacks.clear();
    }

    /**
     * Callbacks run on the calling thread, in the order they were registered.
     */
    private void notifyPlayStatusChanged(boolean isPlaying) {
        for (Callback callback : mCallbacks) {
            callback.onPlayStatusChanged(isPlaying);
        }
    }

    private void notifyPlayLast(Song last) {
        for (Callback callback : mCallbacks) {
            callback.onSwitchLast(last);
        }
    }

    private void notifyComplete(Song next) {
        for (Callback callback : mCallbacks) {
            callback.onComplete(next);
        }
    }
}
