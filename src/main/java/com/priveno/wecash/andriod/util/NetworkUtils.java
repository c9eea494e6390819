/*
 * Provides two network queries. isConnected reads the active network from ConnectivityManager.
 * getIPAddress walks the local interfaces and returns the first non-loopback address of the
 * requested family.
 */
package com.priveno.wecash.andriod.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 网络工具类
 */
public class NetworkUtils {

    /**
     * 判断网络是否可用：读系统记下的当前网络状态，不访问网络，主线程调用也不会卡住界面。
     */
    @SuppressWarnings("deprecation")
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager and no active network both count as disconnected.
        return info != null && info.isConnected();
    }

    /**
     * 获取本机 IP 地址
     *
     * @param useIPv4 true 返回 IPv4 地址，false 返回 IPv6 地址
     * @return IP 地址，没有时返回 ""
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                // Interfaces that are down or loopback are skipped before their addresses are
                // read.
                if (!ni.isUp() || ni.isLoopback()) continue;
                Enumeration<InetAddress> addresses = ni.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress inetAddress = addresses.nextElement();
                    if (inetAddress.isLoopbackAddress()) continue;
                    String hostAddress = inetAddress.getHostAddress();
                    // The family is judged by the text form: any colon marks IPv6, so a dotted
                    // IPv4 string counts as IPv4.
                    boolean isIPv4 = hostAddress.indexOf(':') < 0;
                    if (useIPv4) {
                        if (isIPv4) return hostAddress;
                    } else if (!isIPv4) {
                        int index = hostAddress.indexOf('%');
                        // Drops the zone suffix and uppercases the rest, so "fe80::1%wlan0"
                        // becomes "FE80::1".
                        return index < 0 ? hostAddress.toUpperCase() : hostAddress.substring(0, index).toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during enumeration ends the search and falls through to the empty
            // result.
            e.printStackTrace();
        }
        return "";
    }
}
