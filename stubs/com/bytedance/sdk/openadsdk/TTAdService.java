/* Stand-in for the tt ad network SDK (not the real SDK): written from the calls of this project. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import standin.StandInNetwork;

/**
 * The load entry of the tt stand-in, initialised once with the app id. A unit id that contains
 * "express" serves express draw ads, any other draw feed ads.
 */
public final class TTAdService {
    private static Context context;
    private static String appId;

    private TTAdService() {
    }

    public static void init(Context appContext, String id) {
        context = appContext;
        appId = id;
    }

    public static void loadDrawAds(String unitId, int count, StandInNetwork.Callback<Object> callback) {
        StandInNetwork.serve(!TextUtils.isEmpty(appId), unitId, count, 0, 0, new StandInNetwork.Factory<Object>() {
            @Override
            public Object make(String unit, int index) {
                return unit.contains("express") ? new TTNativeExpressAd(context, unit, index)
                        : new TTDrawFeedAd(context, unit, index);
            }
        }, callback);
    }

    public static void loadSplashAd(String unitId, long timeoutMs, StandInNetwork.Callback<View> callback) {
        StandInNetwork.serve(!TextUtils.isEmpty(appId), unitId, 1, StandInNetwork.SPLASH_LOAD_MS, timeoutMs,
                StandInNetwork.viewFactory(context), callback);
    }

    public static void loadFullScreenAd(String unitId, StandInNetwork.Callback<View> callback) {
        StandInNetwork.serve(!TextUtils.isEmpty(appId), unitId, 1, 0, 0, StandInNetwork.viewFactory(context), callback);
    }
}
