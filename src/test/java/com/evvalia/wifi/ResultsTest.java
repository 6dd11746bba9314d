/*
 * Covers the path from a finished scan to its results: the search screen's result button checks
 * the account on the server and opens either WifiResultActivity with the hosts JSON or
 * PayActivity. The results tests build WifiResultActivity straight from a hosts extra, read rows
 * by binding adapter positions and drag the refresh layout by hand. Other tests check an error
 * answer from HttpUtil, the update dialog, the instructions page, the account page and the pay
 * screen. Server state set through setAccount, addRelease and addOffStore decides each outcome.
 */
package com.evvalia.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvalia.wifi.activity.PayActivity;
import com.evvalia.wifi.activity.WebViewActivity;
import com.evvalia.wifi.activity.WifiMeActivity;
import com.evvalia.wifi.activity.WifiResultActivity;
import com.evvalia.wifi.activity.WifiSearchActivity;
import com.evvalia.wifi.http.HttpUtil;
import com.evvalia.wifi.http.RequestCallBack;
import com.evvalia.wifi.utils.ApiConstantParam;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Opening the results behind the account check, the results screen and the account and pay screens. */
public class ResultsTest extends AppTest {
    private static final String HOSTS = "[{\"ipv4\":\"127.0.0.5\",\"macAddress\":\"c0:56:e3:00:00:05\",\"local\":\"0\"},"
            + "{\"ipv4\":\"127.0.0.3\",\"macAddress\":\"11:22:33:00:00:03\",\"hostName\":\"printer\",\"local\":\"0\"},"
            + "{\"ipv4\":\"127.0.0.4\",\"macAddress\":\"b8:27:eb:00:00:04\",\"local\":\"0\"},"
            + "{\"ipv4\":\"127.0.0.6\",\"macAddress\":\"00:1b:66:00:00:06\",\"local\":\"0\"},"
            + "{\"ipv4\":\"127.0.0.2\",\"macAddress\":\"3c:28:6d:00:00:02\",\"local\":\"1\"}]";

    /** Scans, then taps the result button and returns the screen that opens. */
    private Intent openResults(WifiSearchActivity activity) throws Exception {
        View result = activity.findViewById(R.id.search_result_bnt);
        // A scan runs only while the button is disabled, so a later call reuses the first scan.
        if (!result.isEnabled()) {
            activity.findViewById(R.id.auto_search_bnt).performClick();
            waitFor(result::isEnabled);
        }
        result.performClick();
        // peek leaves the intent queued and getNextStartedActivity removes it, so the next call
        // waits for a new start rather than seeing this one.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void resultsOpenOnlyForAnAccountThatMaySeeThemOrAnOffStoreBuild() throws Exception {
        WifiSearchActivity activity = startAgreed();
        // With no account set on the server, the first open goes to payment.
        assertEquals(PayActivity.class.getName(), openResults(activity).getComponent().getClassName());
        // Each account passes on one value alone: member flag 3, two member uses or one free use,
        // in the order setAccount takes them, as meOpensTheAccountPage shows.
        for (Object[] account : new Object[][]{{"3", 0, 0}, {"0", 2, 0}, {"0", 0, 1}}) {
            server.setAccount((String) account[0], (Integer) account[1], (Integer) account[2]);
            Intent results = openResults(activity);
            assertEquals(WifiResultActivity.class.getName(), results.getComponent().getClassName());
            assertTrue(results.getStringExtra("hosts"), results.getStringExtra("hosts").contains("\"ipv4\":\"127.0.0.1\""));
        }
        // After reset, an off-store entry for the app's package still opens the results.
        server.reset();
        server.addOffStore("com.evvalia.wifi", "official", 1);
        assertEquals(WifiResultActivity.class.getName(), openResults(activity).getComponent().getClassName());
    }

