/*
 * Base for the app's Robolectric tests: before each test it starts the StandInServer and fakes a
 * Wi-Fi connection through the shadowed WifiManager and ConnectivityManager, so app code reads a
 * network without a device. Subclasses drive screens with the helpers: startAgreed opens the
 * search screen, idle and waitFor pump the main looper, and dialogWith, find and click walk
 * visible view trees by exact text. Fields belong to the test instance, so a test may change rssi
 * and call setWifi again, and the shadow state set there lasts until it is replaced.
 */
package com.evvalia.wifi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalia.wifi.activity.WifiSearchActivity;
import com.evvalia.wifi.utils.SpKey;
import com.evvalia.wifi.utils.SpUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Runs the app as Android joins it, beside the server stand-in, on a loopback Wi-Fi: address
 * 127.0.0.2 in a /29, so a scan probes 127.0.0.1 to 127.0.0.6 only.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Network name reported by the faked connection; the search screen's Wi-Fi label shows it.
     */
    protected static final String SSID = "TestWifi";
    protected Application app;
    /**
     * Signal strength in dBm that setWifi copies into the connection info; JUnit builds a new
     * instance per test, so a change lasts only for that test and takes effect at its next setWifi
     * call.
     */
    protected int rssi = -50;
    protected StandInServer server;

    /**
     * Runs before every test method and leaves Wi-Fi enabled and connected; a test that needs
     * another state calls setWifi afterwards.
     */
    @Before
    public void setUpApp() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        setWifi(true, true);
    }

    /**
     * Replaces the connection info, DHCP info and active network in the shadows without telling
     * the app; a test follows it with broadcastNetwork, onResume or looper time so the app reads
     * the new state.
     */
    protected void setWifi(boolean enabled, boolean connected) throws Exception {
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(enabled);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowInfo = shadowOf(info);
        shadowInfo.setSSID(SSID);
        shadowInfo.setMacAddress("28:6c:07:00:00:02");
        shadowInfo.setInetAddress(InetAddress.getByName("127.0.0.2"));
        shadowInfo.setRssi(rssi);
        shadowInfo.setLinkSpeed(72);
        shadowOf(wifiManager).setConnectionInfo(info);
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.ipAddress = 0x0200007F;
        dhcpInfo.netmask = 0xF8FFFFFF;
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(networkInfo(connected));
    }

    /**
     * Builds a Wi-Fi NetworkInfo whose detailed state and connected flag both follow the argument;
     * it stays available either way.
     */
    protected static NetworkInfo networkInfo(boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected);
    }

    /** The broadcast Android sends when the Wi-Fi network changes. */
    protected void broadcastNetwork(boolean connected) {
        // Idling after the broadcast lets registered receivers run before the caller asserts.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, networkInfo(connected)));
        idle();
    }

    protected void grantLocation() {
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
    }

    /** The launcher screen after the first run's agreement, with the location permission held. */
    protected WifiSearchActivity startAgreed() {
        // The agreement flag is stored before the activity is built, so the first-run agreement
        // dialog is not shown.
        SpUtil.setBool(app, SpKey.AgreeAPP, true);
        grantLocation();
        WifiSearchActivity activity = Robolectric.buildActivity(WifiSearchActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs the tasks already due on the main looper; delayed tasks need a test to advance the
     * clock with idleFor.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: requests and scans answer from other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for at most ten seconds of wall time, idling before each check so that
        // results posted from background threads reach the main thread; even a condition that is
        // already true costs one idle.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    /** The shown dialog that holds the text, or null. */
    protected static View dialogWith(String text) {
        // getShownDialogs also lists dialogs that were already dismissed, hence the isShowing
        // check; the first showing match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog.getWindow().getDecorView();
            }
        }
        return null;
    }

    /** The visible view showing the text, or null. */
    protected static View find(View root, String text) {
        // Depth-first, parent before children; the whole text must equal the argument exactly.
        for (View view : visible(root)) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    protected static void click(View root, String text) {
        // When the text is missing, find returns null and this line throws NullPointerException,
        // which fails the test.
        find(root, text).performClick();
        idle();
    }

    protected static List<View> visible(View root) {
        List<View> views = new ArrayList<>();
        // A hidden or gone view drops its whole subtree, so text under it is never found.
        if (root.getVisibility() == View.VISIBLE) {
            views.add(root);
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    views.addAll(visible(((ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return views;
    }
}
