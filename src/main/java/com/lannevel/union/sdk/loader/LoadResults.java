package com.lannevel.union.sdk.loader;

import android.view.View;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.RewardRequest;
import com.lannevel.union.sdk.banner.RewardVideoAdImpl;
import com.lannevel.union.sdk.banner.SplashAdImpl;
import com.lannevel.union.sdk.report.AdReporter;
import com.lannevel.union.sdk.waterfall.AdStrategy;
import com.lannevel.union.sdk.waterfall.DrawFallbackAdapter;

import java.util.List;

import standin.StandInNetwork;

/**
 * What every loader does with a network's answer: the ad info it fills, where a loaded ad goes, and
 * where a failure goes next.
 */
final class LoadResults {

    private LoadResults() {
    }

    /** The ad's facts from the network, and the slot's waterfall values and the slot itself. */
    static UnionDrawVideoAd.AdInfo adInfo(UnionAdSlot slot, String source, String adId, String title,
                                          String iconUrl, double videoDurationMs, boolean appAd, Object adData) {
        UnionDrawVideoAd.AdInfo info = new UnionDrawVideoAd.AdInfo();
        info.cpm = slot.getCpm();
        info.wfSort = slot.getWf_sort();
        info.validTime = slot.getValid_time();
        info.unionAd = slot;
        info.source = source;
        info.adId = adId;
        info.title = title;
        info.appName = title;
        info.iconUrl = iconUrl;
        info.videoDuration = videoDurationMs;
        info.proType = appAd ? 1 : 0;
        info.adData = adData;
        return info;
    }

    /**
     * A failed draw load: a strategy that is not exhausted loads its next entry; else a load that may
     * fall back starts the fallback rotation; else the listener gets the error.
     */
    static void drawFailed(UnionAdSlot slot, String source, AdStrategy strategy,
                           UnionDrawVideoAd.UnionDrawVideoAdListener listener, boolean canFallback,
                           int code, String message) {
        AdReporter.reportError(slot, source, code, message);
        if (strategy != null && !strategy.isExhausted()) {
            strategy.loadNext(source);
        } else if (canFallback) {
            new DrawFallbackAdapter(slot, listener).loadNext(source);
        } else {
            listener.onError(code, message);
        }
    }

    static StandInNetwork.Callback<View> splash(final UnionAdSlot slot, final String source,
                                                final UnionSplashAd.UnionSplashAdListener listener,
                                                final AdStrategy strategy) {
        return new StandInNetwork.Callback<View>() {
            @Override
            public void onLoad(List<View> ads) {
                listener.onLoad(new SplashAdImpl(ads.get(0), source));
            }

            @Override
            public void onError(int code, String message) {
                AdReporter.reportError(slot, source, code, message);
                if (strategy != null && !strategy.isExhausted()) {
                    strategy.loadNext(source);
                } else {
                    listener.onError(code, message);
                }
            }
        };
    }

    /**
     * A loaded full-screen ad goes to the request's strategy, else to its reward listener. A failure
     * goes to the strategy, which loads its next entry unless it ends the error itself, else to the
     * error listener.
     */
    static StandInNetwork.Callback<View> fullScreen(final UnionAdSlot slot, final String source,
                                                    final RewardRequest request) {
        return new StandInNetwork.Callback<View>() {
            @Override
            public void onLoad(List<View> ads) {
                RewardVideoAdImpl ad = new RewardVideoAdImpl(source);
                if (request.strategy != null) {
                    request.strategy.onLoad(ad);
                } else {
                    request.rewardListener.onLoad(ad);
                }
            }

            @Override
            public void onError(int code, String message) {
                AdReporter.reportError(slot, source, code, message);
                if (request.strategy == null) {
                    request.errorListener.onError(code, message);
                } else if (!request.strategy.handleError(code, message)) {
                    request.strategy.loadNext(source);
                }
            }
        };
    }
}
