/* Stand-in for the ks ad network SDK (not the real SDK): written from the calls of this project. */
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import standin.StandInNetwork;

/**
 * The load entry of the ks stand-in, initialised once with the app id.
 */
public final class KsAdService {
    private static Context context;
    private static String appId;

    private KsAdService() {
    }

    public static void init(Context appContext, String id) {
        context = appContext;
        appId = id;
    }

    public static void loadDrawAds(String unitId, int count, StandInNetwork.Callback<KsDrawAd> callback) {
        StandInNetwork.serve(!TextUtils.isEmpty(appId), unitId, count, 0, 0, new StandInNetwork.Factory<KsDrawAd>() {
            @Override
            public KsDrawAd make(String unit, int index) {
                return new KsDrawAd(unit, index);
            }
        }, callback);
    }

    public static void loadSplashAd(String unitId, StandInNetwork.Callback<View> callback) {
        StandInNetwork.serve(!TextUtils.isEmpty(appId), unitId, 1, StandInNetwork.SPLASH_LOAD_MS, 0,
                StandInNetwork.viewFactory(context), callback);
    }

    public static void loadFullScreenAd(String unitId, StandInNetwork.Callback<View> callback) {
        StandInNetwork.serve(!TextUtils.isEmpty(appId), unitId, 1, 0, 0, StandInNetwork.viewFactory(context), callback);
    }
}
