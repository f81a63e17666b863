// Stand-in for the AMap location SDK (com.amap.api.location): one answer; without a fix it has the
// SDK's error code 13 and no address.
package com.amap.api.location;

public class AMapLocation {

    public static final int ERROR_CODE_FAILURE_LOCATION = 13;

    private final int mErrorCode;
    private final String mErrorInfo;

    private AMapLocation(int errorCode, String errorInfo) {
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
    }

    static AMapLocation noFix() {
        return new AMapLocation(ERROR_CODE_FAILURE_LOCATION, "定位失败，未获得 WIFI 列表和基站信息，且 GPS 当前不可用");
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }
}
