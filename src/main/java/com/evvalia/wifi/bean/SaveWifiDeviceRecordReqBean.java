/*
 * A request bean whose hosts fastjson writes out through Host's getters: ipv4, macAddress,
 * hostName and local.
 */
package com.evvalia.wifi.bean;

import com.evvalia.wifi.wifiwork.Host;

import java.util.List;

public class SaveWifiDeviceRecordReqBean {
    private List<Host> hostList;
    /**
     * An int, so an unset id is sent as 0.
     */
    private int adRewardRecordId;

    public List<Host> getHostList() {
        return hostList;
    }

    public void setHostList(List<Host> hostList) {
        this.hostList = hostList;
    }

    public int getAdRewardRecordId() {
        return adRewardRecordId;
    }

    public void setAdRewardRecordId(int adRewardRecordId) {
        this.adRewardRecordId = adRewardRecordId;
    }
}
