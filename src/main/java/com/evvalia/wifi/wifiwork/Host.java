package com.evvalia.wifi.wifiwork;

/**
 * A device found on the Wi-Fi subnet. fastjson writes it into the device upload and reads it
 * back on the results screen.
 */
public class Host {
    private String ipv4;
    private String macAddress;
    private String hostName;
    /** "1" for the phone itself, else "0". */
    private String local;

    public Host() {
    }

    public Host(String ipv4, String macAddress) {
        this.ipv4 = ipv4;
        this.macAddress = macAddress;
    }

    public String getIpv4() {
        return ipv4;
    }

    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }
}
