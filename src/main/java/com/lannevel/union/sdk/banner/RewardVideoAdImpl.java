package com.lannevel.union.sdk.banner;

import com.lannevel.union.sdk.UnionRewardVideoAd;

/**
 * A loaded full-screen video ad from one network.
 */
public final class RewardVideoAdImpl implements UnionRewardVideoAd {
    private final String source;

    public RewardVideoAdImpl(String source) {
        this.source = source;
    }

    @Override
    public String getSource() {
        return source;
    }
}
