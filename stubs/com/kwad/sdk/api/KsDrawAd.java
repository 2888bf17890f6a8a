/* Stand-in for the ks ad network SDK (not the real SDK): written from the calls of this project. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.StandInAdView;
import standin.StandInNetwork;

/**
 * A draw ad made from its unit id. Its one view reports the show when attached to a window, a
 * click when clicked, and plays its video.
 */
public class KsDrawAd {
    private final String unitId;
    private final int index;
    private StandInAdView drawView;
    private AdInteractionListener listener;

    /**
     * A public constructor in this stub; in the ks SDK the draw ad is an interface whose instances
     * come only from its load calls.
     */
    public KsDrawAd(String unitId, int index) {
        this.unitId = unitId;
        this.index = index;
    }

    public String getId() {
        return unitId + "-" + index;
    }

    public String getTitle() {
        return "ks ad " + unitId + " #" + index;
    }

    public boolean isAppAd() {
        return StandInNetwork.isAppUnit(unitId);
    }

    /** In milliseconds. */
    public long getVideoDuration() {
        return StandInNetwork.VIDEO_DURATION_MS;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        if (drawView != null) {
            return drawView;
        }
        drawView = new StandInAdView(context, getVideoDuration(), StandInNetwork.isPlayable(unitId), true,
                new StandInAdView.Events() {
                    @Override
                    public void onStart() {
                        if (listener != null) {
                            listener.onVideoPlayStart();
                        }
                    }

                    @Override
                    public void onProgress(long current, long duration) {
                    }

                    @Override
                    public void onPause() {
                        if (listener != null) {
                            listener.onVideoPlayPause();
                        }
                    }

                    @Override
                    public void onResume() {
                        if (listener != null) {
                            listener.onVideoPlayResume();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.onVideoPlayEnd();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (listener != null) {
                            listener.onVideoPlayError();
                        }
                    }
                });
        drawView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        StandInAdView.whenShown(drawView, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        return drawView;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
