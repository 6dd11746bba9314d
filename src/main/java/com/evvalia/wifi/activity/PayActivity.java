/*
 * A screen with one button that starts a Billing payment and acts on its boolean answer: true
 * closes the screen, and false leaves it open with the unpaid text in pay_result_textView.
 */
package com.evvalia.wifi.activity;

import android.view.View;
import android.widget.TextView;

import com.evvalia.wifi.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import billing.Billing;

/**
 * The pay screen, opened when the account may not see the results.
 */
@ContentView(R.layout.activity_pay)
public class PayActivity extends BaseFragmentActivity {

    @ViewInject(R.id.pay_result_textView)
    private TextView pay_result_textView;

    /**
     * xUtils binds this private method to pay_bnt's click during the inject in
     * BaseFragmentActivity.onCreate.
     */
    @Event(R.id.pay_bnt)
    private void setClick(View view) {
        Billing.pay(paid -> {
            if (paid) {
                finish();
            } else {
                pay_result_textView.setText(R.string.pay_unpaid);
            }
        });
    }
}
