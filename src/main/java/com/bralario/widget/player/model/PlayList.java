/*
 * Keeps an ordered song list, a cursor into it and a stored play mode. prepare moves an unset or
 * out-of-range cursor to the first song. hasLast and hasNext test whether a step is possible,
 * while last and next move the cursor by one and return the song there, or null if it lands
 * outside the list.
 */
package com.bralario.widget.player.model;

import com.bralario.widget.player.PlayMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表：歌曲、当前播放的下标（-1 表示还没有选中）和播放模式。
 */
public class PlayList {

    private List<Song> songs = new ArrayList<>();
    /**
     * -1 means no song is selected; getCurrentSong returns null for it.
     */
    private int playingIndex = -1;
    private PlayMode playMode = PlayMode.DEFAULT;

    public PlayList() {
    }

    public PlayList(Song song) {
        songs.add(song);
    }

    public List<Song> getSongs() {
        return songs;
    }

    public int getNumOfSongs() {
        return songs.size();
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    public void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
    }

    /**
     * 有歌可放时返回 true；还没有选中时从第一首开始。
     */
    public boolean prepare() {
        // An empty list cannot be prepared and leaves the cursor untouched; otherwise an
        // out-of-range cursor is reset, for example index 7 in a three-song list becomes 0.
        if (songs.isEmpty()) {
            return false;
        }
        if (playingIndex < 0 || playingIndex >= songs.size()) {
            playingIndex = 0;
        }
        return true;
    }

    public Song getCurrentSong() {
        if (playingIndex < 0 || playingIndex >= songs.size()) {
            return null;
        }
        return songs.get(playingIndex);
    }

    public boolean hasLast() {
        // Needs a valid cursor above 0, so the first song has no previous one.
        return playingIndex > 0 && playingIndex < songs.size();
    }

    public Song last() {
        // last and next do no bounds check of their own; call hasLast or hasNext first, or handle
        // a null return.
        playingIndex--;
        return getCurrentSong();
    }

    /**
     * fromComplete 为 true 表示一首放完后自动切歌。
     */
    public boolean hasNext(boolean fromComplete) {
        // True only when the cursor is valid and not on the last song; with three songs, index 1
        // gives true and index 2 gives false.
        return playingIndex >= 0 && playingIndex < songs.size() - 1;
    }

    public Song next() {
        playingIndex++;
        return getCurrentSong();
    }
}
