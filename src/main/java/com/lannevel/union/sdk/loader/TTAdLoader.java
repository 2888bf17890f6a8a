/*
 * Loads draw, splash and full-screen ads from tt by unit id. A draw answer can mix express and
 * feed ads: each one is wrapped in a DrawVideoAdImpl, and its facts are read from the feed ad,
 * which an express ad exposes through getFeedAd. Failures go through LoadResults like the other
 * loaders.
 */
package com.lannevel.union.sdk.loader;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdService;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.DrawVideoAdImpl;
import com.lannevel.union.sdk.banner.RewardRequest;
import com.lannevel.union.sdk.waterfall.AdStrategy;

import java.util.ArrayList;
import java.util.List;

import standin.StandInNetwork;

/**
 * Loads from tt, with the slot's unit id (tt takes its app id at SDK start). A draw load gives feed
 * or express ads, as the unit serves. subUnitId names the source a step stands in for; it is not
 * used here.
 */
public final class TTAdLoader {
    private static final String SOURCE = "tt";

    private TTAdLoader() {
    }

    public static void load(final UnionAdSlot slot, final AdStrategy strategy,
                            final UnionDrawVideoAd.UnionDrawVideoAdListener listener, String subUnitId,
                            final boolean canFallback) {
        // The callback is typed Object because one answer can hold both express and feed ads.
        TTAdService.loadDrawAds(slot.getUnitId(), slot.getAdCount(), new StandInNetwork.Callback<Object>() {
            @Override
            public void onLoad(List<Object> ads) {
                List<UnionDrawVideoAd> drawAds = new ArrayList<>();
                for (Object ad : ads) {
                    // An express ad gives its facts through its feed ad, but the express object
                    // itself is what gets wrapped and kept as adData.
                    if (ad instanceof TTNativeExpressAd) {
                        TTNativeExpressAd expressAd = (TTNativeExpressAd) ad;
                        drawAds.add(new DrawVideoAdImpl(expressAd, adInfo(slot, expressAd.getFeedAd(), ad), slot));
                    } else {
                        // Any other object is cast to TTDrawFeedAd, so an answer holding some
                        // other type throws ClassCastException here.
                        drawAds.add(new DrawVideoAdImpl((TTDrawFeedAd) ad, adInfo(slot, (TTDrawFeedAd) ad, ad), slot));
                    }
                }
                listener.onLoad(drawAds);
            }

            @Override
            public void onError(int code, String message) {
                LoadResults.drawFailed(slot, SOURCE, strategy, listener, canFallback, code, message);
            }
        });
    }

    /**
     * The duration is multiplied by 1000, so 15 becomes 15000 milliseconds. proType is 1 only when
     * the interaction type equals the download constant.
     */
    private static UnionDrawVideoAd.AdInfo adInfo(UnionAdSlot slot, TTDrawFeedAd ad, Object adData) {
        return LoadResults.adInfo(slot, SOURCE, ad.getId(), ad.getTitle(), ad.getIcon().getImageUrl(),
                ad.getVideoDuration() * 1000, ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD, adData);
    }

    public static void load(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdStrategy strategy,
                            String subUnitId, long timeoutMs, boolean canFallback) {
        // The splash callback goes to the strategy or the listener on failure; canFallback plays
        // no part in that.
        TTAdService.loadSplashAd(slot.getUnitId(), timeoutMs, LoadResults.splash(slot, SOURCE, listener, strategy));
    }

    public static void loadFullScreen(UnionAdSlot slot, RewardRequest request) {
        // The result goes to the request's strategy or its listeners, as LoadResults.fullScreen
        // decides.
        TTAdService.loadFullScreenAd(slot.getUnitId(), LoadResults.fullScreen(slot, SOURCE, request));
    }
}
