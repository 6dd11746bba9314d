/*
 * Loads the account when the screen opens and writes it into one text view. initData starts
 * reqData, which posts no request bean behind a loading dialog, and the callback turns the
 * answer's data into a UserInfoBean.
 */
package com.evvalia.wifi.activity;

import android.widget.TextView;

import com.evvalia.wifi.R;
import com.evvalia.wifi.bean.UserInfoBean;
import com.evvalia.wifi.http.HttpUtil;
import com.evvalia.wifi.http.RequestCallBack;
import com.evvalia.wifi.utils.ApiConstantParam;
import com.evvalia.wifi.utils.FastJsonUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The account page: what the server's User_Get answers.
 */
@ContentView(R.layout.activity_wifi_me)
public class WifiMeActivity extends BaseFragmentActivity {

    @ViewInject(R.id.userinfo_textView)
    private TextView userinfo_textView;

    @Override
    public void initData() {
        reqData();
    }

    @Override
    public void reqData() {
        // There is no bean to send, and true asks for a loading dialog, which HttpUtil opens here
        // because myActivity is an Activity.
        HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.User_Get, null, true);
        // Passing myActivity drops the answer once the screen is finishing, so the view is not
        // touched after the screen closes.
        httpUtil.sendPost(new RequestCallBack<String>(myActivity, httpUtil) {
            @Override
            public void onMySuccess(String result) {
                // result is the whole envelope; the account fields are in dataContent, which
                // RequestCallBack sets before it calls here.
                UserInfoBean userInfoBean = FastJsonUtil.toBean(dataContent, UserInfoBean.class);
                // A null bean leaves the text as it was.
                if (userInfoBean != null) {
                    userinfo_textView.setText(getString(R.string.userInfo, userInfoBean.getVipFlag(),
                            userInfoBean.getVipCount(), userInfoBean.getFreeCount()));
                }
            }
        });
    }
}
