/*
 * Key names for the wifi_sp preferences that SpUtil reads and writes.
 */
package com.evvalia.wifi.utils;

public class SpKey {
    //是否同意协议
    public static final String AgreeAPP = "AgreeAPP";
    public static final String HostSocketTimeout = "HostSocketTimeout";
}
