/* Stand-in for the adx exchange SDK (not served; a small working replacement written from the calls of this project). */
package com.lannevel.adx.sdk.tracker.report.util;

import android.util.Log;

public final class BLogger {

    private BLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
