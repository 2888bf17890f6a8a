/* Stand-in for the gdt ad network SDK (not the real SDK): written from the calls of this project. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAdView;
import standin.StandInNetwork;

/**
 * A video ad made from its unit id. Bound to a view it reports its exposure when the view is
 * attached to a window and clicks on the given views; an app ad, clicked, downloads the app with
 * status 4 (progress), 8 (downloaded) and 1 (installed). A destroyed ad reports an error instead.
 */
public class NativeUnifiedADData {
    public static final int APP_STATUS_NONE = 0;
    public static final int APP_STATUS_INSTALLED = 1;
    public static final int APP_STATUS_DOWNLOADING = 4;
    public static final int APP_STATUS_DOWNLOADED = 8;

    private final String unitId;
    private final int index;
    private NativeADEventListener eventListener;
    private StandInAdView mediaView;
    private int appStatus = APP_STATUS_NONE;
    private int progress;
    private boolean destroyed;

    public NativeUnifiedADData(String unitId, int index) {
        this.unitId = unitId;
        this.index = index;
    }

    public String getId() {
        return unitId + "-" + index;
    }

    public String getTitle() {
        return "gdt ad " + unitId + " #" + index;
    }

    public String getIconUrl() {
        // The same made-up icon address for every ad of a unit, unlike the gdt SDK, which gives
        // the icon of the ad it served.
        return "http://localhost/gdt/" + unitId + "/icon.png";
    }

    public boolean isAppAd() {
        return StandInNetwork.isAppUnit(unitId);
    }

    public AppMiitInfo getAppMiitInfo() {
        return isAppAd() ? new AppMiitInfo("app of " + unitId) : null;
    }

    /** 2: a video ad. */
    public int getAdPatternType() {
        return 2;
    }

    /** In milliseconds. */
    public int getVideoDuration() {
        return (int) StandInNetwork.VIDEO_DURATION_MS;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews, List<View> creativeViews) {
        // The context and logoParams are ignored in this stub, which draws no ad logo; the gdt SDK
        // places its logo in the container with logoParams.
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (eventListener == null) {
                        return;
                    }
                    if (destroyed) {
                        eventListener.onADError(new AdError(40005, "ad is destroyed"));
                        return;
                    }
                    eventListener.onADClicked();
                    startDownload();
                }
            });
        }
        StandInAdView.whenShown(container, new Runnable() {
            @Override
            public void run() {
                if (eventListener == null) {
                    return;
                }
                if (destroyed) {
                    eventListener.onADError(new AdError(40005, "ad is destroyed"));
                } else {
                    eventListener.onADExposed();
                }
            }
        });
    }

    public void bindMediaView(ViewGroup container, VideoOption option, final NativeADMediaListener listener) {
        mediaView = new StandInAdView(container.getContext(), getVideoDuration(), StandInNetwork.isPlayable(unitId),
                option.autoPlays(), new StandInAdView.Events() {
            @Override
            public void onStart() {
                listener.onVideoLoaded(getVideoDuration());
                listener.onVideoStart();
            }

            @Override
            public void onProgress(long current, long duration) {
            }

            @Override
            public void onPause() {
                listener.onVideoPause();
            }

            @Override
            public void onResume() {
                listener.onVideoResume();
            }

            @Override
            public void onComplete() {
                listener.onVideoCompleted();
            }

            @Override
            public void onError(int code, String message) {
                listener.onVideoError(new AdError(code, message));
            }
        });
        container.removeAllViews();
        container.addView(mediaView);
    }

    private void startDownload() {
        if (!isAppAd() || appStatus != APP_STATUS_NONE) {
            return;
        }
        StandInNetwork.download(new StandInNetwork.DownloadSteps() {
            @Override
            public void onProgress(int percent) {
                changeStatus(APP_STATUS_DOWNLOADING, percent);
            }

            @Override
            public void onFinished() {
                changeStatus(APP_STATUS_DOWNLOADED, 100);
            }

            @Override
            public void onInstalled() {
                changeStatus(APP_STATUS_INSTALLED, 100);
            }
        });
    }

    private void changeStatus(int status, int percent) {
        appStatus = status;
        progress = percent;
        if (eventListener != null) {
            eventListener.onADStatusChanged();
        }
    }

    /** Plays a bound video that has not started yet. */
    public void resume() {
        if (mediaView != null && !destroyed) {
            mediaView.play();
        }
    }

    public void destroy() {
        destroyed = true;
        if (mediaView != null) {
            mediaView.stop();
        }
    }
}
