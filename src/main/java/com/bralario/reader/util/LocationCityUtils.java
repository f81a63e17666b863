/*
 * Starts a single-shot AMap location request that includes the address, and hands the running
 * client back to the caller.
 */
package com.bralario.reader.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * 高德定位：单次定位并返回地址（省、市、区），调用方设置监听，拿到结果后停止定位。
 */
public class LocationCityUtils {

    /**
     * @return 已开始定位的客户端；定位服务不可用时为 null
     */
    public static AMapLocationClient getLocationInstance(Context context) {
        try {
            // The application context keeps the client from holding on to a short-lived activity.
            AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            client.setLocationOption(option);
            client.startLocation();
            return client;
        } catch (Exception e) {
            return null;
        }
    }
}
