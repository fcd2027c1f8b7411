package com.selnenex.sdkhub.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "SDKHub";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
