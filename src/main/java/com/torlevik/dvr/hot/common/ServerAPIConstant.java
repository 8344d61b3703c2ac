/*
 * Builds the mirror's HTTP endpoints on port 8080 from the current IP. The IP is looked up again
 * on every call, so a newly discovered device is used without restarting. The API, download and
 * delete prefixes all share getBaseUrl.
 */
package com.torlevik.dvr.hot.common;

import com.torlevik.dvr.hot.application.HotApplication;

/**
 * 魔镜设备的接口地址，按当前发现的设备IP生成。
 * 接口：GET getAPIUrl()?method=方法名&params=参数，返回JSON {"code":0, "retData":..., "msg":...}(code为0表示成功)。
 * 文件：getDownloadUrl()后接设备上的文件路径(可URL编码)，getDelFileUrl()后接要删除的文件路径。
 */
public class ServerAPIConstant {

    /** 魔镜HTTP服务端口 */
    private static final int PORT = 8080;

    /** 当前设备IP：优先用AppStatics.ip_address，没有时用保存的地址 */
    private static String getIp() {
        String ip = AppStatics.ip_address;
        // The saved address is used only when no IP has been set. If both are missing, ip stays
        // null and string concatenation puts the text null in the host part.
        if ((ip == null || ip.equals("")) && HotApplication.mHelper != null) {
            ip = HotApplication.mHelper.getIPAddress();
        }
        return ip;
    }

    private static String getBaseUrl() {
        return "http://" + getIp() + ":" + PORT;
    }

    /** 接口地址，参数method/params由调用者添加 */
    public static String getAPIUrl() {
        return getBaseUrl() + "/api";
    }

    /** 文件下载地址前缀 */
    public static String getDownloadUrl() {
        return getBaseUrl() + "/download?path=";
    }

    /** 删除文件地址前缀 */
    public static String getDelFileUrl() {
        return getAPIUrl() + "?method=deleteFile&params=";
    }
}
