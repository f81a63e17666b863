// Stand-in for the AMap location SDK (com.amap.api.location; the served 6.5.1 refuses to start until
// the app has called its privacy-consent methods, which this app never does, and gets its fixes from
// AMap's servers): answers like a device that gets no fix, once per start with the once option,
// else every two seconds until stopped, on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static final long INTERVAL_MS = 2000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mStarted;

    private final Runnable mAnswer = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            if (mOption.isOnceLocation()) {
                mStarted = false;
            } else {
                mHandler.postDelayed(this, INTERVAL_MS);
            }
            if (mListener != null) {
                mListener.onLocationChanged(AMapLocation.noFix());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mAnswer);
        mStarted = true;
        mHandler.post(mAnswer);
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mAnswer);
    }
}
