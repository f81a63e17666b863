/*
 * Pairs the player screen with its presenter: the presenter binds and unbinds the playback
 * service, and the view receives the bound service or its loss, and the play state.
 */
package com.gallabex.youthtoutiao.player;

/**
 * 音频播放界面与其 Presenter 的约定
 */
public interface MusicPlayerContract {

    interface Presenter {
        /**
         * 绑定播放服务
         */
        void subscribe();

        /**
         * 解绑播放服务
         */
        void unSubscribe();
    }

    interface View {

        void setPresenter(Presenter presenter);

        void updatePlayToggle(boolean isPlaying);

        void onPlaybackServiceBound(PlaybackService service);

        void onPlaybackServiceUnbound();
    }
}
