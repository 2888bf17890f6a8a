/*
 * Backup chain for full-screen reward ads, built from the backup sdk list the ad manager returns
 * for the source used first. The constructor registers itself as the strategy on the
 * RewardRequest, which carries the listeners and the current source name. loadNext and onClick
 * each pop the next sdk name and call loadAd. loadAd posts to the main thread, fills the slot's
 * app and unit ids for that sdk's full-screen unit, and starts the loader with the request.
 * handleError reports to the request's error listener only once no backups remain.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.RewardRequest;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.loader.TTAdLoader;

import java.util.List;

public final class RewardWaterfallAdapter implements AdStrategy {
    UnionAdSlot slot;
    /**
     * Sdk names such as "__sdk__gdt", consumed from the front.
     */
    private List<String> sources;
    RewardRequest adListener;
    private int count = 0;
    private Handler handler;

    public RewardWaterfallAdapter(UnionAdSlot slot, RewardRequest listener, String sourceName) {
        this.slot = slot;
        adListener = listener;
        // The request must be non-null, because it is written to here to link it back to this
        // adapter.
        listener.strategy = this;
        sources = AdTool.getAdTool().getAdxManager().getFullScreenBackupSdkList(sourceName);
        handler = new Handler(Looper.getMainLooper());
    }

    private void loadAd(String sdkName) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The posted Runnable captures sdkName, so the slot setup and the loader call both run on
        // the main looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ("__sdk__gdt".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().
                            getAdUnitId(slot.getSlotId(), "gdt", "fs"));
                    GdtAdLoader.loadFullScreen(slot, adListener);
                } else if ("__sdk__ssp".equals(sdkName)) {
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().
                            getAdUnitId(slot.getSlotId(), "ssp", "fs"));
                    SspAdLoader.loadFullScreen(slot, adListener);
                } else if ("__sdk__ks".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().
                            getAdUnitId(slot.getSlotId(), "ks", "fs"));
                    KsAdLoader.loadFullScreen(slot, adListener);
                } else {
                    // any other source, including "__sdk__tt", loads from tt
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().
                            getAdUnitId(slot.getSlotId(), "tt", "fs"));
                    TTAdLoader.loadFullScreen(slot, adListener);
                }
            }
        });
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick(String sourceName) {
        // Besides a remaining source, this gate also needs an error listener. onClick starts the
        // next backup load without the skip rule that loadNext applies.
        if (slot == null || adListener.errorListener == null || sources == null || sources.size() == 0) {
            return;
        }
        String sdkName = sources.get(0);
        sources.remove(0);
        count += 1;
        slot.setAdCount(1);
        loadAd(sdkName);
    }

    @Override
    public void onLoad(Object ad) {
        if (adListener != null && adListener.rewardListener != null) {
            // The cast expects loaders to pass a UnionRewardVideoAd, and any other type throws
            // ClassCastException.
            adListener.rewardListener.onLoad((UnionRewardVideoAd) ad);
        }
    }

    @Override
    public void onReward(List<String> sourceNames, UnionRewardVideoAd ad) {

    }

    @Override
    public void loadNext(String sourceName) {
        if (adListener == null || slot == null || adListener.errorListener == null || sources == null || sources.size() == 0) {
            return;
        }
        String sdkName = sources.get(0);
        sources.remove(0);
        // Skips a backup that matches the source passed in when another one remains. With
        // ["__sdk__gdt","__sdk__ks"] and sourceName "gdt", gdt is dropped and ks loads. With only
        // ["__sdk__gdt"] left, gdt loads again.
        if ("__sdk__gdt".equalsIgnoreCase(sdkName) && "gdt".equals(sourceName) && sources.size() > 0) {
            sdkName = sources.get(0);
            sources.remove(0);
        } else if ("__sdk__tt".equalsIgnoreCase(sdkName) && "tt".equals(sourceName) && sources.size() > 0) {
            sdkName = sources.get(0);
            sources.remove(0);
        }
        count += 1;
        // Each backup load requests a single ad.
        slot.setAdCount(1);
        // Records on the request which source the chain is falling back from.
        adListener.sourceName = sourceName;
        loadAd(sdkName);
    }

    @Override
    public boolean handleError(int code, String message) {
        // Forwards the error and returns true only when no backup is left, or when the slot or
        // error listener is missing. Otherwise it returns false without reporting.
        if (slot == null || adListener.errorListener == null || sources == null || sources.size() == 0) {
            if (adListener.errorListener != null) {
                adListener.errorListener.onError(code, message);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showAd(String sdkName, String subUnitId) {
    }

    @Override
    public boolean isExhausted() {
        if (slot == null || adListener.errorListener == null || sources == null || sources.size() == 0) {
            return true;
        } else {
            return false;
        }
    }
}
