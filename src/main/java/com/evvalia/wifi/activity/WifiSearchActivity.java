/*
 * Shows the Wi-Fi scanning home screen. A broadcast receiver keeps a label updated with the
 * current network, and the search button starts a subnet host scan whose results collect in a
 * shared synchronized list. Scan callbacks arrive through the MainAsyncResponse methods and are
 * posted to a main-looper handler, which adds hosts and switches the screen from its running
 * layout to its finished layout. Tapping the result button asks the server for the package's
 * off-shelf status and then for user info, and opens either WifiResultActivity with the hosts as
 * JSON or PayActivity. On creation it also offers an update dialog when the server reports a newer
 * version, and shows a consent dialog until the user agrees once.
 */
package com.evvalia.wifi.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evvalia.wifi.R;
import com.evvalia.wifi.bean.PackageOffReqBean;
import com.evvalia.wifi.bean.PackageOffRespBean;
import com.evvalia.wifi.bean.UserInfoBean;
import com.evvalia.wifi.dialog.AAMyAlertDialog;
import com.evvalia.wifi.dialog.AAShowDialog;
import com.evvalia.wifi.http.HttpUtil;
import com.evvalia.wifi.http.RequestCallBack;
import com.evvalia.wifi.utils.ApiConstantParam;
import com.evvalia.wifi.utils.FastJsonUtil;
import com.evvalia.wifi.utils.MethodUtil;
import com.evvalia.wifi.utils.SpKey;
import com.evvalia.wifi.utils.SpUtil;
import com.evvalia.wifi.utils.StringUtil;
import com.evvalia.wifi.wifiwork.Host;
import com.evvalia.wifi.wifiwork.Wireless;
import com.evvalia.wifi.wifiwork.async.ScanHostsAsyncTask;
import com.evvalia.wifi.wifiwork.response.MainAsyncResponse;
import com.sunfusheng.marqueeview.MarqueeView;

import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import jcifs.netbios.NbtAddress;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import pl.droidsonroids.gif.GifImageView;

@RuntimePermissions
@ContentView(R.layout.activity_wifi_search)
public class WifiSearchActivity extends AppCompatActivity implements MainAsyncResponse {

    /**
     * Delay in milliseconds between repeated refreshes of the SSID, signal strength and link speed
     * label in getNetworkInfo.
     */
    private static final int TIMER_INTERVAL = 1500;
    private static final String TAG = "WfiSearchActivity";
    /**
     * Wi-Fi helper built in initView from the application context; every scan and status query
     * goes through it, so initView must run before the receiver or any click uses it.
     */
    private Wireless wifi;
    /**
     * Set in getNetworkInfo only after Wi-Fi is confirmed enabled; goWifiResult uses it for the
     * local host entry, so it holds null until such a broadcast has run.
     */
    private String selfMobileMacAddress;
    /**
     * Progress increments from processFinish(int) apply only while this dialog is non-null and
     * showing.
     */
    private ProgressDialog scanProgressDialog;
    /**
     * Main-thread handler created in initView; scan callbacks post through it so list changes and
     * layout switches happen on the UI thread.
     */
    private Handler scanHandler;
    /**
     * Holds the canonical host name first, then a NetBIOS name of type 0x20 when one is found;
     * written from the background task in setupLocalHostDiscovery and read in goWifiResult.
     */
    private String selfMobileHostName;
    /**
     * Refreshed on every network broadcast; setupLocalHostDiscovery returns early while it is
     * empty, and goWifiResult marks the host with this address as local.
     */
    private String internalMobileIpAddress;

    @ViewInject(R.id.me_imageView)
    ImageView me_imageView;
    @ViewInject(R.id.wifiname_textView)
    TextView wifiname_textView;
    @ViewInject(R.id.searchinit_imageview)
    ImageView searchinit_imageview;
    @ViewInject(R.id.searchrun_gifImageView)
    GifImageView searchrun_gifImageView;
    @ViewInject(R.id.searchtip_textView)
    MarqueeView searchtip_textView;
    @ViewInject(R.id.auto_search_bnt)
    Button auto_search_bnt;
    @ViewInject(R.id.search_result_bnt)
    Button search_result_bnt;

