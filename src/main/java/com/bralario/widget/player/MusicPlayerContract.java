/*
 * Pairs the music player's presenter and view interfaces. The presenter binds and unbinds the
 * playback service and retrieves the last play mode. The view is told of song, play-state,
 * play-mode, service-binding and error changes.
 */
package com.bralario.widget.player;

import android.support.annotation.Nullable;

import com.bralario.widget.player.model.Song;

public interface MusicPlayerContract {

    interface Presenter extends BasePresenter {

        void bindPlaybackService();

        void unbindPlaybackService();

        void retrieveLastPlayMode();
    }

    interface View extends BaseView<Presenter> {

        void onSongUpdated(@Nullable Song song);

        void updatePlayToggle(boolean isPlaying);

        void onPlaybackServiceBound(PlaybackService service);

        void onPlaybackServiceUnbound();

        void handleError(Throwable error);

        void updatePlayMode(PlayMode playMode);
    }
}
