/*
 * Runnable posted by DrawWaterfallAdapter that sets the chosen unit id on the adapter's shared
 * slot and starts the loader named by the source. It reads slot, listener and canFallback from the
 * adapter when it runs, not when it is built.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.TTAdLoader;

final class DrawLoadTask implements Runnable {

    private final DrawWaterfallAdapter adapter;
    private final String unitId;
    private final String sourceName;
    private final String subUnitId;

    DrawLoadTask(DrawWaterfallAdapter adapter, String unitId, String sourceName, String subUnitId) {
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
            GdtAdLoader.load(adapter.slot, adapter, adapter.listener, subUnitId, adapter.canFallback);
        } else if ("tt".equals(sourceName)) {
            TTAdLoader.load(adapter.slot, adapter, adapter.listener, subUnitId, adapter.canFallback);
        } else if ("ks".equals(sourceName)) {
            // ks is loaded with an empty sub-unit id, unlike gdt and tt, and any source other than
            // these three starts no load.
            KsAdLoader.load(adapter.slot, adapter, adapter.listener, "", adapter.canFallback);
        }
    }
}
