/*
 * A response bean that fastjson fills through its setters, as FastJsonUtil.toBean does. A key
 * missing from the answer leaves its field null, or 0 for versionCode, and fastjson skips keys
 * that have no setter here.
 */
package com.evvalia.wifi.bean;

public class PackageOffRespBean {
    private String offstatus;
    private int versionCode;
    private String versionName;
    private String apkUrl;

    public String getOffstatus() {
        return offstatus;
    }

    public void setOffstatus(String offstatus) {
        this.offstatus = offstatus;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
}
