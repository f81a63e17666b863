// Stand-in for the AMap location SDK (com.amap.api.location): the options the app sets.
package com.amap.api.location;

public class AMapLocationClientOption {

    private boolean mOnceLocation;
    /** The stand-in has no address to give, so this is only kept. */
    private boolean mNeedAddress = true;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return mOnceLocation;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
        return this;
    }
}
