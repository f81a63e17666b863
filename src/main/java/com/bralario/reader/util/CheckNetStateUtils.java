/*
 * Static network helpers: one asks ConnectivityManager whether the active connection is mobile
 * data, and the other walks the device's network interfaces for a usable IPv4 address.
 */
package com.bralario.reader.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络状态工具类
 */
public class CheckNetStateUtils {

    /**
     * 当前连接的是否为移动数据网络（非 wifi）
     */
    public static boolean checkNetTypeIsMobile(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network, when it is not yet connected, or when it is wifi
        // or any other non-mobile type.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 本机的 IPv4 地址（下单时上报），没有网络时为 null
     */
    public static String getPhoneLocalIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // The first match in interface order wins, so with several interfaces up the result
            // depends on the order in which the system lists them.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Skips loopback and every IPv6 address.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // Listing the interfaces failed; this is reported the same way as finding nothing.
            return null;
        }
        return null;
    }
}
