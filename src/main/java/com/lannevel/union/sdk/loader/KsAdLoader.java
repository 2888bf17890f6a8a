/*
 * Loads draw, splash and full-screen ads from ks by unit id alone. Draw results become
 * DrawVideoAdImpl objects with an AdInfo from LoadResults, and every failure goes through
 * LoadResults to the strategy, the fallback rotation or the listener.
 */
package com.lannevel.union.sdk.loader;

import com.kwad.sdk.api.KsAdService;
import com.kwad.sdk.api.KsDrawAd;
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
 * Loads from ks, with the slot's unit id (ks takes its app id at SDK start). subUnitId names the
 * source a step stands in for; it is not used here.
 */
public final class KsAdLoader {
    private static final String SOURCE = "ks";

    private KsAdLoader() {
    }

    public static void load(final UnionAdSlot slot, final AdStrategy strategy,
                            final UnionDrawVideoAd.UnionDrawVideoAdListener listener, String subUnitId,
                            final boolean canFallback) {
        // No app id is passed here, because KsAdService.init received it in AdUnionTool.init.
        KsAdService.loadDrawAds(slot.getUnitId(), slot.getAdCount(), new StandInNetwork.Callback<KsDrawAd>() {
            @Override
            public void onLoad(List<KsDrawAd> ads) {
                List<UnionDrawVideoAd> drawAds = new ArrayList<>();
                for (KsDrawAd ad : ads) {
                    // The icon url is passed as null, so AdInfo.iconUrl stays null for ks ads;
                    // isAppAd sets proType to 1.
                    drawAds.add(new DrawVideoAdImpl(ad, LoadResults.adInfo(slot, SOURCE, ad.getId(), ad.getTitle(),
                            null, ad.getVideoDuration(), ad.isAppAd(), ad), slot.getScene(), slot));
                }
                listener.onLoad(drawAds);
            }

            @Override
            public void onError(int code, String message) {
                // The same failure path as the other draw loaders: report, then next strategy
                // entry, fallback, or listener.
                LoadResults.drawFailed(slot, SOURCE, strategy, listener, canFallback, code, message);
            }
        });
    }

    public static void load(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdStrategy strategy,
                            String subUnitId, boolean canFallback) {
        // No timeout is passed, unlike the tt, gdt and adx-served splash loaders.
        KsAdService.loadSplashAd(slot.getUnitId(), LoadResults.splash(slot, SOURCE, listener, strategy));
    }

    public static void loadFullScreen(UnionAdSlot slot, RewardRequest request) {
        // The result goes to the request's strategy or its listeners, as LoadResults.fullScreen
        // decides.
        KsAdService.loadFullScreenAd(slot.getUnitId(), LoadResults.fullScreen(slot, SOURCE, request));
    }
}