    /**
     * Collects the three WifiManager actions added in initView; the receiver is registered with it
     * in onResume and unregistered in onPause.
     */
    private IntentFilter intentFilter = new IntentFilter();
    /**
     * Runs the repeating signal label refresh; onPause and a disabled-Wi-Fi broadcast clear all
     * its callbacks so the loop stops.
     */
    private Handler signalHandler = new Handler();
    /**
     * Cleared at the start of each scan, filled by processFinish(Host, AtomicInteger), and
     * extended with this device's entry in goWifiResult before being serialized.
     */
    private List<Host> hosts = Collections.synchronizedList(new ArrayList<Host>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before the content view is set, which here happens
        // inside x.view().inject below, so this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any exception thrown while locking orientation is swallowed, and the screen then keeps
        // its default orientation.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception suppress) {
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Binds the @ViewInject fields and the @Event click handler; initView reads those fields,
        // so it must run after this call.
        x.view().inject(WifiSearchActivity.this);

        initView();

        initData();

        // The version check runs on every creation, whether or not the consent dialog is showing.
        getLastVersion();

    }

    /**
     * Resets the idle layout, creates the Wi-Fi helper, fills the receiver filter, asks for fine
     * location through the dispatcher, and makes the main-thread scan handler.
     */
    public void initView() {
        beforeOrFailSearchView();
        wifi = new Wireless(getApplicationContext());
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        WifiSearchActivityPermissionsDispatcher.ssidAccessWithPermissionCheck(WifiSearchActivity.this);
        scanHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Idle or failed state: static start image, search button visible, result button hidden and
     * disabled. Used on resume and on every failure path of setupHostDiscovery.
     */
    private void beforeOrFailSearchView(){
        searchinit_imageview.setImageResource(R.mipmap.wifi_search_init);
        searchinit_imageview.setVisibility(View.VISIBLE);
        searchrun_gifImageView.setVisibility(View.GONE);
        auto_search_bnt.setVisibility(View.VISIBLE);
        search_result_bnt.setVisibility(View.GONE);
        search_result_bnt.setEnabled(false);
    }

    /**
     * In-progress state: the animated image replaces the static one, and the result button shows
     * grey but stays disabled until a scan callback calls successSearchView.
     */
    private void runningSearchView(){
        searchrun_gifImageView.setBackgroundResource(R.mipmap.wifi_search_running);
        searchinit_imageview.setVisibility(View.GONE);
        searchrun_gifImageView.setVisibility(View.VISIBLE);
        auto_search_bnt.setVisibility(View.GONE);
        search_result_bnt.setVisibility(View.VISIBLE);
        search_result_bnt.setTextColor(getResources().getColor(R.color.text_color3));
        search_result_bnt.setTextSize(16f);
        search_result_bnt.setBackgroundResource(R.drawable.shape_rect_white_btn);
        search_result_bnt.setEnabled(false);
    }

    /**
     * Finished state: end image plus an enabled yellow result button with white text, which leads
     * to getSelectOffstatus.
     */
    private void successSearchView(){
        searchinit_imageview.setImageResource(R.mipmap.wifi_search_end);
        searchinit_imageview.setVisibility(View.VISIBLE);
        searchrun_gifImageView.setVisibility(View.GONE);
        auto_search_bnt.setVisibility(View.GONE);
        search_result_bnt.setVisibility(View.VISIBLE);
        search_result_bnt.setTextColor(getResources().getColor(R.color.app_white));
        search_result_bnt.setTextSize(16f);
        search_result_bnt.setBackgroundResource(R.drawable.shape_rect_yellow_btn2);
        search_result_bnt.setEnabled(true);
    }

    /**
     * xUtils routes clicks on these four views here after injection.
     */
    @Event(value = {R.id.me_imageView, R.id.wifiname_textView, R.id.auto_search_bnt, R.id.search_result_bnt})
    private void setClick(final View v) {
        switch (v.getId()) {
            case R.id.me_imageView:
                Intent  mIntent_me = new Intent(this, WifiMeActivity.class);
                startActivity(mIntent_me);
                overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
                break;
            case R.id.wifiname_textView:
                // The label opens system Wi-Fi settings only when it shows one of the two error
                // strings; while it shows a connected SSID, a tap does nothing.
                String wifiname = wifiname_textView.getText().toString();
                String wifinameNotFound = getString(R.string.wifinameNotFound);
                String failedWifiManager = getString(R.string.failedWifiManager);
                if (wifiname.equals(wifinameNotFound) || wifiname.equals(failedWifiManager)){
                    Intent  wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(wifiIntent);
                }
                break;
            case R.id.auto_search_bnt:
                // The layout switches before discovery starts; setupHostDiscovery switches back to
                // idle itself if Wi-Fi is off, not connected or unavailable.
                runningSearchView();
                setupHostDiscovery();
                //开始查找本机终端
                setupLocalHostDiscovery();
                break;
            case R.id.search_result_bnt:
                //存在界面之间传递对象较复杂，在activity页面之间传递对象可使用json格式string传递
                getSelectOffstatus();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with registerReceiver in onResume; clearing the signal handler stops the label
        // refresh loop while the screen is hidden.
        unregisterReceiver(receiver);
        signalHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is what fills the Wi-Fi label and the internal IP. The layout reset means
        // that returning from another screen always shows the idle state, even after a finished
        // scan.
        registerReceiver(receiver, intentFilter);
        beforeOrFailSearchView();
    }

    public void initData() {
        //第一次进入需要询问是否同意协议
        boolean agreeFlag = SpUtil.getBool(WifiSearchActivity.this, SpKey.AgreeAPP);
        if (!agreeFlag){
            dalogInit();
        }
        List<String> searchList = new ArrayList<>();
        searchList.add(getString(R.string.searchtip_1));
        searchList.add(getString(R.string.searchtip_2));
        searchList.add(getString(R.string.searchtip_3));
        searchList.add(getString(R.string.searchtip_4));
        // The marquee cycles through these four tip strings.
        searchtip_textView.startWithList(searchList);
    }

    //第一次进入需要询问是否同意协议
    private void dalogInit() {
        // Agreeing stores the flag through the application context; cancelling closes the dialog
        // and finishes the activity, so the screen cannot be used without consent.
        final AAMyAlertDialog myAlertDialog = new AAMyAlertDialog(WifiSearchActivity.this);
        myAlertDialog.setTitle("温馨提示");
        myAlertDialog.setMessage(getString(R.string.app_tip));
        myAlertDialog.setMessageRed(getString(R.string.agree_tip));
        myAlertDialog.setPositiveButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtil.setBool(WifiSearchActivity.this.getApplicationContext(), SpKey.AgreeAPP, true);
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAlertDialog.dismiss();
                WifiSearchActivity.this.finish();
            }
        });
        myAlertDialog.show();
    }

    /**
     * The body is empty: the permission check is the whole point, and nothing extra runs once
     * location is granted.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    public void ssidAccess(){

    }

    //用户第一次拒绝后提示用户理由
    @OnShowRationale(value = Manifest.permission.ACCESS_FINE_LOCATION)
    public void showRationale(final PermissionRequest request){
        final AAMyAlertDialog myAlertDialog = new AAMyAlertDialog(WifiSearchActivity.this);
        myAlertDialog.setTitle("温馨提示");
        myAlertDialog.setMessage("android8-10版本需要访问您授权wifi位置权限，如果您拒绝程序将无法为您提供良好的使用体验");
        myAlertDialog.setPositiveButton("授权", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.proceed();
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.cancel();
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.show();
    }

    @OnPermissionDenied(value = Manifest.permission.ACCESS_FINE_LOCATION)
    public void showDenied() {
        AAShowDialog.showAlert(false, this, "您拒绝wifi权限，将无法正常使用软件功能！");
    }

    @OnNeverAskAgain(value = Manifest.permission.ACCESS_FINE_LOCATION)
    public void showNeverAskAgain() {
        final AAMyAlertDialog myAlertDialog = new AAMyAlertDialog(WifiSearchActivity.this);
        myAlertDialog.setTitle("权限设置提示");
        myAlertDialog.setMessage("应用权限被拒绝,为了不影响您的正常使用，请在 权限 中开启对应权限");
        myAlertDialog.setPositiveButton("进入设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getApplication().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to the dispatcher, which then calls ssidAccess, showDenied or
        // showNeverAskAgain; without this forwarding none of those handlers would run after the
        // prompt.
        WifiSearchActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Updates the Wi-Fi label from a network broadcast. It records the internal IP and MAC, and
     * shows a red shaking not-found label when Wi-Fi is off or the network is disconnected.
     * Otherwise it starts a loop that rewrites the label with SSID, strength and speed every
     * TIMER_INTERVAL.
     */
    private void getNetworkInfo(NetworkInfo mNetwork) {
        final Resources resources = getResources();
        final Context appContext = getApplicationContext();
        final boolean enabled;
        try {
            // The IP is read before the enabled check, so it is updated even when Wi-Fi turns out
            // to be off.
            this.internalMobileIpAddress = Wireless.getInternalMobileIpAddress();
            enabled = wifi.isEnabled();
            if (!enabled) {
                // Stops any running refresh loop so it cannot overwrite the not-found label on its
                // next tick.
                signalHandler.removeCallbacksAndMessages(null);
                wifiname_textView.setText(R.string.wifinameNotFound);
                wifiname_textView.setTextColor(getResources().getColor(R.color.app_red1));
                animView(wifiname_textView);
                return;
            }
            this.selfMobileMacAddress = wifi.getMacAddress();
        } catch (Wireless.NoWifiManagerException | UnknownHostException | SocketException e) {
            Toast.makeText(appContext, R.string.failedWifiManager, Toast.LENGTH_LONG).show();
        } catch (Wireless.NoWifiInterface nwi) {
            Toast.makeText(appContext, R.string.noWifiInterface, Toast.LENGTH_LONG).show();
        }

        // The connected state comes from the broadcast's NetworkInfo, not from the Wi-Fi helper.
        if (! mNetwork.isConnected()) {
            wifiname_textView.setText(R.string.wifinameNotFound);
            wifiname_textView.setTextColor(getResources().getColor(R.color.app_red1));
            animView(wifiname_textView);
            return;
        }

        final String wifiSsid;
        try {
            wifiSsid = wifi.getSSID();
        } catch (Wireless.NoWifiManagerException e) {
            Toast.makeText(appContext, R.string.failedSsid, Toast.LENGTH_LONG).show();
            return;
        }

        // Runs first with no delay, then reposts itself every TIMER_INTERVAL. It stops when either
        // reading fails, or when signalHandler is cleared in onPause or on a disabled-Wi-Fi
        // broadcast.
        signalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final int speed, strength;

                try {
                    speed = wifi.getLinkSpeed();
                } catch (Wireless.NoWifiManagerException e) {
                    wifiname_textView.setText(R.string.failedWifiManager);
                    wifiname_textView.setTextColor(getResources().getColor(R.color.app_red1));
                    animView(wifiname_textView);
                    return;
                }

                try {
                    strength = wifi.getSignalStrength();
                } catch (Wireless.NoWifiManagerException e) {
                    wifiname_textView.setText(R.string.failedWifiManager);
                    wifiname_textView.setTextColor(getResources().getColor(R.color.app_red1));
                    animView(wifiname_textView);
                    return;
                }

                // The signalLink resource is filled with strength first and speed second; for
                // strength 3 and speed 72 those two numbers go into its placeholders in that
                // order.
                final String signal = String.format(resources.getString(R.string.signalLink), strength, speed);
                wifiname_textView.setText("当前连接："+wifiSsid+ "【"+signal+"】");
                wifiname_textView.setTextColor(getResources().getColor(R.color.text_color1));
                signalHandler.postDelayed(this, TIMER_INTERVAL);
            }
        }, 0);
    }

    /**
     * Loads the shake animation anew on each call and plays it on the given view to draw the eye
     * to error text.
     */
    private void animView(final View v){
        Animation shake = AnimationUtils.loadAnimation(WifiSearchActivity.this, R.anim.shake);
        v.startAnimation(shake);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only network state broadcasts carry EXTRA_NETWORK_INFO, so RSSI and Wi-Fi state
            // broadcasts return here without touching the label.
            final NetworkInfo mNetwork = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

            if (mNetwork == null) {
                return;
            }

            getNetworkInfo(mNetwork);
        }
    };

    /**
     * Checks Wi-Fi first: disabled, not connected or a missing manager each show a toast and
     * return to the idle layout. It then clears old hosts and starts ScanHostsAsyncTask with the
     * IP as an integer, the subnet and the socket timeout from preferences; results come back
     * through the processFinish callbacks.
     */
    private void setupHostDiscovery() {
        final Resources resources = getResources();
        final Context appContext = getApplicationContext();

        try {
            if (! wifi.isEnabled()) {
                Toast.makeText(appContext, R.string.wifiDisabled, Toast.LENGTH_LONG).show();
                beforeOrFailSearchView();
                return;
            } else if (! wifi.isConnectedWifi()) {
                Toast.makeText(appContext, R.string.wifiDisabled, Toast.LENGTH_LONG).show();
                beforeOrFailSearchView();
                return;
            }
        } catch (Wireless.NoWifiManagerException | Wireless.NoConnectivityManagerException e) {
            Toast.makeText(appContext, R.string.failedWifiManager, Toast.LENGTH_LONG).show();
            beforeOrFailSearchView();
            return;
        }

        // Clear previously found hosts
        hosts.clear();

        //最大长度
        try {
            // If the Wi-Fi manager is missing, this call throws, and the scan is never started.
            wifi.getNumberOfHostsInWifiSubnet();
        } catch (Wireless.NoWifiManagerException e) {
            Toast.makeText(appContext, R.string.failedSubnetHosts, Toast.LENGTH_LONG).show();
            beforeOrFailSearchView();
            return;
        }

        // Start host scan task
        try {
            // The address is requested as an Integer for the scan task. An UnknownHostException or
            // a missing manager shows the not-connected toast and resets the layout.
            Integer ipInt = wifi.getInternalWifiIpAddress(Integer.class);
            new ScanHostsAsyncTask(this).execute(ipInt, wifi.getInternalWifiSubnet(), SpUtil.getHostSocketTimeout(appContext));
        } catch (UnknownHostException | Wireless.NoWifiManagerException e) {
            Toast.makeText(appContext, R.string.notConnectedWifi, Toast.LENGTH_LONG).show();
            beforeOrFailSearchView();
            return;
        }
    }

    /**
     *扫描出主机时回调
     */
    @Override
    public void processFinish(final Host host, final AtomicInteger atomic) {
        Log.i("=========-1-1-1-1设备","");
        // Posted to the main thread so the list add and layout change run on the UI thread. The
        // shared counter is decremented once per reported host, and the finished layout appears
        // when it reaches zero: a counter starting at 3 gives remain 2, 1, then 0 on the third
        // host.
        scanHandler.post(() -> {
            hosts.add(host);
            Log.i("共发现({})个设备", "" + hosts.size());
            int remain = atomic.decrementAndGet();
            if(remain == 0){
                Log.i("共发现({})个设备=====", "99999999");
                successSearchView();
            }
        });
    }

    /**
     *每次扫描一个主机回调
     */
    @Override
    public void processFinish(int num) {
        Log.i("=========00设备", "" + num);
        // Without a showing progress dialog, the per-host count is only logged.
        if (this.scanProgressDialog != null && this.scanProgressDialog.isShowing()) {
            scanProgressDialog.incrementProgressBy(num);
        }
    }

    @Override
    public <T extends Throwable> void processFinish(final T e) {
        Log.i("=========33333设备","");
        // The error toast goes through the main-looper handler, because the callback may arrive
        // off the UI thread.
        scanHandler.post(() -> Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show());
    }

    @Override
    public void processFinish(String processMessage) {
        // Text messages from the task are only logged; nothing shows them to the user.
        Log.i("=========-2-2-2-2设备","");
    }

    /**
     * ScanHostsAsyncTask最后执行完的返回值
     */
    @Override
    public void processFinish(boolean completed) {
        Log.i("=========11设备", "" + completed);
        // A completed scan also shows the finished layout, so the result button is enabled by
        // whichever comes first, this flag or the host counter reaching zero; false leaves the
        // running layout in place.
        scanHandler.post(() -> {
            if (completed) {
                successSearchView();
                Log.i("=========1122设备", "" + completed);
            }
        });
    }

    /**
     * 获取本地终端名称
     */
    public void setupLocalHostDiscovery() {
        // Returns at once while no IP has been recorded. Otherwise a background task resolves the
        // canonical host name, then queries NetBIOS names for the same address and replaces it
        // with the first name whose type is 0x20. An UnknownHostException keeps whatever name was
        // set before it.
        if (this.hosts == null || StringUtil.isEmpty(this.internalMobileIpAddress)) return;
        Executor executor = Executors.newCachedThreadPool();
        executor.execute(() -> {
            try {
                InetAddress address = InetAddress.getByName(internalMobileIpAddress);
                selfMobileHostName = address.getCanonicalHostName();
                NbtAddress[] nbt = NbtAddress.getAllByAddress(internalMobileIpAddress);
                for (NbtAddress addr : nbt) {
                    if (addr.getNameType() != 0x20){
                        continue;
                    } else {
                        this.selfMobileHostName = addr.getHostName();
                        break;
                    }
                }
            } catch (UnknownHostException ignored) {
            }
        });
    }

    /**
     * Adds this device to the list, then sets local to "1" for every host whose IPv4 equals the
     * internal IP and to "0" for every other host. Because the loop overwrites the flag set just
     * above, the added entry stays "1" only when internalMobileIpAddress is non-empty; with a null
     * IP it ends up "0".
     */
    private void goWifiResult(){
        Host localhost = new Host(this.internalMobileIpAddress, this.selfMobileMacAddress);
        localhost.setHostName(this.selfMobileHostName);
        localhost.setLocal("1");// 本机 为true
        hosts.add(localhost);

        for (Host host : hosts) {
            Log.i("设备ip:", host.getIpv4());
            Log.i("设备mac:", host.getMacAddress());
            if (!StringUtil.isEmpty(internalMobileIpAddress) && internalMobileIpAddress.equals(host.getIpv4())) {
                host.setLocal("1");// 本机 为true
            } else {
                host.setLocal("0");
            }
        }

        Intent mIntent = new Intent(WifiSearchActivity.this, WifiResultActivity.class);
        // The host list travels as a JSON string extra, and the internal IP is passed alongside
        // it.
        mIntent.putExtra("hosts", FastJsonUtil.convertObjectToJSON(hosts));
        mIntent.putExtra("internalIpAddress", internalMobileIpAddress);
        startActivity(mIntent);
        overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
    }

    /**
     * 查询下架状态
     */
    public void getSelectOffstatus(){
        // Sends package name, channel and version code. If the server reports off-status "1", the
        // result screen opens directly; any other status, or a response that does not parse, moves
        // on to reqUserInfo.
        PackageOffReqBean packageOffReqBean = new PackageOffReqBean();
        String packageName = x.app().getPackageName();
        packageOffReqBean.setPname(packageName);
        String channelName = MethodUtil.getChannelName(WifiSearchActivity.this);
        packageOffReqBean.setCname(channelName);
        int versionCodeApp = MethodUtil.getVersionCode(WifiSearchActivity.this);
        packageOffReqBean.setVersionCode(versionCodeApp);
        HttpUtil httpUtil = new HttpUtil(WifiSearchActivity.this, ApiConstantParam.PackageOff_SelectOffstatus, packageOffReqBean, true);
        httpUtil.setReqShowAlertNotBaseActivity(false);
        httpUtil.sendPost(new RequestCallBack<String>(httpUtil) {
            @Override
            public void onMySuccess(String s) {
                // The bean is parsed from the callback's dataContent, not from the raw string
                // argument.
                PackageOffRespBean packageOffRespBean = FastJsonUtil.toBean(dataContent, PackageOffRespBean.class);
                if (packageOffRespBean != null && packageOffRespBean.getOffstatus().equals("1")){
                    //下架
                    goWifiResult();
                    return;
                }
                reqUserInfo();
            }
        });
    }

    private void reqUserInfo(){
        // Fetches the user record with no request body; the response decides between the result
        // screen and payment.
        HttpUtil httpUtil = new HttpUtil(WifiSearchActivity.this, ApiConstantParam.User_Get, null, true);
        httpUtil.setReqShowAlertNotBaseActivity(false);
        httpUtil.sendPost(new RequestCallBack<String>(httpUtil) {
            @Override
            public void onMySuccess(String s) {
                UserInfoBean userInfoBean = FastJsonUtil.toBean(dataContent, UserInfoBean.class);
                // Results open when vipFlag is "3", or the VIP count or free count is positive.
                // For example, vipFlag "1", vipCount 0 and freeCount 2 opens results, while all
                // three failing, or a null bean, opens PayActivity.
                if (userInfoBean != null && (userInfoBean.getVipFlag().equals("3") ||
                        (userInfoBean.getVipCount() > 0) || userInfoBean.getFreeCount() > 0)){
                    //跳转wifi详情
                    goWifiResult();
                    return;
                }
                //跳转支付页面
                goVipDatePayActivity();
            }
        });
    }

    /**
     * Opens the payment screen with no extras; the host list is not passed there.
     */
    private void goVipDatePayActivity(){
        Intent mIntent = new Intent(WifiSearchActivity.this, PayActivity.class);
        startActivity(mIntent);
        overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
    }

    /**
     * Sends package name and channel. When the server's version code exceeds the installed one,
     * gotoApkUrl shows an update dialog: installed 12 and server 13 shows it, while server 12 does
     * nothing.
     */
    private void getLastVersion() {
        PackageOffReqBean packageOffReqBean = new PackageOffReqBean();
        String packageName = x.app().getPackageName();
        packageOffReqBean.setPname(packageName);
        String channelName = MethodUtil.getChannelName(WifiSearchActivity.this);
        packageOffReqBean.setCname(channelName);

        // The callback reads this local, so it has to stay effectively final.
        int versionCodeApp = MethodUtil.getVersionCode(WifiSearchActivity.this);
        HttpUtil httpUtil = new HttpUtil(WifiSearchActivity.this, ApiConstantParam.PackageOff_GetLastVersion, packageOffReqBean);
        httpUtil.setReqShowAlertNotBaseActivity(false);
        httpUtil.sendPost(new RequestCallBack<String>(httpUtil) {
            @Override
            public void onMySuccess(String s) {
                PackageOffRespBean packageOffRespBean = FastJsonUtil.toBean(dataContent, PackageOffRespBean.class);
                if (packageOffRespBean != null){
                    int versionCode = packageOffRespBean.getVersionCode();
                    if (versionCode > versionCodeApp){
                        gotoApkUrl(packageOffRespBean, versionCodeApp);
                    }
                }
            }
        });
    }

    private void gotoApkUrl(final PackageOffRespBean packageOffRespBean, int localVersion){
        // Repeats the version comparison, so the dialog never appears for an equal or older
        // version whoever calls this method.
        if (packageOffRespBean != null && packageOffRespBean.getVersionCode() > localVersion){
            final AAMyAlertDialog myAlertDialog = new AAMyAlertDialog(WifiSearchActivity.this);
            myAlertDialog.setTitle("版本更新");
            myAlertDialog.setMessage("有新版本"+packageOffRespBean.getVersionName()+"可以更新");
            myAlertDialog.setPositiveButton("前往更新", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myAlertDialog.dismiss();
                    // Hands the APK URL to ACTION_VIEW, so a browser or another installed handler
                    // opens the download.
                    Uri uri = Uri.parse(packageOffRespBean.getApkUrl());
                    Intent intent = new  Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
                }
            });
            myAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myAlertDialog.dismiss();
                }
            });
            myAlertDialog.show();
        }
    }
}
