/*
 * Saves one JSON record for each finished app download in private SharedPreferences, keyed by the
 * ad id and holding the ad id, source, app name and the time saved.
 */
package com.lannevel.union.sdk.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionDrawVideoAd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a record of each finished app download in SharedPreferences, under the ad id.
 */
public final class DownloadRecorder {
    public static final String PREFS_NAME = "union_sdk_downloads";

    private DownloadRecorder() {
    }

    public static void recordDownload(Object adData, UnionDrawVideoAd.AdInfo adInfo) {
        JSONObject record = new JSONObject();
        try {
            record.put("ad_id", adInfo.adId);
            record.put("source", adInfo.source);
            record.put("app_name", adInfo.appName);
            // The time is in milliseconds since the epoch, from System.currentTimeMillis.
            record.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown as an unchecked exception and callers
            // need no try block.
            throw new IllegalStateException(e);
        }
        // AdUnionTool.init must have run, or getContext returns null and this line throws
        // NullPointerException.
        SharedPreferences preferences = AdUnionTool.getAdTool().getContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A second download of the same ad id overwrites the earlier record; apply writes to disk
        // in the background.
        preferences.edit().putString(adInfo.adId, record.toString()).apply();
    }
}
