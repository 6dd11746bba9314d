/*
 * A request bean with three fields, which fastjson writes to JSON through its getters when
 * HttpUtil sends it as a request body.
 */
package com.evvalia.wifi.bean;

public class PackageOffReqBean {
    private String pname;
    private String cname;
    /**
     * An int, so an unset code is written as 0.
     */
    private int versionCode;

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
