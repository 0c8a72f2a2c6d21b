/*
 * Stores the activity given to initSDK in m_activity and does nothing more.
 */
package com.velvolia;

import android.app.Activity;

public class FireBaseUtils {
    private Activity m_activity = null;

    public void initSDK(final Activity activity) {
        m_activity = activity;
    }

}
