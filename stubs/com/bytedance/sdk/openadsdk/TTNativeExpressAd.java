/* Stand-in for the tt ad network SDK (not the real SDK): written from the calls of this project. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Collections;

/**
 * An express draw ad: a draw feed ad that renders its own view. render() answers on the main
 * looper, with a failure once the ad is destroyed.
 */
public class TTNativeExpressAd {
    private final TTDrawFeedAd feedAd;
    private final FrameLayout expressView;
    private ExpressAdInteractionListener interactionListener;
    private boolean destroyed;

    public TTNativeExpressAd(Context context, String unitId, int index) {
        feedAd = new TTDrawFeedAd(context, unitId, index);
        expressView = new FrameLayout(context);
        expressView.addView(feedAd.getAdView());
    }

    public View getExpressAdView() {
        return expressView;
    }

    public int getInteractionType() {
        return feedAd.getInteractionType();
    }

    public TTDrawFeedAd getFeedAd() {
        return feedAd;
    }

    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        feedAd.setCanInterruptVideoPlay(canInterruptVideoPlay);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        feedAd.setDownloadListener(listener);
    }

    public void setVideoAdListener(final ExpressVideoAdListener listener) {
        feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {
                listener.onVideoLoad();
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                listener.onVideoError(errorCode, extraCode);
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {
                listener.onVideoAdStartPlay();
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {
                listener.onVideoAdPaused();
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {
                listener.onVideoAdContinuePlay();
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                listener.onProgressUpdate(current, duration);
            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
                listener.onVideoAdComplete();
            }
        });
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interactionListener == null) {
                    return;
                }
                if (destroyed) {
                    interactionListener.onRenderFail(expressView, "ad is destroyed", 40004);
                    return;
                }
                feedAd.registerViewForInteraction(expressView, Collections.<View>singletonList(expressView),
                        Collections.<View>emptyList(), new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ad) {
                            }

                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ad) {
                                interactionListener.onAdClicked(view, getInteractionType());
                            }

                            @Override
                            public void onAdShow(TTNativeAd ad) {
                                interactionListener.onAdShow(expressView, getInteractionType());
                            }
                        });
                DisplayMetrics metrics = expressView.getResources().getDisplayMetrics();
                interactionListener.onRenderSuccess(expressView, metrics.widthPixels / metrics.density,
                        metrics.heightPixels / metrics.density);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        feedAd.destroy();
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        /**
         * Nothing in this stub calls onClickRetry; the tt SDK calls it when the user taps retry on
         * a video that failed to play.
         */
        void onClickRetry();
    }
}
