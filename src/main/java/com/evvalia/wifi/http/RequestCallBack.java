package com.evvalia.wifi.http;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Receives the server's answer on the main thread. onMySuccess gets the whole answer; the data
 * it carries is in dataContent, as JSON text.
 */
public abstract class RequestCallBack<T> {
    public String dataContent;
    private final Activity activity;
    private final HttpUtil httpUtil;

    public RequestCallBack(HttpUtil httpUtil) {
        this(null, httpUtil);
    }

    /** The answer is dropped once the activity is finishing. */
    public RequestCallBack(Activity activity, HttpUtil httpUtil) {
        this.activity = activity;
        this.httpUtil = httpUtil;
    }

    public abstract void onMySuccess(T t);

    @SuppressWarnings("unchecked")
    void onAnswer(String answer) {
        if (activity != null && activity.isFinishing()) {
            return;
        }
        JSONObject envelope = JSON.parseObject(answer);
        if (envelope == null || !HttpUtil.CODE_OK.equals(envelope.getString("code"))) {
            httpUtil.showError(envelope == null ? "服务器无应答" : envelope.getString("msg"));
            return;
        }
        dataContent = envelope.getString("data");
        onMySuccess((T) answer);
    }
}