    @Test
    public void anErrorAnswerIsToldToTheUserAndNotHandedOn() throws Exception {
        List<String> handed = new ArrayList<>();
        // Posts to a path the server does not serve; the error answer must reach the user as a
        // dialog naming the path and must never reach onMySuccess.
        HttpUtil httpUtil = new HttpUtil(startAgreed(), ApiConstantParam.SERVER + "nothing", null);
        httpUtil.sendPost(new RequestCallBack<String>(httpUtil) {
            @Override
            public void onMySuccess(String answer) {
                handed.add(answer);
            }
        });
        waitFor(() -> dialogWith("没有这个接口：/nothing") != null);
        assertTrue(handed.isEmpty());
    }

    @Test
    public void updateDialogShowsOnlyForANewerVersion() throws Exception {
        server.addRelease("com.evvalia.wifi", "official", 1, "1.0", "http://127.0.0.1/old.apk");
        startAgreed();
        // Absence can't be waited for, so a fixed pause lets the version check answer before
        // idling; version code 1 must then show no dialog.
        Thread.sleep(300);
        idle();
        assertNull(dialogWith("版本更新"));

        server.addRelease("com.evvalia.wifi", "official", 2, "1.1", "http://127.0.0.1/new.apk");
        // A new activity runs the check again and now finds version code 2.
        Activity activity = startAgreed();
        waitFor(() -> dialogWith("版本更新") != null);
        // The dialog message names version 1.1, and its update button must open that release's
        // link with ACTION_VIEW.
        click(dialogWith("有新版本1.1可以更新"), "前往更新");
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/new.apk"), update.getData());
    }

    private WifiResultActivity results(String hosts) throws Exception {
        Intent intent = new Intent(app, WifiResultActivity.class).putExtra("hosts", hosts);
        WifiResultActivity activity = Robolectric.buildActivity(WifiResultActivity.class, intent).setup().get();
        // The screen loads behind a progress dialog; once the dialog is gone, the list and the
        // count are bound.
        waitFor(() -> dialogWith("加载中...") == null);
        return activity;
    }

