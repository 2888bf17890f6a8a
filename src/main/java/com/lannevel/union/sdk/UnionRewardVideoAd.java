package com.lannevel.union.sdk;

/**
 * A loaded full-screen video ad and the network it came from.
 */
public interface UnionRewardVideoAd {

    String getSource();

    interface UnionRewardVideoAdListener {
        void onLoad(UnionRewardVideoAd ad);

        void onError(int code, String message);
    }
}
