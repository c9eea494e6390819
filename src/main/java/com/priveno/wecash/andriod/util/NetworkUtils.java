package com.priveno.wecash.andriod.util;

import com.priveno.wecash.andriod.constant.BaseApiService;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.URI;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 网络工具类
 */
public class NetworkUtils {

    // 连接超时（毫秒）
    private static final int TIMEOUT = 2000;

    /**
     * 判断服务器是否可达：连接 wecash.ping.host（默认本机）上服务器地址的端口。
     * 在子线程中连接（主线程不允许访问网络），当前线程等待结果。
     */
    public static boolean isAvailableByPing() {
        final String host = System.getProperty("wecash.ping.host", "127.0.0.1");
        final int port = getServerPort();
        final AtomicBoolean result = new AtomicBoolean(false);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(host, port), TIMEOUT);
                    result.set(true);
                } catch (Exception e) {
                    result.set(false);
                } finally {
                    try {
                        socket.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }, "ping");
        thread.start();
        try {
            thread.join(TIMEOUT + 500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        return result.get();
    }

    // 服务器地址中的端口，未写端口时按协议取默认值
    private static int getServerPort() {
        try {
            URI uri = URI.create(BaseApiService.SERVERCEAPI);
            if (uri.getPort() != -1) return uri.getPort();
            return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
        } catch (IllegalArgumentException e) {
            return 80;
        }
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
                if (!ni.isUp() || ni.isLoopback()) continue;
                Enumeration<InetAddress> addresses = ni.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress inetAddress = addresses.nextElement();
                    if (inetAddress.isLoopbackAddress()) continue;
                    String hostAddress = inetAddress.getHostAddress();
                    boolean isIPv4 = hostAddress.indexOf(':') < 0;
                    if (useIPv4) {
                        if (isIPv4) return hostAddress;
                    } else if (!isIPv4) {
                        int index = hostAddress.indexOf('%');
                        return index < 0 ? hostAddress.toUpperCase() : hostAddress.substring(0, index).toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
