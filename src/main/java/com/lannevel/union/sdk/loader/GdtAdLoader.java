/*
 * Loads draw, splash and full-screen ads from gdt. Draw loads wrap each returned native ad in a
 * DrawVideoAdImpl, with an AdInfo that LoadResults builds from the slot. Splash and full-screen
 * loads hand their callbacks to LoadResults, so every failure is reported and then goes on to the
 * strategy or the listener there.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.DrawVideoAdImpl;
import com.lannevel.union.sdk.banner.RewardRequest;
import com.lannevel.union.sdk.waterfall.AdStrategy;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.GdtAdService;

import java.util.ArrayList;
import java.util.List;

import standin.StandInNetwork;

/**
 * Loads from gdt, with the slot's app id and unit id. subUnitId names the source a step stands in
 * for; it is not used here.
 */
public final class GdtAdLoader {
    private static final String SOURCE = "gdt";

    private GdtAdLoader() {
    }

    public static void load(final UnionAdSlot slot, final AdStrategy strategy,
                            final UnionDrawVideoAd.UnionDrawVideoAdListener listener, String subUnitId,
                            final boolean canFallback) {
        // Unlike tt and ks, gdt gets the slot's app id on each call, along with the unit id and
        // adCount.
        GdtAdService.loadNativeAds(slot.getAppId(), slot.getUnitId(), slot.getAdCount(),
                new StandInNetwork.Callback<NativeUnifiedADData>() {
                    @Override
                    public void onLoad(List<NativeUnifiedADData> ads) {
                        List<UnionDrawVideoAd> drawAds = new ArrayList<>();
                        for (NativeUnifiedADData ad : ads) {
                            // isAppAd becomes proType 1; the duration is passed through without
                            // change, and the native object itself is kept as adData.
                            drawAds.add(new DrawVideoAdImpl(ad, LoadResults.adInfo(slot, SOURCE, ad.getId(),
                                    ad.getTitle(), ad.getIconUrl(), ad.getVideoDuration(), ad.isAppAd(), ad),
                                    slot.getScene(), slot));
                        }
                        // The listener gets the whole list, in the order the network gave it.
                        listener.onLoad(drawAds);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The error is reported first; then the strategy tries its next entry, or
                        // a load that may fall back starts the fallback rotation, or the listener
                        // gets the error.
                        LoadResults.drawFailed(slot, SOURCE, strategy, listener, canFallback, code, message);
                    }
                });
    }

    public static void load(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdStrategy strategy,
                            String subUnitId, long timeoutMs, boolean canFallback) {
        // A splash failure never starts the fallback rotation: LoadResults.splash sends it only to
        // the strategy or the listener.
        GdtAdService.loadSplashAd(AdUnionTool.getAdTool().getContext(), slot.getAppId(), slot.getUnitId(), timeoutMs,
                LoadResults.splash(slot, SOURCE, listener, strategy));
    }

    public static void loadFullScreen(UnionAdSlot slot, RewardRequest request) {
        // What happens to the result depends on the request: with a strategy, the strategy gets
        // the ad or the error; without one, the request's listeners do.
        GdtAdService.loadFullScreenAd(AdUnionTool.getAdTool().getContext(), slot.getAppId(), slot.getUnitId(),
                LoadResults.fullScreen(slot, SOURCE, request));
    }
}
