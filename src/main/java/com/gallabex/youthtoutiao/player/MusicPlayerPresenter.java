/*
 * Binds the player screen to PlaybackService. The constructor registers the presenter with the
 * view, subscribe() starts the binding, and the connection hands the service to the view once it
 * is bound.
 */
package com.gallabex.youthtoutiao.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 绑定播放服务，绑定或断开后通知界面；界面销毁时解绑
 */
public class MusicPlayerPresenter implements MusicPlayerContract.Presenter {

    private final Context mContext;
    private final MusicPlayerContract.View mView;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only for the in-process LocalBinder that PlaybackService.onBind
            // returns.
            mView.onPlaybackServiceBound(((PlaybackService.LocalBinder) service).getService());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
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
        mContext.bindService(new Intent(mContext, PlaybackService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void unSubscribe() {
        // unbindService throws if no binding is active, so subscribe() must come first; unbinding
        // does not trigger onServiceDisconnected, so the view is not told here.
        mContext.unbindService(mConnection);
    }
}
