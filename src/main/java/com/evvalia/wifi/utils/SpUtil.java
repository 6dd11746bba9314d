/*
 * Every method goes to the one private preferences file wifi_sp and fills in a default when a key
 * has never been written.
 */
package com.evvalia.wifi.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static final String NAME = "wifi_sp";
    /** Milliseconds a host of the scanned subnet may take to answer. */
    private static final int DEFAULT_HOST_SOCKET_TIMEOUT = 150;

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBool(Context context, String key) {
        // An unset key reads as false.
        return sp(context).getBoolean(key, false);
    }

    public static void setBool(Context context, String key, boolean value) {
        // apply writes to disk in the background, so a read right after it already sees the new
        // value in memory.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getHostSocketTimeout(Context context) {
        // Unset gives 150.
        return sp(context).getInt(SpKey.HostSocketTimeout, DEFAULT_HOST_SOCKET_TIMEOUT);
    }
}
