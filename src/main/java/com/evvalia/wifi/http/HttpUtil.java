package com.evvalia.wifi.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evvalia.wifi.dialog.AAShowDialog;
import com.evvalia.wifi.utils.FastJsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Posts a bean as JSON to the app's server off the main thread and answers on it. The server
 * answers {"code":"200","msg":...,"data":...}; any other code is an error told to the user.
 */
public class HttpUtil {
    static final String CODE_OK = "200";
    private static final int TIMEOUT = 15000;
    /**
     * Shared by every HttpUtil. A cached pool starts a new thread when none is idle, so posts
     * running at the same time don't wait for each other.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    private final String url;
    private final Object reqBean;
    private final boolean showLoading;
    /** Whether an error is shown in an alert rather than a toast. */
    private boolean reqShowAlertNotBaseActivity = true;
    /**
     * Set only when sendPost shows the dialog and null otherwise, which the main-thread step
     * checks before dismissing.
     */
    private ProgressDialog loadingDialog;

    public HttpUtil(Context context, String url, Object reqBean) {
        this(context, url, reqBean, false);
    }

    public HttpUtil(Context context, String url, Object reqBean, boolean showLoading) {
        this.context = context;
        this.url = url;
        this.reqBean = reqBean;
        this.showLoading = showLoading;
    }

    public void setReqShowAlertNotBaseActivity(boolean reqShowAlertNotBaseActivity) {
        this.reqShowAlertNotBaseActivity = reqShowAlertNotBaseActivity;
    }

    public void sendPost(final RequestCallBack<String> callBack) {
        if (showLoading && context instanceof Activity) {
            loadingDialog = ProgressDialog.show(context, null, "加载中...");
        }
        // Results come back through this handler, so the dismiss, the alerts and the callback all
        // run on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The bean is turned into JSON on the calling thread, before the work moves to the pool.
        final String body = FastJsonUtil.convertObjectToJSON(reqBean);
        EXECUTOR.execute(() -> {
            String answer = null;
            String error = null;
            try {
                answer = post(body);
            } catch (IOException e) {
                // Only an IOException becomes a message here: a refused connection, for example,
                // gives this prefix followed by the exception's own text.
                error = "网络请求失败：" + e.getMessage();
            }
            final String finalAnswer = answer;
            final String finalError = error;
            mainHandler.post(() -> {
                // Dismissed first, so the loading dialog closes whether the call failed or
                // succeeded.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (finalError != null) {
                    showError(finalError);
                } else {
                    callBack.onAnswer(finalAnswer);
                }
            });
        });
    }

    void showError(String message) {
        // An alert needs an Activity. With an application context, or with the flag false, the
        // message goes to a long toast instead. RequestCallBack also calls this for any code other
        // than 200.
        if (reqShowAlertNotBaseActivity && context instanceof Activity) {
            AAShowDialog.showAlert(false, (Activity) context, message);
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    private String post(String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 15000 ms each, so up to 15 s to connect and 15 s for any single read.
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // setDoOutput(true) makes HttpURLConnection send a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // For HTTP status 400 and above, getInputStream throws, so such answers reach
            // showError as an IOException.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
                // The bytes are gathered first and decoded once, so a UTF-8 character split across
                // two 4096-byte reads still decodes correctly.
                return answer.toString("UTF-8");
            }
        } finally {
            // Runs after success and failure alike, freeing the connection.
            connection.disconnect();
        }
    }
}
