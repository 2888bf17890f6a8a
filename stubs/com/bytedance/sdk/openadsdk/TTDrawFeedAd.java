/* Stand-in for the tt ad network SDK (not the real SDK): written from the calls of this project. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAdView;
import standin.StandInNetwork;

/**
 * A draw feed ad made from its unit id. Its video plays once its view is attached to a window; a
 * click on a registered view of an app ad downloads the app.
 */
public class TTDrawFeedAd implements TTFeedAd {
    private final String unitId;
    private final int index;
    private final StandInAdView adView;
    private VideoAdListener videoAdListener;
    private TTAppDownloadListener downloadListener;
    private boolean downloading;

    public TTDrawFeedAd(Context context, String unitId, int index) {
        this.unitId = unitId;
        this.index = index;
        adView = new StandInAdView(context, StandInNetwork.VIDEO_DURATION_MS, StandInNetwork.isPlayable(unitId), true,
                new StandInAdView.Events() {
                    @Override
                    public void onStart() {
                        if (videoAdListener != null) {
                            videoAdListener.onVideoLoad(TTDrawFeedAd.this);
                            videoAdListener.onVideoAdStartPlay(TTDrawFeedAd.this);
                        }
                    }

                    @Override
                    public void onProgress(long current, long duration) {
                        if (videoAdListener != null) {
                            videoAdListener.onProgressUpdate(current, duration);
                        }
                    }

                    @Override
                    public void onPause() {
                        if (videoAdListener != null) {
                            videoAdListener.onVideoAdPaused(TTDrawFeedAd.this);
                        }
                    }

                    @Override
                    public void onResume() {
                        if (videoAdListener != null) {
                            videoAdListener.onVideoAdContinuePlay(TTDrawFeedAd.this);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (videoAdListener != null) {
                            videoAdListener.onVideoAdComplete(TTDrawFeedAd.this);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (videoAdListener != null) {
                            videoAdListener.onVideoError(code, 0);
                        }
                    }
                });
    }

    public String getId() {
        return unitId + "-" + index;
    }

    @Override
    public String getTitle() {
        return "tt ad " + unitId + " #" + index;
    }

    @Override
    public String getDescription() {
        return "tt ad of unit " + unitId;
    }

    /**
     * The texts here are built from the unit id and index, whereas the tt SDK returns the ones
     * sent with the loaded ad.
     */
    @Override
    public String getButtonText() {
        return getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ? "立即下载" : "查看详情";
    }

    @Override
    public TTImage getIcon() {
        return new TTImage("http://localhost/tt/" + unitId + "/icon.png");
    }

    @Override
    public TTImage getVideoCoverImage() {
        return new TTImage("http://localhost/tt/" + unitId + "/cover.png");
    }

    @Override
    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(28, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    @Override
    public int getInteractionType() {
        return StandInNetwork.isAppUnit(unitId)
                ? TTAdConstant.INTERACTION_TYPE_DOWNLOAD : TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    @Override
    public double getVideoDuration() {
        return StandInNetwork.VIDEO_DURATION_MS / 1000.0;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    /** The stand-in's video can always be interrupted, so this changes nothing. */
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        // Click and creative views get the same listener here, and every click calls
        // onAdCreativeClick, never onAdClicked, then tries the download; in the tt SDK, views in
        // clickViews report onAdClicked and only creativeViews report onAdCreativeClick.
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    listener.onAdCreativeClick(clicked, TTDrawFeedAd.this);
                    startDownload();
                }
            });
        }
        StandInAdView.whenShown(container, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(TTDrawFeedAd.this);
            }
        });
    }

    private void startDownload() {
        if (downloading || getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        downloading = true;
        final String fileName = unitId + ".apk";
        final long totalBytes = 1024 * 1024;
        StandInNetwork.download(new StandInNetwork.DownloadSteps() {
            @Override
            public void onProgress(int percent) {
                if (downloadListener != null) {
                    downloadListener.onDownloadActive(totalBytes, totalBytes * percent / 100, fileName, getTitle());
                }
            }

            @Override
            public void onFinished() {
                if (downloadListener != null) {
                    downloadListener.onDownloadFinished(totalBytes, fileName, getTitle());
                }
            }

            @Override
            public void onInstalled() {
                if (downloadListener != null) {
                    downloadListener.onInstalled(fileName, getTitle());
                }
            }
        });
    }

    @Override
    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    @Override
    public void destroy() {
        adView.stop();
    }
}
