/*
 * Finds a local IPv4 address by scanning network interfaces.
 */
package com.dravirel.library.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 网络工具
 */
public class NetUtil {

    /**
     * 本机在局域网中的 IPv4 地址（如连上设备热点后的地址），没有时返回 null。
     */
    public static String getIP() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        // Returns the first match in the order the system lists interfaces and
                        // addresses, so with several active interfaces the choice depends on that
                        // order.
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A listing failure falls through to the null return.
            e.printStackTrace();
        }
        return null;
    }
}
