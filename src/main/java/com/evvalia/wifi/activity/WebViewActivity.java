package com.evvalia.wifi.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evvalia.wifi.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows the page of the extra "bundleData" under the title of the extra "mytitle".
 */
@ContentView(R.layout.activity_webview)
public class WebViewActivity extends BaseFragmentActivity {

    @ViewInject(R.id.title_textView)
    private TextView title_textView;
    @ViewInject(R.id.webView)
    private WebView webView;

    @Override
    public void initView() {
        title_textView.setText(getIntent().getStringExtra("mytitle"));
        // Links open here, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("bundleData"));
    }
}
