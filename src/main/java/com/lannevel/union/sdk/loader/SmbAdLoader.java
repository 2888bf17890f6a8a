package com.lannevel.union.sdk.loader;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.AdStrategy;

/**
 * Loads smb splash ads, served by the adx SDK by unit id. subUnitId names the source a step stands
 * in for; it is not used here.
 */
public final class SmbAdLoader {
    private static final String SOURCE = "smb";

    private SmbAdLoader() {
    }

    public static void load(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdStrategy strategy,
                            String subUnitId, long timeoutMs, boolean canFallback) {
        AdTool.getAdTool().getAdxManager().loadSplashAd(slot.getUnitId(), timeoutMs,
                LoadResults.splash(slot, SOURCE, listener, strategy));
    }
}
