package com.selnenex.sdkhub.util;

import android.util.Log;

/**
 * Debug logging of the SDKHub framework.
 */
public class LogUtil {
    private static final String TAG = "SDKHub";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
