package com.evvalia.wifi;

import android.app.Application;

import com.evvalia.wifi.utils.umeng.UmInitConfig;

import org.xutils.x;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // x.app() hands this application to the screens.
        x.Ext.init(this);
        new UmInitConfig().UMinit(this);
    }
}
