/* Stand-in for the adx exchange SDK (not served; a small working replacement written from the calls of this project). */
package com.lannevel.adx.sdk.tracker.report;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import org.json.JSONObject;

import java.util.Map;

/**
 * The report entry: it stands in for the report server and logs each event under the tag
 * {@link #TAG} as the event name followed by its values in JSON.
 */
public final class EventReporter {
    public static final String TAG = "ADX_REPORT";

    private EventReporter() {
    }

    public static void report(String event, Map<String, Object> values) {
        BLogger.d(TAG, event + " " + new JSONObject(values));
    }
}
