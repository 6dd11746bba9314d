/*
 * Walks the search screen's start-up gates and its Wi-Fi state. The first-run agreement must be
 * accepted and is then remembered. The location permission flow goes from a rationale to a request
 * with code 2, then to a denial notice or, once no rationale would be shown, to a settings prompt.
 * The Wi-Fi label follows broadcasts and its own periodic refresh, and a scan moves between the
 * initial, running and finished views.
 */
package com.evvalia.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.evvalia.wifi.activity.WifiSearchActivity;
import com.evvalia.wifi.utils.SpKey;
import com.evvalia.wifi.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The search screen: agreement, location permission, the Wi-Fi label and the scan. */
public class SearchScreenTest extends AppTest {
    /**
     * The notice shown after a denial while Android would still show the rationale.
     */
    private static final String DENIED = "您拒绝wifi权限，将无法正常使用软件功能！";

    @Test
    public void agreementIsAskedUntilAgreed() {
        // Location is granted, so only the agreement gates the screen here.
        grantLocation();
        WifiSearchActivity first = Robolectric.buildActivity(WifiSearchActivity.class).setup().get();
        click(dialogWith("温馨提示"), "取消");
        assertTrue(first.isFinishing());

        WifiSearchActivity second = Robolectric.buildActivity(WifiSearchActivity.class).setup().get();
        click(dialogWith("温馨提示"), "同意");
        // Agreeing stores the flag in shared preferences, which outlive the activity, so the third
        // launch below shows no tip dialog.
        assertTrue(SpUtil.getBool(app, SpKey.AgreeAPP));
        assertNull(dialogWith("温馨提示"));

        Robolectric.buildActivity(WifiSearchActivity.class).setup();
        assertNull(dialogWith(app.getString(R.string.app_tip)));
    }

    @Test
    public void locationPermissionWalksGrantRationaleDenialAndSettings() {
        SpUtil.setBool(app, SpKey.AgreeAPP, true);
        // With the rationale flag set, the screen explains first and asks afterwards.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        WifiSearchActivity activity = Robolectric.buildActivity(WifiSearchActivity.class).setup().get();
        String rationale = "android8-10版本需要访问您授权wifi位置权限，如果您拒绝程序将无法为您提供良好的使用体验";
        click(dialogWith(rationale), "授权");
        // The screen requests with code 2, and the simulated results below reuse that code.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(2, new String[0], new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        click(dialogWith(DENIED), "确定");

        // A second launch: cancelling the rationale also ends at the denial notice.
        Robolectric.buildActivity(WifiSearchActivity.class).setup();
        click(dialogWith(rationale), "取消");
        click(dialogWith(DENIED), "确定");

        // Once Android would no longer show the rationale, a denial leads to the settings prompt
        // instead.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        activity.onRequestPermissionsResult(2, new String[0], new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(dialogWith(DENIED));
        click(dialogWith("权限设置提示"), "进入设置");
        // The prompt opens this app's details page in system settings.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", "com.evvalia.wifi", null), settings.getData());

        grantLocation();
        activity.onRequestPermissionsResult(2, new String[0], new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(dialogWith("权限设置提示"));
    }

    @Test
    public void wifiLabelShowsTheNetworkRefreshesAndOpensSettingsOnError() throws Exception {
        WifiSearchActivity activity = startAgreed();
        TextView label = activity.findViewById(R.id.wifiname_textView);
        // The label is filled from the broadcast: SSID, rssi -50 and link speed 72, all from
        // setWifi.
        broadcastNetwork(true);
        assertEquals("当前连接：TestWifi【信号-50dBm，速度72Mbps】", label.getText().toString());
        assertEquals(activity.getColor(R.color.text_color1), label.getCurrentTextColor());

        label.performClick();
        // While connected, tapping the label opens nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        rssi = -60;
        setWifi(true, true);
        // No broadcast is sent here; the label must refresh itself within 1.5 s of looper time to
        // show -60.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("当前连接：TestWifi【信号-60dBm，速度72Mbps】", label.getText().toString());

        setWifi(false, false);
        // Disabled and disconnected: the label turns red with the not-found text, and a tap opens
        // the Wi-Fi settings.
        broadcastNetwork(false);
        assertEquals(activity.getString(R.string.wifinameNotFound), label.getText().toString());
        assertEquals(activity.getColor(R.color.app_red1), label.getCurrentTextColor());
        label.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void scanEndsInTheSuccessViewOrBackInTheInitialView() throws Exception {
        WifiSearchActivity activity = startAgreed();
        View result = activity.findViewById(R.id.search_result_bnt);
        activity.findViewById(R.id.auto_search_bnt).performClick();
        // While the scan runs, the animation shows and the result button stays disabled.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchrun_gifImageView).getVisibility());
        assertFalse(result.isEnabled());
        waitFor(result::isEnabled);
        assertEquals(View.GONE, activity.findViewById(R.id.searchrun_gifImageView).getVisibility());
        assertEquals(View.VISIBLE, result.getVisibility());

        setWifi(true, false);
        // onResume is called directly so the screen rereads the now disconnected network before
        // the next tap.
        activity.onResume();
        activity.findViewById(R.id.auto_search_bnt).performClick();
        // Without a connection the scan doesn't start: a toast explains, and the initial view
        // comes back.
        assertEquals(activity.getString(R.string.wifiDisabled), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.auto_search_bnt).getVisibility());
        assertEquals(View.GONE, result.getVisibility());
    }
}
