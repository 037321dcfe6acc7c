/*
 * Shows a short toast on the app-wide context, so no activity is needed.
 */
package com.brirario.util;

import android.widget.Toast;

import com.brirario.manager.AppContext;

public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
