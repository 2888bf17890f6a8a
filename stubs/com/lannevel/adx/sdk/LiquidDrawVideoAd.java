/* Stand-in for the adx exchange SDK (not served; a small working replacement written from the calls of this project). */
package com.lannevel.adx.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import standin.StandInAdView;
import standin.StandInNetwork;

/**
 * The exchange's own draw-video ad for a unit id. render() answers on the main looper with the
 * view and its size in dp; the video plays from startVideo().
 */
public class LiquidDrawVideoAd {
    private final String unitId;
    private StandInAdView view;
    private InteractionListener listener;

    public LiquidDrawVideoAd(Context context, String unitId) {
        this.unitId = unitId;
        view = new StandInAdView(context, StandInNetwork.VIDEO_DURATION_MS, StandInNetwork.isPlayable(unitId), false,
                new StandInAdView.Events() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(long current, long duration) {
                    }

                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onResume() {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (listener != null) {
                    listener.onAdClicked(clicked, 0);
                }
            }
        });
        StandInAdView.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(view, 0);
                }
            }
        });
    }

    public String getId() {
        return "adx-" + unitId;
    }

    public String getTitle() {
        return "adx ad " + unitId;
    }

    /** In seconds. */
    public double getDuration() {
        return StandInNetwork.VIDEO_DURATION_MS / 1000.0;
    }

    /** Null once destroyed. */
    public View getView() {
        return view;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (view == null) {
                    listener.onRenderFail(null, "ad is destroyed", 40004);
                    return;
                }
                DisplayMetrics metrics = view.getResources().getDisplayMetrics();
                listener.onRenderSuccess(view, metrics.widthPixels / metrics.density,
                        metrics.heightPixels / metrics.density);
            }
        });
    }

    public void startVideo() {
        if (view != null) {
            view.play();
        }
    }

    public void destroy() {
        if (view != null) {
            view.stop();
            view = null;
        }
    }

    public interface InteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View drawView, float cellWidth, float cellHeight);
    }
}
