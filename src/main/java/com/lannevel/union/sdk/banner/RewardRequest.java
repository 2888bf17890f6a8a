package com.lannevel.union.sdk.banner;

import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.waterfall.AdStrategy;

/**
 * A full-screen ad request: where the ad and the error go, the source that asked, and the
 * strategy that the loaders report to (null when there is none).
 */
public class RewardRequest {
    public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    public UnionRewardVideoAd.UnionRewardVideoAdListener errorListener;
    public String sourceName;
    public AdStrategy strategy;
}
