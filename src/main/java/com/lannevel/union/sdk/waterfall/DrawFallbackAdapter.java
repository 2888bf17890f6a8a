/*
 * Fallback strategy for draw video ads that rotates through three ad sources instead of using a
 * configured list. loadNext maps the source that just served to the next one in the cycle tt → gdt
 * → ks → tt. showAd then resolves that source's unit id for the slot and starts its loader with
 * this adapter as strategy and fallback disabled. The only state is an attempt counter, which
 * marks the adapter exhausted from the second call of loadNext onward.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.TTAdLoader;

import java.util.List;

public final class DrawFallbackAdapter implements AdStrategy {
    private UnionAdSlot slot;
    private UnionDrawVideoAd.UnionDrawVideoAdListener listener;
    /**
     * Set once attempts reaches two and read by isExhausted.
     */
    private boolean done;
    private int attempts;

    public DrawFallbackAdapter(UnionAdSlot slot, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onClick(String sourceName) {

    }

    @Override
    public void onLoad(Object ad) {
    }

    @Override
    public void onReward(List<String> sourceNames, UnionRewardVideoAd ad) {

    }

    @Override
    public void loadNext(String sourceName) {
        // The load still goes ahead on the call that sets done, so the second attempt is made and
        // isExhausted reports true only after it.
        attempts += 1;
        if (attempts >= 2) {
            done = true;
        }
        String sdkName;
        if ("tt".equalsIgnoreCase(sourceName)) {
            sdkName = "__sdk__gdt";
        } else if ("gdt".equalsIgnoreCase(sourceName)) {
            sdkName = "__sdk__ks";
        } else if ("ks".equalsIgnoreCase(sourceName)) {
            sdkName = "__sdk__tt";
        } else {
            // An unknown or null sourceName starts the rotation at tt, and equalsIgnoreCase on a
            // literal tolerates null.
            sdkName = "__sdk__tt";
        }
        showAd(sdkName, sourceName);
    }

    @Override
    public boolean handleError(int code, String message) {
        return false;
    }

    @Override
    public void showAd(String sdkName, String subUnitId) {
        // Without a slot or listener no loader is started and nothing is reported.
        if (slot == null || listener == null) {
            return;
        }
        if ("__sdk__gdt".equals(sdkName)) {
            // gdt also needs its app id on the slot, while the ks and tt branches set only the
            // unit id.
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtAdLoader.load(slot, this, listener, subUnitId, false);
        } else if ("__sdk__ks".equals(sdkName)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsAdLoader.load(slot, this, listener, subUnitId, false);
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TTAdLoader.load(slot, this, listener, subUnitId, false);
        }
    }

    @Override
    public boolean isExhausted() {
        return done;
    }

}
