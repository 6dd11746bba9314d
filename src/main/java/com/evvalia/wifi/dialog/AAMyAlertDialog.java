/*
 * Wraps an Android Dialog built from dialog_my_alert. The constructor sets up the window and looks
 * up the five views once; the setters write straight into those views, and show and dismiss pass
 * through to the dialog. Setters therefore work before or after show.
 */
package com.evvalia.wifi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evvalia.wifi.R;

/**
 * A dialog with a title, a message, an optional second message in red and up to two buttons. It
 * closes only through its buttons.
 */
public class AAMyAlertDialog {
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView messageRedView;
    private final Button positiveButton;
    private final Button negativeButton;

    public AAMyAlertDialog(Context context) {
        dialog = new Dialog(context);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_my_alert);
        // Back presses and outside touches do nothing, so a button listener must call dismiss
        // itself, as AAShowDialog.showAlert does.
        dialog.setCancelable(false);
        titleView = dialog.findViewById(R.id.dialog_title);
        messageView = dialog.findViewById(R.id.dialog_message);
        messageRedView = dialog.findViewById(R.id.dialog_message_red);
        positiveButton = dialog.findViewById(R.id.dialog_positive);
        negativeButton = dialog.findViewById(R.id.dialog_negative);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessageRed(String message) {
        messageRedView.setText(message);
        // Visibility is set only here, so when no red message is set the view keeps the visibility
        // the layout gives it.
        messageRedView.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
    }

    private void setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        // This replaces any earlier listener and does not close the dialog on its own.
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
