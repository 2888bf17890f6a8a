package com.lannevel.union.sdk;

import android.view.View;

import java.util.List;

/**
 * A draw-video ad from one network, wrapped for the app.
 */
public interface UnionDrawVideoAd {

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    void setCustomItemClickListener(CustomItemClickListener customItemClickListener);

    String getCpm();

    String getWfSort();

    double getVideoDuration();

    int getProType();

    String getCacheTime();

    boolean isValid();

    View getDrawView();

    String getId();

    String getTitle();

    String getSource();

    void release();

    void resume();

    void destroy();

    void render();

    String source();

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener videoListener);

    /**
     * What the loader learned of the ad: its facts from the network and the slot's waterfall values.
     */
    class AdInfo {
        public String cpm;
        public String wfSort;
        public String adId;
        public String title;
        public String source;
        public String appName;
        public String iconUrl;
        /** In milliseconds. */
        public double videoDuration;
        /** 1 for an app-download ad, 0 for a landing page. */
        public int proType;
        /** In milliseconds; 0 keeps the default. */
        public long validTime;
        public UnionAdSlot unionAd;
        /** The network's own ad object. */
        public Object adData;
    }

    interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface CustomItemClickListener {
        void onTitleClick(int type);

        void onCancel();

        void onDownload();
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }

    interface UnionDrawVideoAdListener {
        void onLoad(List<UnionDrawVideoAd> ads);

        void onError(int code, String message);
    }
}
