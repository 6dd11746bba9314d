/*
 * Displays the outcome of a WiFi device scan. The launching intent supplies a JSON list of hosts
 * and a reward record id. These are posted to the device upload endpoint, and the server's state
 * code decides whether a payment screen opens or the list and device count are filled in. initView
 * must create the adapter before reqWifiResultList runs, because the request clears and refills
 * it. The refresh and load-more gestures end at once and fetch nothing.
 */
package com.evvalia.wifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.Footer.BottomProgressView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.evvalia.wifi.R;
import com.evvalia.wifi.adapter.WifiResultAdapter;
import com.evvalia.wifi.bean.SaveWifiDeviceRecordReqBean;
import com.evvalia.wifi.bean.SaveWifiDeviceRecordRespBean;
import com.evvalia.wifi.bean.WifiDeviceRespBean;
import com.evvalia.wifi.http.HttpUtil;
import com.evvalia.wifi.http.RequestCallBack;
import com.evvalia.wifi.utils.ApiConstantParam;
import com.evvalia.wifi.utils.FastJsonUtil;
import com.evvalia.wifi.utils.StringUtil;
import com.evvalia.wifi.wifiwork.Host;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wifi_result)
public class WifiResultActivity extends BaseFragmentActivity {

    @ViewInject(R.id.wifinums_textview)
    private TextView wifinums_textview;//wifi设备个数
    @ViewInject(R.id.wifi_RecyclerView)
    private RecyclerView wifi_RecyclerView;//列表
    @ViewInject(R.id.refreshLayout)
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Created empty in initView, then cleared and refilled with sorted devices on each upload
     * response.
     */
    private WifiResultAdapter wifiResultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initData() {


    }

    @Override
    public void initView() {
        // A vertical linear layout gives a single-column scrolling list of devices.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wifi_RecyclerView.setLayoutManager(linearLayoutManager);

        // Starts with an empty list so reqWifiResultList can safely call clear on it.
        wifiResultAdapter = new WifiResultAdapter(myActivity, new ArrayList<WifiDeviceRespBean>());
        wifi_RecyclerView.setAdapter(wifiResultAdapter);

        // The extra is a JSON array of Host objects; if it is absent the value is null and no
        // request is sent.
        String hosts = getIntent().getStringExtra("hosts");
        // Defaults to 0 when the extra is absent, and is sent to the server as is.
        int adRewardRecordId = getIntent().getIntExtra("adRewardRecordId", 0);
        reqWifiResultList(hosts, adRewardRecordId);

    }

    /**
     * Bound by xUtils; the id check keeps the handler to the instructions button even if more ids
     * are bound later.
     */
    @Event(R.id.lin_action)
    private void setClick(View view) {
        if (view.getId() == R.id.lin_action) {
            //使用说明
            Intent intent = new Intent(myActivity, WebViewActivity.class);
            intent.putExtra("mytitle","使用说明");
            intent.putExtra("bundleData", ApiConstantParam.Html_InstructionsHtml);
            animStartActivity(intent);
        }

    }

    @Override
    public void reqData() {

    }

    @Override
    public void initListener() {


        // Both header and footer use the accent color so the refresh indicators match the theme.
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setHeaderView(headerView);


        BottomProgressView bottomProgressView = new BottomProgressView(this);
        bottomProgressView.setNormalColor(getResources().getColor(R.color.colorAccent));
        bottomProgressView.setAnimatingColor(getResources().getColor(R.color.colorAccent));
        bottomProgressView.setIndicatorId(16);

        refreshLayout.setBottomView(bottomProgressView);
        // Each callback only ends its animation, so pulling down or up never reloads or pages the
        // device list.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void goVipDatePayActivity() {

        Intent intent = new Intent(this, PayActivity.class);
        animStartActivity(intent);
    }

