/*
 * A response bean read by fastjson, which uses the setter's generic type to build each list
 * element as a WifiDeviceRespBean.
 */
package com.evvalia.wifi.bean;

import java.util.List;

public class SaveWifiDeviceRecordRespBean {
    private String stateCode;
    private List<WifiDeviceRespBean> wifiDeviceRespBeanList;

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public List<WifiDeviceRespBean> getWifiDeviceRespBeanList() {
        return wifiDeviceRespBeanList;
    }

    public void setWifiDeviceRespBeanList(List<WifiDeviceRespBean> wifiDeviceRespBeanList) {
        this.wifiDeviceRespBeanList = wifiDeviceRespBeanList;
    }
}
