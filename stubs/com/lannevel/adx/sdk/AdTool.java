/* Stand-in for the adx exchange SDK (not served; a small working replacement written from the calls of this project). */
package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.entity.AdSetting;

import org.json.JSONException;

/**
 * The exchange SDK's entry, started with the app context and the ad settings text.
 */
public final class AdTool {
    private static final AdTool INSTANCE = new AdTool();

    private Context context;
    private AdxManager adxManager;

    private AdTool() {
    }

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context, String adSettings) {
        this.context = context;
        try {
            adxManager = new AdxManager(context, AdSetting.parse(adSettings));
        } catch (JSONException e) {
            throw new IllegalArgumentException("ad settings are not valid JSON", e);
        }
    }

    public Context getContext() {
        return context;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}
