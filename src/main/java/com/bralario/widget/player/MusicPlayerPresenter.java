/*
 * Connects the player screen to PlaybackService: subscribe requests a binding and pushes the
 * default play mode, and the ServiceConnection hands the service to the view once it connects. Two
 * flags track state separately: mBindRequested records whether bindService accepted the request,
 * and mIsServiceBound records whether a connection is currently live. This lets unbinding notify
 * the view and release the binding independently.
 */
package com.bralario.widget.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 播放界面的 Presenter：subscribe 时绑定 PlaybackService，绑定成功后交给界面；unSubscribe 时解绑。
 */
public class MusicPlayerPresenter implements MusicPlayerContract.Presenter {

    private final Context mContext;
    private final MusicPlayerContract.View mView;
    /**
     * True from onServiceConnected until a disconnect or unbindPlaybackService.
     */
    private boolean mIsServiceBound;
    private boolean mBindRequested;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mIsServiceBound = true;
            mView.onPlaybackServiceBound(((PlaybackService.LocalBinder) service).getService());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mIsServiceBound = false;
            mView.onPlaybackServiceUnbound();
        }
    };

    public MusicPlayerPresenter(Context context, MusicPlayerContract.View view) {
        mContext = context;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
        bindPlaybackService();
        retrieveLastPlayMode();
    }

    @Override
    public void unSubscribe() {
        unbindPlaybackService();
    }

    @Override
    public void bindPlaybackService() {
        // bindService returns false when no binding can be made; unbindPlaybackService then skips
        // unbindService.
        mBindRequested = mContext.bindService(new Intent(mContext, PlaybackService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void unbindPlaybackService() {
        // The view is told about unbinding only if it had been told about a binding. unbindService
        // runs only for an accepted request, and clearing the flag makes a repeated unSubscribe
        // skip it.
        if (mIsServiceBound) {
            mView.onPlaybackServiceUnbound();
        }
        if (mBindRequested) {
            mContext.unbindService(mConnection);
            mBindRequested = false;
        }
        mIsServiceBound = false;
    }

    @Override
    public void retrieveLastPlayMode() {
        // Always reports PlayMode.DEFAULT; no stored mode is read.
        mView.updatePlayMode(PlayMode.DEFAULT);
    }
}
