package com.obdelia.wannian.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog shown while a request waits for the server.
 */
public class CustomLoading {
    private static ProgressDialog dialog;

    public static void show(Context context, String message) {
        dis();
        dialog = ProgressDialog.show(context, null, message, true, false);
    }

    public static void dis() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