    /** The texts of the row bound at the position. */
    private static View row(RecyclerView list, int position) {
        // Binding a fresh holder by position reads any row without layout or scrolling; every row
        // uses view type 0.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void resultsListTheDevicesSortedWithTheirRowsOrSendToPay() throws Exception {
        server.setAccount("0", 0, 1);
        WifiResultActivity activity = results(HOSTS);
        // The count includes the local entry, so five hosts give 5.
        assertEquals("共5个外部设备连接此WiFi", text(activity.getWindow().getDecorView(), R.id.wifinums_textview));
        RecyclerView list = activity.findViewById(R.id.wifi_RecyclerView);
        String[] order = {"127.0.0.2", "127.0.0.6", "127.0.0.4", "127.0.0.5", "127.0.0.3"};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], text(row(list, i), R.id.ip_textView));
        }

        // Row 3, MAC c0:56:e3:…, is flagged: red icon, red name, a camera label and a vendor name
        // shown where the scan gave no host name.
        View danger = row(list, 3);
        assertEquals(R.mipmap.wifi_redlevel_icon, shadowOf(((ImageView) danger.findViewById(R.id.level_imageView)).getDrawable()).getCreatedFromResId());
        assertEquals(activity.getColor(R.color.app_red2), ((TextView) danger.findViewById(R.id.hostname_textView)).getCurrentTextColor());
        assertEquals("海康威视", text(danger, R.id.hostname_textView));
        assertEquals("网络摄像头", text(danger, R.id.lable_textView));
        assertEquals("c0:56:e3:00:00:05", text(danger, R.id.mac_textView));
        // Tapping the company opens a web search whose wd parameter is the vendor's full
        // registered name.
        danger.findViewById(R.id.company_textView).performClick();
        assertEquals("Hangzhou Hikvision Digital Technology Co Ltd", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("wd"));

        // A host name from the scan is shown as given, and a device of no known kind is labelled
        // unknown.
        View unknown = row(list, 4);
        assertEquals("printer", text(unknown, R.id.hostname_textView));
        assertEquals("未知", text(unknown, R.id.lable_textView));
        unknown.findViewById(R.id.search_imageButton).performClick();
        // This row's search button starts nothing, while row 1's opens a search for its vendor.
        assertNull(shadowOf(activity).getNextStartedActivity());
        row(list, 1).findViewById(R.id.search_imageButton).performClick();
        assertEquals("Sennheiser electronic GmbH & Co KG", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("wd"));

        // Rebinding one holder from the flagged row to row 0 must clear the icon and restore the
        // normal name colour, so recycled rows carry no leftover styling.
        RecyclerView.ViewHolder recycled = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(recycled, 3);
        list.getAdapter().bindViewHolder(recycled, 0);
        assertNull(((ImageView) recycled.itemView.findViewById(R.id.level_imageView)).getDrawable());
        assertEquals(activity.getColor(R.color.text_color1), ((TextView) recycled.itemView.findViewById(R.id.hostname_textView)).getCurrentTextColor());

        server.setAccount("0", 0, 0);
        // With no member flag and no member or free uses, the results screen sends the user to
        // payment as soon as it opens.
        WifiResultActivity unpaid = results(HOSTS);
        assertEquals(PayActivity.class.getName(), shadowOf(unpaid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyResultsShowCountZero() throws Exception {
        server.setAccount("3", 0, 0);
        WifiResultActivity activity = results("[]");
        // An empty list still binds the count, here 0, and a toast says there is no more data.
        assertEquals("共0个外部设备连接此WiFi", text(activity.getWindow().getDecorView(), R.id.wifinums_textview));
        assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void instructionsOpenTheWebPage() throws Exception {
        WifiResultActivity activity = results("[]");
        // Builds WebViewActivity from the captured intent to check its title and the page it
        // loads.
        activity.findViewById(R.id.lin_action).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("使用说明", text(page.getWindow().getDecorView(), R.id.title_textView));
        assertEquals(ApiConstantParam.Html_InstructionsHtml, shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * Sends DOWN and then two MOVE events at one x; the first MOVE is already half of a 200 px
     * drag, well past the refresh layout's 60 px threshold.
     */
    private static void drag(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, toY, 0));
    }

    /**
     * Lifting the finger is what makes the refresh layout call the activity's listener.
     */
    private static void release(View view, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, y, 0));
    }

    @Test
    public void pullToRefreshAndLoadMoreEndAtOnce() throws Exception {
        WifiResultActivity activity = results("[]");
        android.view.ViewGroup layout = activity.findViewById(R.id.refreshLayout);
        // Relies on the header and footer being added after the list (child 0), header first.
        View header = layout.getChildAt(1);
        View footer = layout.getChildAt(2);
        drag(layout, 50, 250);
        // The empty list can't scroll either way, so pulls at both ends reach their edge view.
        assertEquals(View.VISIBLE, header.getVisibility());
        release(layout, 250);
        // The view is gone right after release with no looper idle, so the activity's listener
        // finishes the refresh within that same call.
        assertEquals(View.GONE, header.getVisibility());
        drag(layout, 250, 50);
        assertEquals(View.VISIBLE, footer.getVisibility());
        release(layout, 50);
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void meOpensTheAccountPage() throws Exception {
        WifiSearchActivity search = startAgreed();
        search.findViewById(R.id.me_imageView).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(WifiMeActivity.class.getName(), intent.getComponent().getClassName());
        // The account is set after the intent is taken but before the page is built, so the page's
        // request finds it; the expected text maps the values to member flag, member uses and free
        // uses.
        server.setAccount("3", 5, 2);
        WifiMeActivity me = Robolectric.buildActivity(WifiMeActivity.class, intent).setup().get();
        TextView info = me.findViewById(R.id.userinfo_textView);
        // The account text is filled in by a request answered on another thread.
        waitFor(() -> info.getText().length() > 0);
        assertEquals("会员标识：3\n会员次数：5\n免费次数：2", info.getText().toString());
    }

    @Test
    public void payingAnswersUnpaid() {
        // The billing callback answers unpaid, so the screen shows the unpaid text and stays open.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        pay.findViewById(R.id.pay_bnt).performClick();
        assertEquals(pay.getString(R.string.pay_unpaid), ((TextView) pay.findViewById(R.id.pay_result_textView)).getText().toString());
        assertTrue(!pay.isFinishing());
    }
}
