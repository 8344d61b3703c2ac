package com.torlevik.dvr.hot.recoderUtils;

/**
 * 记录仪探测器。记录仪页面只保留它的引用，记录仪地址按手机所在网段确定(见HotApplication.setRecoderIp)，不需要探测。
 */
public class CameraSniffer {
}