    private void reqWifiResultList(String hosts, int adRewardRecordId) {
        // Clearing first removes old rows even when the hosts string is empty and no request
        // follows.
        wifiResultAdapter.clear();
        if (!StringUtil.isEmpty(hosts)) {

            // FastJsonUtil may return null for unparsable input, which the null check below guards
            // before any network call.
            List<Host> hostList = FastJsonUtil.toList(hosts, Host.class);

            SaveWifiDeviceRecordReqBean saveWifiDeviceRecordReqBean = new SaveWifiDeviceRecordReqBean();
            saveWifiDeviceRecordReqBean.setHostList(hostList);
            saveWifiDeviceRecordReqBean.setAdRewardRecordId(adRewardRecordId);

            if (hostList != null) {

                HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.WifiDevice_Upload, saveWifiDeviceRecordReqBean, true);
                httpUtil.sendPost(new RequestCallBack<String>(myActivity, httpUtil) {
                    @Override
                    public void onMySuccess(String result) {
                        // The response bean is parsed from the callback's inherited dataContent
                        // field, not from the result argument.
                        SaveWifiDeviceRecordRespBean saveWifiDeviceRecordRespBean = FastJsonUtil.toBean(dataContent, SaveWifiDeviceRecordRespBean.class);
                        // State "2" opens PayActivity, state "1" shows the devices, and any other
                        // code leaves the screen unchanged.
                        if (saveWifiDeviceRecordRespBean.getStateCode().equals("2")) {
                            //需要充值情况
                            goVipDatePayActivity();
                        } else if (saveWifiDeviceRecordRespBean.getStateCode().equals("1")) {
                            List<WifiDeviceRespBean> wifiDeviceRespBeanList = saveWifiDeviceRecordRespBean.getWifiDeviceRespBeanList();
                            if (wifiDeviceRespBeanList != null && wifiDeviceRespBeanList.size() > 0) {
                                // The count is the number of devices the server returned, shown
                                // bold in blue, e.g. 5 devices gives "共5个…".
                                wifinums_textview.setText(Html.fromHtml("共<strong><font  color=\"#0033F5\">" + wifiDeviceRespBeanList.size() + "</font></strong>个外部设备连接此WiFi"));
                                wifiResultAdapter.addAll(listSort(wifiDeviceRespBeanList));

                            } else {
                                // An empty or missing device list still resets the count text to
                                // 0, so a stale number is not left on screen.
                                wifinums_textview.setText(Html.fromHtml("共<strong><font  color=\"#0033F5\">" + 0 + "</font></strong>个外部设备连接此WiFi"));
                                toastShow("没有数据了");
                            }

                        }


                    }

                });
            }

        }
    }


    /**
     * Groups devices as local first, then normal, warn, danger and unknown, keeping server order
     * within each group. Example: [warn A, local B, normal C, danger D, normal E] becomes [B, C,
     * E, A, D]. A non-local device whose level matches none of the four strings is not placed in
     * any group.
     */
    private List<WifiDeviceRespBean> listSort(List<WifiDeviceRespBean> list) {

        List<WifiDeviceRespBean> listBefore = new ArrayList<>();
        List<WifiDeviceRespBean> listLocal = new ArrayList<>();
        List<WifiDeviceRespBean> listNormal = new ArrayList<>();
        List<WifiDeviceRespBean> listWarn = new ArrayList<>();
        List<WifiDeviceRespBean> listDanger = new ArrayList<>();
        List<WifiDeviceRespBean> listUnknown= new ArrayList<>();


        if(list!=null){
            for(WifiDeviceRespBean wifiDeviceRespBean:list){


                // A local value of "1" puts the device first, whatever its danger level.
                if(wifiDeviceRespBean.getLocal().equals("1")){
                    listLocal.add(wifiDeviceRespBean);

                }else{
                    // The levels are tested with separate ifs, but the four strings are distinct,
                    // so each device lands in at most one group.
                    if(wifiDeviceRespBean.getDangerLevel().equals("normal")){
                        listNormal.add(wifiDeviceRespBean);
                    }
                    if(wifiDeviceRespBean.getDangerLevel().equals("warn")){
                        listWarn.add(wifiDeviceRespBean);
                    }
                    if(wifiDeviceRespBean.getDangerLevel().equals("danger")){
                        listDanger.add(wifiDeviceRespBean);
                    }
                    if(wifiDeviceRespBean.getDangerLevel().equals("unknown")){
                        listUnknown.add(wifiDeviceRespBean);
                    }
                }
            }
        }

        // The order of these appends sets the display order, with local devices first and unknown
        // devices last.
        listBefore.addAll(listLocal);
        listBefore.addAll(listNormal);
        listBefore.addAll(listWarn);
        listBefore.addAll(listDanger);
        listBefore.addAll(listUnknown);



        return listBefore;
    }


}
