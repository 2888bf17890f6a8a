package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdService;
import com.kwad.sdk.api.KsAdService;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's start: the app hands in its context, its app id for each network and the ad settings
 * text once, before any ad is loaded.
 */
public final class AdUnionTool {
    private static final AdUnionTool INSTANCE = new AdUnionTool();

    private Context context;
    private Map<String, String> appIds = new HashMap<>();

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    /**
     * @param appIds     the app id for each network id ("tt", "ks", "gdt" ...)
     * @param adSettings the ad settings text, read by the adx SDK
     */
    public void init(Context context, Map<String, String> appIds, String adSettings) {
        this.context = context.getApplicationContext();
        this.appIds = new HashMap<>(appIds);
        AdTool.getAdTool().init(this.context, adSettings);
        TTAdService.init(this.context, getAppId("tt"));
        KsAdService.init(this.context, getAppId("ks"));
        ((Application) this.context).registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
    }

    public Context getContext() {
        return context;
    }

    /** The app id given at start for the network, or "" when none was given. */
    public String getAppId(String sdk) {
        String appId = appIds.get(sdk);
        return appId == null ? "" : appId;
    }
}
