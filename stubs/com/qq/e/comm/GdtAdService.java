/* Stand-in for the gdt ad network SDK (not the real SDK): written from the calls of this project. */
package com.qq.e.comm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import standin.StandInNetwork;

/**
 * The load entry of the gdt stand-in: each request carries the app id.
 */
public final class GdtAdService {

    private GdtAdService() {
    }

    public static void loadNativeAds(String appId, String unitId, int count,
                                     StandInNetwork.Callback<NativeUnifiedADData> callback) {
        StandInNetwork.serve(!TextUtils.isEmpty(appId), unitId, count, 0, 0,
                new StandInNetwork.Factory<NativeUnifiedADData>() {
                    @Override
                    public NativeUnifiedADData make(String unit, int index) {
                        return new NativeUnifiedADData(unit, index);
                    }
                }, callback);
    }

    public static void loadSplashAd(Context context, String appId, String unitId, long timeoutMs,
                                    StandInNetwork.Callback<View> callback) {
        StandInNetwork.serve(!TextUtils.isEmpty(appId), unitId, 1, StandInNetwork.SPLASH_LOAD_MS, timeoutMs,
                StandInNetwork.viewFactory(context), callback);
    }

    public static void loadFullScreenAd(Context context, String appId, String unitId,
                                        StandInNetwork.Callback<View> callback) {
        StandInNetwork.serve(!TextUtils.isEmpty(appId), unitId, 1, 0, 0, StandInNetwork.viewFactory(context), callback);
    }
}
