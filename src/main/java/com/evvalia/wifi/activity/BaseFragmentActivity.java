package com.evvalia.wifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evvalia.wifi.R;

import org.xutils.x;

/**
 * The screens' base: xUtils injects the subclass's layout, views and clicks, then initView,
 * initData and initListener run in that order.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {
    protected Activity myActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myActivity = this;
        x.view().inject(this);
        initView();
        initData();
        initListener();
    }

    /** A screen overrides the steps it has; the others do nothing. */
    public void initView() {
    }

    public void initData() {
    }

    public void reqData() {
    }

    public void initListener() {
    }

    public void animStartActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
    }

    public void toastShow(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
