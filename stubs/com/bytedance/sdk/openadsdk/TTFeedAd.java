/* Stand-in for the tt ad network SDK (not the real SDK): written from the calls of this project. */
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {

    TTImage getVideoCoverImage();

    /** In seconds. */
    double getVideoDuration();

    void setVideoAdListener(VideoAdListener listener);

    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
