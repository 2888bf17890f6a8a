package com.lannevel.union.sdk.preload;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.waterfall.DrawFallbackAdapter;
import com.lannevel.union.sdk.waterfall.DrawWaterfallAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the next draw ad of a slot ahead of time and keeps it until a caller takes it.
 */
public final class DrawAdPreloader {
    private static final DrawAdPreloader INSTANCE = new DrawAdPreloader();

    private final Map<String, UnionDrawVideoAd> preloaded = new HashMap<>();

    private DrawAdPreloader() {
    }

    public static DrawAdPreloader getInstance() {
        return INSTANCE;
    }

    /**
     * Loads one draw ad for the slot's id through its configured waterfall, or the fallback
     * rotation when none is configured, on a slot of its own.
     */
    public void preloadDrawAdWf(UnionAdSlot slot) {
        if (slot == null) {
            return;
        }
        final String slotId = slot.getSlotId();
        UnionAdSlot preloadSlot = new UnionAdSlot();
        preloadSlot.setSlotId(slotId);
        preloadSlot.setScene(slot.getScene());
        UnionDrawVideoAd.UnionDrawVideoAdListener listener = new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onLoad(List<UnionDrawVideoAd> ads) {
                preloaded.put(slotId, ads.get(0));
            }

            @Override
            public void onError(int code, String message) {
            }
        };
        List<AdSetting.Data.As.Wf.So> sources = AdTool.getAdTool().getAdxManager().getWaterfall(slotId);
        if (sources.isEmpty()) {
            new DrawFallbackAdapter(preloadSlot, listener).loadNext("");
        } else {
            new DrawWaterfallAdapter(preloadSlot, sources, listener).loadNext("");
        }
    }

    /** The ad preloaded for the slot id, or null; a taken ad is no longer kept. */
    public UnionDrawVideoAd takeDrawAd(String slotId) {
        return preloaded.remove(slotId);
    }
}
