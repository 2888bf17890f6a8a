/* Stand-in for the adx exchange SDK (not served; a small working replacement written from the calls of this project). */
package com.lannevel.adx.sdk;

import android.content.Context;
import android.view.View;

import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.ArrayList;
import java.util.List;

import standin.StandInNetwork;

/**
 * Answers from the ad settings: unit ids, waterfalls and full-screen backup lists (each list a
 * fresh copy the caller may change), and serves splash and full-screen ads for the networks it
 * stands for itself (noah, ssp, smb) by unit id alone.
 */
public final class AdxManager {
    private final Context context;
    private final AdSetting setting;

    AdxManager(Context context, AdSetting setting) {
        this.context = context;
        this.setting = setting;
    }

    /** The slot's unit id for the network, or "" when none is set. */
    public String getAdUnitId(String slotId, String sdk) {
        return getAdUnitId(slotId, sdk, "");
    }

    /** As above, from the full-screen units when mode is "fs". */
    public String getAdUnitId(String slotId, String sdk, String mode) {
        AdSetting.Data.As slot = setting.data.as.get(slotId);
        String unitId = slot == null ? null : ("fs".equals(mode) ? slot.fsUnits : slot.units).get(sdk);
        return unitId == null ? "" : unitId;
    }

    /** The backup sdk names for a full-screen source, or null when none is set. */
    public List<String> getFullScreenBackupSdkList(String sourceName) {
        List<String> list = setting.data.fsBackup.get(sourceName);
        return list == null ? null : new ArrayList<>(list);
    }

    /** The slot's waterfall, empty when none is set. */
    public List<AdSetting.Data.As.Wf.So> getWaterfall(String slotId) {
        AdSetting.Data.As slot = setting.data.as.get(slotId);
        return slot == null ? new ArrayList<AdSetting.Data.As.Wf.So>() : new ArrayList<>(slot.wf.so);
    }

    public void loadSplashAd(String unitId, long timeoutMs, StandInNetwork.Callback<View> callback) {
        StandInNetwork.serve(true, unitId, 1, StandInNetwork.SPLASH_LOAD_MS, timeoutMs,
                StandInNetwork.viewFactory(context), callback);
    }

    public void loadFullScreenAd(String unitId, StandInNetwork.Callback<View> callback) {
        StandInNetwork.serve(true, unitId, 1, 0, 0, StandInNetwork.viewFactory(context), callback);
    }
}
