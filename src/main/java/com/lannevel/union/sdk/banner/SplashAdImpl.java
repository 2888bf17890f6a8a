/*
 * Holds the view and source of one splash ad, which LoadResults.splash builds from the network's
 * answer.
 */
package com.lannevel.union.sdk.banner;

import android.view.View;

import com.lannevel.union.sdk.UnionSplashAd;

/**
 * A loaded splash ad from one network.
 */
public final class SplashAdImpl implements UnionSplashAd {
    /**
     * The first view in the list the network returned.
     */
    private final View splashView;
    private final String source;

    public SplashAdImpl(View splashView, String source) {
        this.splashView = splashView;
        this.source = source;
    }

    @Override
    public View getSplashView() {
        return splashView;
    }

    @Override
    public String getSource() {
        return source;
    }
}
