/*
 * Serial waterfall for splash ads, fed by a server-supplied source list and a load timeout.
 * loadNext takes the head entry, sets one ad plus its position, validity time and cpm on the
 * shared slot, and removes it. It then posts a SplashLoadTask to the main thread, so the matching
 * loader runs with this adapter as strategy. The list is consumed in place, and isExhausted
 * becomes true once it is empty or the slot or listener is missing. showAd loads gdt, ks or tt
 * directly with no strategy attached.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.TTAdLoader;

import java.util.List;

public final class SplashWaterfallAdapter implements AdStrategy {
    UnionAdSlot slot;
    UnionSplashAd.UnionSplashAdListener listener;
    private List<AdSetting.Data.As.Wf.So> sources;
    /**
     * Passed to every loader except ks.
     */
    long timeoutMs;
    private Handler handler;
    /**
     * Always true here, and forwarded to each loader.
     */
    boolean canFallback;

    public SplashWaterfallAdapter(UnionAdSlot slot,
                                  List<AdSetting.Data.As.Wf.So> sources,
                                  UnionSplashAd.UnionSplashAdListener listener,
                                  long timeoutMs) {
        this.slot = slot;
        this.listener = listener;
        this.sources = sources;
        this.timeoutMs = timeoutMs;
        canFallback = true;
        handler = new Handler(Looper.getMainLooper());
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
        if (slot == null || listener == null || sources == null || sources.size() == 0) {
            return;
        }
        BLogger.d("UAD_SPLASH_LOG", "开屏瀑布流串行请求列表长度： " + sources.size());
        // The id picks the loader in SplashLoadTask and Si is the unit id, so an entry with id
        // "tt" sends the next task to the tt loader with that unit.
        String sdkName = sources.get(0).getId();
        String unitId = sources.get(0).getSi();
        BLogger.d("UAD_SPLASH_LOG", "瀑布流开屏广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余 unitId=" + unitId);
        slot.setAdCount(1);
        slot.setWf_sort("" + sources.get(0).getPos());
        slot.setWf_switch("1");
        slot.setValid_time(sources.get(0).getVt());
        slot.setCpm(sources.get(0).getCpm());
        // Removed only after all its fields have been copied to the slot.
        sources.remove(0);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The caller's sourceName becomes the sub-unit id for the load.
        handler.post(new SplashLoadTask(this, unitId, sdkName, sourceName));
    }

    @Override
    public boolean handleError(int code, String message) {
        return false;
    }

    @Override
    public void showAd(String sdkName, String subUnitId) {
        if (slot == null || listener == null) {
            return;
        }
        BLogger.d("UAD_LOG", "开屏广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余");
        slot.setAdCount(1);
        // Names other than gdt and ks, including null, fall through to tt.
        if ("__sdk__gdt".equals(sdkName)) {
            // Only the gdt branch sets an app id on this path.
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtAdLoader.load(slot, listener, null, subUnitId, timeoutMs, canFallback);
        } else if ("__sdk__ks".equals(sdkName)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsAdLoader.load(slot, listener, null, subUnitId, canFallback);
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TTAdLoader.load(slot, listener, null, subUnitId, timeoutMs, canFallback);
        }
    }

    @Override
    public boolean isExhausted() {
        if (slot == null || listener == null || sources == null || sources.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

}
