/*
 * Serial waterfall for draw video ads, driven by a server-supplied source list. Each loadNext
 * takes the head entry, writes its position, validity time and cpm onto the shared slot, and
 * removes it from the list. It then posts a DrawLoadTask to the main thread, so the matching
 * loader runs there with this adapter as its strategy. The list passed to the constructor is
 * consumed in place, and isExhausted turns true once it is empty. showAd is a separate path that
 * loads one source directly with no strategy attached.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.TTAdLoader;

import java.util.List;

public final class DrawWaterfallAdapter implements AdStrategy {
    private List<AdSetting.Data.As.Wf.So> sources;
    /**
     * Package-visible so DrawLoadTask can read slot, listener and canFallback when it runs.
     */
    UnionAdSlot slot;
    UnionDrawVideoAd.UnionDrawVideoAdListener listener;
    private Handler handler;
    /**
     * Always true here, and passed unchanged to each loader by DrawLoadTask.
     */
    boolean canFallback;

    public DrawWaterfallAdapter(UnionAdSlot slot,
                                List<AdSetting.Data.As.Wf.So> sources,
                                UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        this.slot = slot;
        this.listener = listener;
        this.sources = sources;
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
        BLogger.d("UAD_LOG", "draw瀑布流串行请求列表长度： " + sources.size());
        // Entries are used in list order, so with sources [gdt, tt] the first call loads gdt and
        // the next call loads tt.
        String sdkName = sources.get(0).getId();
        String unitId = sources.get(0).getSi();
        BLogger.d("UAD_LOG", "瀑布流draw广告位 " + unitId + " 用 " + sdkName + " 补余");
        slot.setWf_sort("" + sources.get(0).getPos());
        // Every waterfall load sets this switch to "1", alongside the entry's own position,
        // validity time and cpm.
        slot.setWf_switch("1");
        slot.setValid_time(sources.get(0).getVt());
        slot.setCpm(sources.get(0).getCpm());
        // Removed only after all its fields have been copied to the slot, which shrinks the
        // caller's list too.
        sources.remove(0);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The caller's sourceName is handed to the task as its sub-unit id.
        handler.post(new DrawLoadTask(this, unitId, sdkName, sourceName));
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
        BLogger.d("UAD_LOG", "draw广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余");
        if ("__sdk__gdt".equals(sdkName)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            // No strategy is attached to these direct loads, unlike the waterfall path, and gdt
            // and ks get an empty sub-unit id.
            GdtAdLoader.load(slot, null, listener, "", true);
        } else if ("__sdk__ks".equals(sdkName)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsAdLoader.load(slot, null, listener, "", true);
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TTAdLoader.load(slot, null, listener, subUnitId, true);
        }
    }

    @Override
    public boolean isExhausted() {
        // A missing slot or listener also reads as exhausted, not only an empty list.
        if (slot == null || listener == null || sources == null || sources.size() == 0) {
            return true;
        } else {
            return false;
        }
    }
}
