/*
 * Helpers shared with the local server: the Base64 form in which addresses travel in its query
 * strings, and the device's own network address.
 */
package com.live.hdtv.net;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

public class Utils {

    //地址转为Base64,由本地服务解码
    public static String encodeToBase64(String text) {
        // Standard alphabet with padding, so + / = can appear. VideoServer.param turns back into +
        // the plus signs that query parsing changed to spaces.
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    //本机第一个非回环地址,没有时返回空字符串
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // The flag picks the family. true accepts only IPv4 addresses, and false
                    // accepts only non-IPv4 ones.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        String host = address.getHostAddress();
                        // IPv6 text can end in %<interface>, which is cut off.
                        return useIPv4 ? host : host.split("%")[0];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
