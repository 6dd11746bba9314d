package com.evvalia.wifi.wifiwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Collections;

/**
 * The phone's Wi-Fi, read from Android's WifiManager and ConnectivityManager.
 */
public class Wireless {
    /** What Android 6 and later answer in place of the real Wi-Fi MAC. */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";
    /** The name Android gives the Wi-Fi interface. */
    private static final String WIFI_INTERFACE = "wlan0";

    private final Context context;

    public static class NoWifiManagerException extends Exception {
    }

    public static class NoConnectivityManagerException extends Exception {
    }

    public static class NoWifiInterface extends Exception {
    }

    public Wireless(Context context) {
        this.context = context;
    }

    public boolean isEnabled() throws NoWifiManagerException {
        return getWifiManager().isWifiEnabled();
    }

    public boolean isConnectedWifi() throws NoConnectivityManagerException {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            throw new NoConnectivityManagerException();
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    /** The SSID without the quotes Android puts around a UTF-8 name. */
    public String getSSID() throws NoWifiManagerException {
        String ssid = getWifiInfo().getSSID();
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** In Mbps. */
    public int getLinkSpeed() throws NoWifiManagerException {
        return getWifiInfo().getLinkSpeed();
    }

    /** In dBm. */
    public int getSignalStrength() throws NoWifiManagerException {
        return getWifiInfo().getRssi();
    }

    /** The phone's Wi-Fi MAC; where Android hides it, the one of the interface holding the Wi-Fi address. */
    public String getMacAddress() throws UnknownHostException, SocketException, NoWifiManagerException, NoWifiInterface {
        String address = getWifiInfo().getMacAddress();
        if (address != null && !HIDDEN_MAC.equals(address)) {
            return address;
        }
        NetworkInterface wifiInterface = NetworkInterface.getByInetAddress(getInternalWifiIpAddress(InetAddress.class));
        byte[] mac = wifiInterface == null ? null : wifiInterface.getHardwareAddress();
        if (mac == null) {
            throw new NoWifiInterface();
        }
        StringBuilder text = new StringBuilder();
        for (byte b : mac) {
            text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b));
        }
        return text.toString();
    }

    /** The usable addresses of the Wi-Fi subnet, network and broadcast addresses left out. */
    public int getNumberOfHostsInWifiSubnet() throws NoWifiManagerException {
        return (int) Math.max(0, (1L << (32 - getInternalWifiSubnet())) - 2);
    }

    /**
     * The phone's Wi-Fi address, as an Integer (big-endian, the form ScanHostsAsyncTask takes) or
     * as an InetAddress.
     */
    public <T> T getInternalWifiIpAddress(Class<T> type) throws UnknownHostException, NoWifiManagerException {
        int ip = getWifiInfo().getIpAddress();
        // WifiInfo holds the address in little-endian order.
        InetAddress address = InetAddress.getByAddress(new byte[]{(byte) ip, (byte) (ip >>> 8), (byte) (ip >>> 16), (byte) (ip >>> 24)});
        if (type == Integer.class) {
            return type.cast(ByteBuffer.wrap(address.getAddress()).getInt());
        }
        return type.cast(address);
    }

    /** The prefix length of the Wi-Fi subnet, from the netmask DHCP gave. */
    public int getInternalWifiSubnet() throws NoWifiManagerException {
        return Integer.bitCount(getWifiManager().getDhcpInfo().netmask);
    }

    /** The IPv4 address of the Wi-Fi interface, or null where there is none. */
    public static String getInternalMobileIpAddress() throws SocketException {
        NetworkInterface wifiInterface = NetworkInterface.getByName(WIFI_INTERFACE);
        if (wifiInterface != null) {
            for (InetAddress address : Collections.list(wifiInterface.getInetAddresses())) {
                if (address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        }
        return null;
    }

    private WifiManager getWifiManager() throws NoWifiManagerException {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            throw new NoWifiManagerException();
        }
        return manager;
    }

    private WifiInfo getWifiInfo() throws NoWifiManagerException {
        return getWifiManager().getConnectionInfo();
    }
}
