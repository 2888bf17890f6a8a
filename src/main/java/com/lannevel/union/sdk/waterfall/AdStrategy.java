package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * A waterfall strategy that the loaders report back to.
 */
public interface AdStrategy {

    void onShow();

    void onClick(String sourceName);

    void onLoad(Object ad);

    void onReward(List<String> sourceNames, UnionRewardVideoAd ad);

    /** Loads the next entry after sourceName failed. */
    void loadNext(String sourceName);

    /** True when the strategy has ended the error itself. */
    boolean handleError(int code, String message);

    void showAd(String sdkName, String subUnitId);

    boolean isExhausted();
}
