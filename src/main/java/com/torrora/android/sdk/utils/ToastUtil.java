/*
 * Shows short toasts through one shared instance, silently skipping a null activity such as a
 * detached fragment's.
 */
package com.torrora.android.sdk.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {
    public static final ToastUtil instance = new ToastUtil();

    public void showToast(Activity activity, String text) {
        if (activity != null) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }
}
