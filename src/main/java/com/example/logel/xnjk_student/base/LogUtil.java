package com.example.logel.xnjk_student.base;

import android.util.Log;

/**
 * Logging used across the app; info messages go to the Android log under the caller's tag.
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        // String.valueOf logs a null msg as "null" instead of handing null to Log.
        Log.i(tag, String.valueOf(msg));
    }
}
