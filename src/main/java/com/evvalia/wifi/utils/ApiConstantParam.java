package com.evvalia.wifi.utils;

public class ApiConstantParam {
    /** The app's server; the start and the tests point the wifi.server property at the stand-in. */
    public static final String SERVER = System.getProperty("wifi.server", "http://localhost:8080/");

    public static final String PackageOff_SelectOffstatus = SERVER + "packageOff/selectOffstatus";
    public static final String PackageOff_GetLastVersion = SERVER + "packageOff/getLastVersion";
    public static final String User_Get = SERVER + "user/get";
    public static final String WifiDevice_Upload = SERVER + "wifiDevice/upload";
    public static final String Html_InstructionsHtml = SERVER + "html/instructions.html";
}
