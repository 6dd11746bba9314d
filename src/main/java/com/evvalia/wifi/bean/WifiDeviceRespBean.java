/*
 * Because it extends Host, fastjson also fills the inherited ipv4, macAddress, hostName and local
 * setters. The result is one object holding both what was uploaded and what the server adds.
 */
package com.evvalia.wifi.bean;

import com.evvalia.wifi.wifiwork.Host;

/**
 * An uploaded host as the server answers it, with its vendor, brand, label and danger level.
 */
public class WifiDeviceRespBean extends Host {
    private String brandName;
    private String slogon;
    private String macCompany;
    /**
     * Kept as the server's text, not as a number, so any comparison has to be done on strings.
     */
    private String dangerLevel;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSlogon() {
        return slogon;
    }

    public void setSlogon(String slogon) {
        this.slogon = slogon;
    }

    public String getMacCompany() {
        return macCompany;
    }

    public void setMacCompany(String macCompany) {
        this.macCompany = macCompany;
    }

    public String getDangerLevel() {
        return dangerLevel;
    }

    public void setDangerLevel(String dangerLevel) {
        this.dangerLevel = dangerLevel;
    }
}
