package com.lannevel.union.sdk;

import android.view.View;

/**
 * A loaded splash ad: its view and the network it came from.
 */
public interface UnionSplashAd {

    View getSplashView();

    String getSource();

    interface UnionSplashAdListener {
        void onLoad(UnionSplashAd ad);

        void onError(int code, String message);
    }
}
