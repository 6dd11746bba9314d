/*
 * Initializes Umeng analytics for a phone device type, turns off its uncaught-exception
 * collection, and enables statistics from child processes along with automatic page collection.
 */
package com.evvalia.wifi.utils.umeng;

import android.content.Context;
import android.os.Handler;

import com.evvalia.wifi.BaseApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟初始化配置
 */
public class UmInitConfig {
    private static final String TAG = BaseApplication.class.getName();
    private Handler handler;
    public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";


    /**
     * 初始化友盟统计
     */
    public void UMinit(Context context) {
        //初始化友盟统计
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");
        //关闭友盟的错误日志收集
        MobclickAgent.setCatchUncaughtExceptions(false);
        //子进程统计与页面自动采集
        UMConfigure.setProcessEvent(true);
        // In AUTO mode the SDK records Activity page visits itself, so screens need no manual
        // page-start or page-end calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

}
