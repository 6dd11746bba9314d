package com.evvalia.wifi.dialog;

import android.app.Activity;

public class AAShowDialog {

    /** A plain alert with the message; finish closes the activity with it. */
    public static void showAlert(final boolean finish, final Activity activity, String message) {
        final AAMyAlertDialog dialog = new AAMyAlertDialog(activity);
        dialog.setTitle("温馨提示");
        dialog.setMessage(message);
        dialog.setPositiveButton("确定", v -> {
            dialog.dismiss();
            if (finish) {
                activity.finish();
            }
        });
        dialog.show();
    }
}
