/*
 * Runnable posted by SplashWaterfallAdapter that applies the chosen unit id and the matching app
 * id to the adapter's shared slot, then starts the loader for that source. Slot, listener, timeout
 * and canFallback are read from the adapter at run time. Each loader gets the listener before the
 * adapter, the reverse of the draw loaders, and receives the caller's source name as sub-unit id.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.NoahAdLoader;
import com.lannevel.union.sdk.loader.SmbAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.loader.TTAdLoader;

final class SplashLoadTask implements Runnable {

    private final SplashWaterfallAdapter adapter;
    private final String unitId;
    private final String sourceName;
    private final String subUnitId;

    SplashLoadTask(SplashWaterfallAdapter adapter, String unitId, String sourceName, String subUnitId) {
        this.adapter = adapter;
        this.unitId = unitId;
        this.sourceName = sourceName;
        this.subUnitId = subUnitId;
    }

    @Override
    public void run() {
        adapter.slot.setUnitId(unitId);
        if ("gdt".equals(sourceName)) {
            adapter.slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            GdtAdLoader.load(adapter.slot, adapter.listener, adapter, subUnitId, adapter.timeoutMs, adapter.canFallback);
        } else if ("tt".equals(sourceName)) {
            adapter.slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            TTAdLoader.load(adapter.slot, adapter.listener, adapter, subUnitId, adapter.timeoutMs, adapter.canFallback);
        } else if ("ks".equals(sourceName)) {
            adapter.slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
            // The ks loader takes no timeout argument.
            KsAdLoader.load(adapter.slot, adapter.listener, adapter, subUnitId, adapter.canFallback);
        } else if ("noah".equals(sourceName)) {
            adapter.slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
            NoahAdLoader.load(adapter.slot, adapter.listener, adapter, subUnitId, adapter.timeoutMs, adapter.canFallback);
        } else if ("ssp".equals(sourceName)) {
            // The ssp source uses the app id looked up under "noah".
            adapter.slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
            SspAdLoader.load(adapter.slot, adapter.listener, adapter, subUnitId, adapter.timeoutMs, adapter.canFallback);
        } else if ("smb".equals(sourceName)) {
            adapter.slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
            // A source outside these six leaves only the unit id set and starts no load.
            SmbAdLoader.load(adapter.slot, adapter.listener, adapter, subUnitId, adapter.timeoutMs, adapter.canFallback);
        }
    }
}
