/*
 * Wraps one loaded draw-video ad from one of four sources, tagged "tt", "ks", "gdt" or "adx" by
 * the constructor that ran, behind the UnionDrawVideoAd interface. The getters branch on that tag
 * and read either the source's ad object or the shared AdInfo. setInteractionListener does the
 * real rendering work. It builds or fetches the view for the source and wires the source's click,
 * show, video and download callbacks to AdReporter, DrawAdPreloader and the caller's listeners. It
 * then reports render success, at once for the tt feed, ks and gdt cases and later through
 * callbacks for tt express and adx. render() is meant to run after that: it starts the adx video,
 * or replays the detail-card animation on the tt feed layout that setInteractionListener built.
 * release() and destroy() share the teardown, each handling a different subset of the source
 * objects.
 */
package com.lannevel.union.sdk.banner;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.download.DownloadRecorder;
import com.lannevel.union.sdk.preload.DrawAdPreloader;
import com.lannevel.union.sdk.report.AdReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Each constructor sets exactly one of the five source ad fields, so the "source != null" checks
 * below pick the branch for that one source; both tt constructors rely on the default tag "tt".
 */
public final class DrawVideoAdImpl implements UnionDrawVideoAd {

    //tt
    private TTDrawFeedAd ttDrawFeedAd;
    /**
     * Only the tt express constructor sets this; the tt branches tell feed from express by which
     * of ttDrawFeedAd and ttExpressAd is non-null.
     */
    private TTNativeExpressAd ttExpressAd;

    //ks
    private KsDrawAd ksDrawAd;

    //gdt
    private NativeUnifiedADData gdtAdData;

    /**
     * When this is set, getVideoDuration, getDrawView, getId and getTitle answer from it directly,
     * without reading adInfo.
     */
    private LiquidDrawVideoAd adxDrawAd;

    /**
     * The tag is compared with equalsIgnoreCase everywhere and is also passed as the source name
     * in error reports; getSource() returns it, while source() returns adInfo.source instead.
     */
    private String source = "tt";


    /**
     * Set on each start and resume, and reset to 0 on pause. Play time reported on pause is now
     * minus this value.
     */
    long playStartTime = 0;

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * The reporting callbacks read the adInfo field when they fire, so replacing it after
     * rendering changes what later show, click, play-time and download reports carry.
     */
    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Shared metadata for every source: the getters fall back to defaults when it is null, and
     * every AdReporter call and DownloadRecorder.recordDownload receive it.
     */
    AdInfo adInfo;

    /**
     * Set once by setInteractionListener, which returns early while this is non-null; release()
     * clears it, so a later setInteractionListener call can wire the ad again.
     */
    UnionDrawVideoAd.InteractionListener interactionListener;

    /**
     * The listener receives title clicks and download-dialog choices, but only from the tt feed
     * layout in scenes 1 to 3 and the gdt layout outside scene 0; it is read when the click
     * happens, so it can be set after rendering.
     */
    @Override
    public void setCustomItemClickListener(UnionDrawVideoAd.CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;

    /**
     * The adx and tt express constructors never assign this, so it stays 0 for them;
     * setInteractionListener, render and createGdtView choose layouts and countdown behaviour from
     * the values 0, 1, 2 and 3.
     */
    int scene;

    /**
     * createTime is stamped here for isValid and getCacheTime; the scene is read from the slot, so
     * this constructor needs a non-null slot.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ttDrawFeedAd, AdInfo adInfo, UnionAdSlot unionAdSlot) {
        this.ttDrawFeedAd = ttDrawFeedAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = unionAdSlot;
        this.scene = unionAdSlot.getScene();
    }

    /**
     * source stays at the default "tt" and scene stays 0, which sends this instance down the
     * express branches.
     */
    public DrawVideoAdImpl(TTNativeExpressAd ad, AdInfo adInfo, UnionAdSlot slot) {
        this.ttExpressAd = ad;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = slot;
    }

    /**
     * Unlike the tt feed constructor, the scene comes from the argument rather than from the slot.
     */
    public DrawVideoAdImpl(KsDrawAd ksDrawAd, AdInfo adInfo, int scene, UnionAdSlot slot) {
        this.source = "ks";
        this.ksDrawAd = ksDrawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.createTime = System.currentTimeMillis();
        this.adSlot = slot;
    }

    /**
     * scene is left at 0; the view, id, title and duration of this ad all come from adxDrawAd.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd adxDrawAd, AdInfo adInfo, UnionAdSlot slot) {
        this.source = "adx";
        this.adxDrawAd = adxDrawAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = slot;
    }


    /**
     * The scene comes from the argument; createGdtView later reads it to choose among the scene 0,
     * scene 1 and scene 3 layouts.
     */
    public DrawVideoAdImpl(NativeUnifiedADData gdtAdData, AdInfo adInfo, int scene, UnionAdSlot slot) {
        this.source = "gdt";
        this.gdtAdData = gdtAdData;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = slot;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Returns "0" only when adInfo is missing; otherwise it returns adInfo.cpm unchanged, even if
     * that string is null or empty.
     */
    @Override
    public String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    /**
     * Returns "" when adInfo is missing, otherwise adInfo.wfSort as stored.
     */
    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    /**
     * Answers in seconds. adx gives its own duration. tt, ks and gdt convert adInfo.videoDuration,
     * which the countdown timers treat as milliseconds.
     */
    @Override
    public double getVideoDuration() {

        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getDuration();
            }
        }

        // The tt, ks and gdt branches read the same adInfo; any other tag, including "adx" with a
        // null adxDrawAd, returns 0.
        AdInfo info;
        if ("tt".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                info = adInfo;
            } else {
                return 0;
            }
        } else if ("ks".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                info = adInfo;
            } else {
                return 0;
            }
        } else if ("gdt".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                info = adInfo;
            } else {
                return 0;
            }
        } else {
            return 0;
        }

        // Floating-point division keeps the fraction: a videoDuration of 15500 ms returns 15.5.
        return info.videoDuration / 1000.0;
    }

    /**
     * -1 marks a missing adInfo; otherwise proType is returned as stored.
     */
    @Override
    public int getProType() {
        if (adInfo == null) {
            return -1;
        } else {
            return adInfo.proType;
        }
    }

    /**
     * Whole seconds since construction, truncated and returned as a string: an ad created 61,500
     * ms ago gives "61".
     */
    @Override
    public String getCacheTime() {
        long currentTime = System.currentTimeMillis();
        long time = (currentTime - createTime) / 1000;
        return time + "";
    }

    /**
     * Passed to DrawAdPreloader.preloadDrawAdWf from every show or exposure callback, so each
     * display of this ad starts a preload for the same slot.
     */
    UnionAdSlot adSlot;

    /**
     * Set by each constructor to the wall-clock time in milliseconds; isValid and getCacheTime
     * measure from it.
     */
    private long createTime = 0;

    @Override
    public boolean isValid() {
        // default validity is 20 minutes unless the ad info provides one
        long validTime = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : 60 * 20 * 1000L;
        // validTime is in milliseconds. With no positive validTime the limit is 1,200,000 ms, so
        // an ad created 1,300,000 ms ago is invalid, while one created 900,000 ms ago is still
        // valid.
        return System.currentTimeMillis() - createTime < validTime;
    }

    /**
     * For the tt feed and gdt sources this returns drawView, which exists only after
     * setInteractionListener has run and is null again after release(). The tt express and ks
     * cases ask their SDK object on every call; ks passes the current activity each time.
     */
    @Override
    public View getDrawView() {

        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getView();
            }
        }

        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            return drawView;
        }

        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }

        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }

        if ("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            return drawView;
        }

        // A tag that matches no non-null source object, for example after release() has nulled the
        // adx, feed tt or ks ad, yields null.
        return null;
    }

    /**
     * Follows the same dispatch as getTitle: adx asks its own object; tt, ks and gdt read
     * adInfo.adId; anything else, or a missing adInfo, gives "".
     */
    @Override
    public String getId() {
        AdInfo info;
        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getId();
            }
        }
        if ("tt".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                info = adInfo;
            } else {
                return "";
            }
        } else if ("ks".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                info = adInfo;
            } else {
                return "";
            }
        } else if ("gdt".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                info = adInfo;
            } else {
                return "";
            }
        } else {
            return "";
        }

        return info.adId;
    }

    /**
     * For tt, ks and gdt the title comes from adInfo rather than from the SDK object, so it
     * matches what setAdInfo last stored.
     */
    @Override
    public String getTitle() {
        AdInfo info;

        if ("adx".equalsIgnoreCase(source)) {
            if (adxDrawAd != null) {
                return adxDrawAd.getTitle();
            }
        }
        if ("tt".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                info = adInfo;
            } else {
                return "";
            }
        } else if ("ks".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                info = adInfo;
            } else {
                return "";
            }
        } else if ("gdt".equalsIgnoreCase(source)) {
            if (adInfo != null) {
                info = adInfo;
            } else {
                return "";
            }
        } else {
            return "";
        }

        return info.title;
    }

    @Override
    public String getSource() {
        return source;
    }

    /**
     * Drops references and stops UI work. Only the adx and tt express objects get a destroy call
     * here; the feed tt and gdt objects are destroyed in destroy(). gdtAdData is kept, so resume()
     * and destroy() still reach it after release.
     */
    @Override
    public void release() {

        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }

        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }

        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }

        if (ksDrawAd != null) {
            ksDrawAd = null;
        }

        // Cancelling the animator also runs its cancel listener, which clears the pending button
        // callbacks posted on detailHandler.
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }

        viewHolder = null;
        gdtViewHolder = null;
        drawView = null;

        // countDownTimer is static, so this cancels whichever countdown is current for the class,
        // even one started by another instance.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // With interactionListener null again, a later setInteractionListener call passes its
        // early-return check and re-wires the ad.
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    /**
     * Only the gdt object is forwarded a resume; the other sources manage playback themselves.
     */
    @Override
    public void resume() {
        if (gdtAdData != null) {
            gdtAdData.resume();
        }
    }

    /**
     * Must run after release() to be of use for the feed tt ad: release() nulls ttDrawFeedAd,
     * after which only the gdt ad is destroyed here.
     */
    @Override
    public void destroy() {

        if (gdtAdData != null) {
            gdtAdData.destroy();
        }

        if (ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }
    }

    /**
     * Inflated root view for the tt feed and gdt cases, assigned inside setInteractionListener and
     * createGdtView and returned by getDrawView.
     */
    private View drawView;
    /**
     * Holder for the feed layout used outside scenes 1 to 3; render() drives its detail-card
     * animation and needs setInteractionListener to have created it.
     */
    DrawVideoAdViewHolder viewHolder;
    /**
     * Holder for the scene 1 to 3 tt feed layout; the tt countdown ticks write into its
     * ad_video_time.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * Set by createGdtView; the gdt callbacks read it when they fire to update labels and the
     * countdown text.
     */
    private GDTDrawVideoAdViewHolder gdtViewHolder;

    /**
     * Only one detail animation runs per instance: render() cancels the previous one before
     * loading a new one, and release() cancels it.
     */
    private Animator detailAnimator;
    /**
     * Created on each animation start, on the thread that started the animator; onAnimationCancel
     * removes its pending callbacks.
     */
    private Handler detailHandler;

    /**
     * Milliseconds left on the scene 1 countdown. Each tick lowers it by 1000, and the ks and gdt
     * resume callbacks restart the timer from it.
     */
    long remainTime;

    /**
     * Static, so one countdown exists across all instances; every start path cancels and nulls the
     * current timer before creating a new one.
     */
    static CountDownTimer countDownTimer;

    /**
     * The adx video is started on the main thread through a Handler on the main looper, whatever
     * thread calls render. The feed tt ad outside scenes 1 to 3 replays the detail-card sequence.
     * All other cases do nothing here.
     */
    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });
            return;
        }

        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {

            // This path relies on viewHolder, which setInteractionListener fills only in its
            // non-1/2/3 branch; scene 1 to 3 ads skip the sequence entirely.
            if (scene != 1 && scene != 2 && scene != 3) {
                if (detailAnimator != null) {
                    detailAnimator.cancel();
                    detailAnimator = null;
                }
                // Reset to the start state before each run: action button hidden, card hidden and
                // shifted 1000 px left, detail block back at x 0, and old view animations cleared.
                // This way a repeated render() replays from the same layout.
                viewHolder.btn_video_ad_action.setVisibility(View.GONE);
                viewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                viewHolder.rl_ad_detail_card.setTranslationX(-1000);
                viewHolder.rl_ad_detail_card.clearAnimation();
                viewHolder.ll_ad_detail.setTranslationX(0);
                viewHolder.ll_ad_detail.clearAnimation();

                // The button stays unselected until the 5000 ms callback posted from
                // onAnimationStart selects it.
                viewHolder.btn_video_ad_action.setSelected(false);

                // The animator comes from the draw_video_detail_anim resource and moves
                // ll_ad_detail; the listener below chains the card slide-in to its end.
                detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                detailAnimator.setTarget(viewHolder.ll_ad_detail);

                detailAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // The handler is bound to the thread that starts the animator. The
                        // button appears 3000 ms after the animation starts and switches to its
                        // selected look at 5000 ms.
                        detailHandler = new Handler();
                        detailHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                            }
                        }, 3000);

                        detailHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.btn_video_ad_action.setSelected(true);
                            }
                        }, 5000);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Once the detail animation ends, the card shows and slides from -1000
                        // back to 0 over 300 ms.
                        viewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                        viewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // Removing every callback and message keeps a cancelled run, from
                        // release() or a repeated render(), from showing or selecting the button
                        // later.
                        detailHandler.removeCallbacksAndMessages(null);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                detailAnimator.start();

            }

        }
    }

    /**
     * Unlike getSource(), which returns the tag, this returns adInfo.source, or null when adInfo
     * is missing.
     */
    @Override
    public String source() {
        if (adInfo != null) {
            return adInfo.source;
        } else {
            return null;
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 16 dp at density 1.33 is 21.28,
     * which becomes 21.78 and then 21 px.
     */
    private static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * Rendering entry point. It stores the listener, then builds or fetches the view for the
     * source and registers the SDK callbacks, reporting render success or failure to the listener.
     * Each source branch returns, and a second call is ignored while a listener is stored.
     */
    @Override
    public void setInteractionListener(final InteractionListener listener) {
        if (this.interactionListener != null) {
            return;
        }
        interactionListener = listener;

        // For adx only render success is forwarded. The clicks, shows and render failures from
        // adxDrawAd are neither passed on nor reported here, and render() is called only after the
        // listener is attached.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onRenderFail(View view, String message, int code) {

                }

                @Override
                public void onRenderSuccess(View drawView, float cellWidth, float cellHeight) {
                    listener.onRenderSuccess(drawView, cellWidth, cellHeight);
                }
            });
            adxDrawAd.render();
            return;
        }

        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {

            // Scenes 1 to 3 use the tt-specific layout and holder; every other scene, including
            // the default 0, uses the generic feed layout in the else branch.
            if (scene == 1 || scene == 2 || scene == 3) {

                TTDrawFeedAd ad = ttDrawFeedAd;
                if (ad != null) {
                    Context context = AdUnionTool.getAdTool().getContext();
                    ad.setCanInterruptVideoPlay(true);
                    //initialize
                    drawView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttViewHolder = new TTDrawVideoAdViewHolder(drawView);

                    // In scene 3 the info panel starts hidden; the onAdShow callback below slides
                    // it in later.
                    if (scene == 3) {
                        ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }

                    ttViewHolder.video_layout.setVisibility(View.VISIBLE);

                    // The SDK's video view is fetched here but attached only at the end of the
                    // branch, after every listener has been registered.
                    View adView = ad.getAdView();

                    ad.setCanInterruptVideoPlay(true);

                    if (ad.getVideoCoverImage() != null && ad.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ad.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                    }

                    ttViewHolder.ad_title.setText(ad.getTitle());


                    // The action label depends only on the interaction type: download ads get the
                    // download string, and every other type gets the landing string.
                    ttViewHolder.ad_action.setText(ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    // In scene 1 the countdown text is shown only when adInfo carries a positive
                    // duration, and the description is the fixed reward string; scenes 2 and 3
                    // hide the countdown and repeat the title as description.
                    if (scene == 1) {

                        if (adInfo != null && adInfo.videoDuration > 0) {
                            ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttViewHolder.tv_ad_desc.setText(ad.getTitle());
                    }

                    // Container and action area are always registered as click views, and the
                    // creative list stays empty. The title joins the click views only for
                    // non-download ads, while download ads get the confirmation-dialog handler
                    // below.
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(ttViewHolder.layout_container_ad);
                    ArrayList<View> creativeViewList = new ArrayList<>();

                    if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        clickViewList.add(ttViewHolder.layoutTitle);
                    } else {
                        ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                                // The dialog is built on every title click, but it is shown only
                                // when the current activity exists and is not destroyed or
                                // finishing; the title-click notification is sent in either case.
                                Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                    @Override
                                    public void onCancel() {
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onCancel();
                                        }
                                    }

                                    @Override
                                    public void onDownload() {
                                        // Clicking layoutAction, a registered click view, hands
                                        // the download start to the SDK's own click handling.
                                        ttViewHolder.layoutAction.performClick();
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onDownload();
                                        }
                                    }
                                }, adInfo);


                                if (customItemClickListener != null) {
                                    // tt passes the SDK interaction type to onTitleClick, while
                                    // the gdt layout passes its ad pattern type.
                                    customItemClickListener.onTitleClick(ad.getInteractionType());
                                }

                                if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                    dialog.show();
                                }

                            }
                        });
                    }

                    clickViewList.add(ttViewHolder.layoutAction);

                    // onAdClicked is empty here, so clicks are counted and forwarded only through
                    // onAdCreativeClick, with type 0.
                    ad.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {

                            AdReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        // Each show notifies the listener with a null view, reports both show and
                        // expose, and starts a preload for the same slot.
                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }

                            AdReporter.reportShow(adInfo);
                            AdReporter.reportExpose(adInfo);

                            DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);


                            // in scene 3, slide the ad info panel in after a delay
                            final RelativeLayout target = ttViewHolder != null ? ttViewHolder.adInfoContainer : null;
                            if (target != null) {
                                try {
                                    if (scene == 3) {
                                        // The two delays add up: the panel slides in 3000 + 500 =
                                        // 3500 ms after the show. The TranslateAnimation starts
                                        // one own height below its place (1.0 relative to self)
                                        // and ends at 0 over 400 ms.
                                        target.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (target != null) {
                                                    final TranslateAnimation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                                                    slideUp.setDuration(400);
                                                    target.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            target.setVisibility(View.VISIBLE);
                                                            target.startAnimation(slideUp);
                                                        }
                                                    }, 500);
                                                }
                                            }
                                        }, 3000);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    });

                    ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {

                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            // Errors are reported with source "tt", code 60009 and the two SDK
                            // codes joined by a colon, so errorCode 5 and extraCode 2 give "5:2".
                            AdReporter.reportError(adInfo.unionAd, "tt", 60009, errorCode+":"+extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            // playStartTime marks the start of the play segment that the next
                            // pause callback measures.
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }

                            // Only scene 1 ads with a positive duration run the on-screen
                            // countdown, which ticks every 1000 ms over the whole duration.
                            if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }

                                // Example: videoDuration 15000 sets remainTime to 15000, and the
                                // timer runs 15000 ms with one tick per second.
                                remainTime = (long) adInfo.videoDuration;

                                countDownTimer = new CountDownTimer(remainTime, 1000) {
                                    @Override
                                    public void onTick(long downTime) {
                                        try {
                                            // remainTime falls by 1000 per tick, independent of
                                            // downTime. The label uses downTime/1000, which
                                            // truncates, so 14,999 ms shows "14s". onFinish is
                                            // empty, so the last label stays as it was.
                                            remainTime = remainTime - 1000;
                                            if (downTime < 0) {

                                                ttViewHolder.ad_video_time.setText("0s");

                                            } else {

                                                ttViewHolder.ad_video_time.setText((downTime / 1000) + "s");

                                            }
                                        } catch (Exception e) {

                                        }
                                        BLogger.d("UAD_LOG", "downTime=" + downTime);
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };

                                countDownTimer.start();
                            }


                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {


                            // The reported play time is the length of the current segment, since
                            // playStartTime is reset on start and continue: a pause 8,200 ms after
                            // continue reports 8200. Zeroing playStartTime ends the segment.
                            AdReporter.reportPlayTime(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;

                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }

                            // The timer is cancelled but not nulled, and remainTime keeps its
                            // value. Unlike the ks and gdt paths, the tt continue callback does
                            // not restart the countdown.
                            if( countDownTimer != null ){
                                countDownTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });

                    // Download listeners are attached only for download-type ads. The two flags
                    // make sure the download start and finish are each reported once per listener,
                    // however often the SDK repeats those callbacks.
                    if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ad.setDownloadListener(new TTAppDownloadListener() {

                            private boolean finishRecorded;
                            private boolean activeRecorded;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeRecorded) {
                                    AdReporter.reportDownloadStart(adInfo);
                                    activeRecorded = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!finishRecorded) {
                                    AdReporter.reportDownloadFinish(adInfo);
                                    if( adInfo != null ){
                                        // The download is recorded only when adInfo exists,
                                        // whereas the finish report above is sent either way.
                                        DownloadRecorder.recordDownload(adInfo.adData, adInfo);
                                    }
                                    finishRecorded = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }

                    // Clearing the container first keeps a single SDK video view in video_layout.
                    ttViewHolder.video_layout.removeAllViews();
                    ttViewHolder.video_layout.addView(adView);


                }
            } else {

                TTDrawFeedAd ad = ttDrawFeedAd;
                if (ad != null) {
                    Context context = AdUnionTool.getAdTool().getContext();
                    ad.setCanInterruptVideoPlay(true);
                    drawView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    viewHolder = new DrawVideoAdViewHolder(drawView);
                    viewHolder.video_layout.setVisibility(View.VISIBLE);
                    View adView = ad.getAdView();

                    ad.setCanInterruptVideoPlay(true);

                    // The icon URL, when present, loads into both the head icon and the app icon;
                    // otherwise both show the SDK's ad logo bitmap.
                    if (ad.getIcon() != null && ad.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(ad.getIcon().getImageUrl()).into(viewHolder.iv_head_icon);
                        Glide.with(context).load(ad.getIcon().getImageUrl()).into(viewHolder.iv_app_icon);
                    } else {
                        viewHolder.iv_head_icon.setImageBitmap(ad.getAdLogo());
                        viewHolder.iv_app_icon.setImageBitmap(ad.getAdLogo());
                    }

                    if (ad.getVideoCoverImage() != null && ad.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ad.getVideoCoverImage().getImageUrl()).into(viewHolder.img_thumb);
                    }

                    viewHolder.user_nick_name.setText(ad.getTitle());
                    viewHolder.tv_app_name.setText(ad.getTitle());
                    viewHolder.tv_desc.setText(ad.getDescription());
                    viewHolder.tv_app_desc.setText(ad.getDescription());

                    // The logo drawable gets explicit bounds of 28 by 16 dp, which ImageSpan needs
                    // to size the inline image.
                    Drawable image = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    image.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));


                    ImageSpan span = new ImageSpan(image);
                    SpannableString spannableString = new SpannableString(" ad");
                    // The span covers the characters from index 1 to index 3, the two letters
                    // after the leading space, so the logo image replaces them. The space keeps
                    // the logo apart from the description it is appended to.
                    spannableString.setSpan(span, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    viewHolder.tv_desc.append(spannableString);

                    viewHolder.video_layout.removeAllViews();
                    viewHolder.video_layout.addView(adView);

                    // The code treats the SDK duration as seconds: 15.5 becomes 15500, the
                    // progress bar maximum in milliseconds.
                    int adTotalDuration = (int) (ad.getVideoDuration() * 1000);

                    viewHolder.pb_ad.setMax(adTotalDuration);

                    viewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closing slides the card 1000 px left over 300 ms; its end listener
                            // then brings ll_ad_detail back to x 0.
                            viewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // The translation check restores the detail block only when
                                    // the card actually ended at -1000.
                                    if (viewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                        viewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            }).start();
                        }
                    });

                    viewHolder.tv_video_ad_action.setSelected(true);

                    // A " >" suffix is added only when the SDK button text equals the view_detail
                    // string resource; any other text is shown unchanged on both action views.
                    if (context.getResources().getString(R.string.view_detail).equals(ad.getButtonText())) {
                        viewHolder.btn_video_ad_action.setText(ad.getButtonText() + " >");
                        viewHolder.tv_video_ad_action.setText(ad.getButtonText() + " >");
                    } else {
                        viewHolder.btn_video_ad_action.setText(ad.getButtonText());
                        viewHolder.tv_video_ad_action.setText(ad.getButtonText());
                    }

                    // Both action views and the container are click views here, and the creative
                    // list again stays empty.
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(viewHolder.layout_container_ad);
                    ArrayList<View> creativeViewList = new ArrayList<>();
                    clickViewList.add(viewHolder.btn_video_ad_action);
                    clickViewList.add(viewHolder.tv_video_ad_action);
                    ad.registerViewForInteraction(viewHolder.layout_container_ad, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {

                            AdReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }

                            AdReporter.reportShow(adInfo);
                            AdReporter.reportExpose(adInfo);

                            DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                        }
                    });

                    // This layout has no countdown text, so the video callbacks only forward
                    // events and report play time, completion and errors.
                    ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            AdReporter.reportError(adInfo.unionAd, "tt", 60009, errorCode+":"+extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {

                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {

                            AdReporter.reportPlayTime(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;

                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });

                    if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ad.setDownloadListener(new TTAppDownloadListener() {

                            private boolean finishRecorded;
                            private boolean activeRecorded;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeRecorded) {
                                    AdReporter.reportDownloadStart(adInfo);
                                    activeRecorded = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!finishRecorded) {
                                    AdReporter.reportDownloadFinish(adInfo);
                                    if( adInfo != null ){
                                        DownloadRecorder.recordDownload(adInfo.adData, adInfo);
                                    }
                                    finishRecorded = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }

                }
            }

            // Both feed tt branches report success synchronously with drawView and zero sizes,
            // before any SDK show or video callback.
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }


        // The gdt view is built synchronously and reported at once with zero sizes; exposure and
        // errors come later through the event listener set in createGdtView.
        if ("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            drawView = createGdtView(gdtAdData);
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }

        // The express SDK renders on its own: success and failure reach the listener through
        // onRenderSuccess and onRenderFail, and the render() call at the end of the branch starts
        // that after all listeners are in place.
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            ttExpressAd.setCanInterruptVideoPlay(true);
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                // Express clicks pass through the SDK's view and type, and each click is reported.
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }

                    AdReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }

                    AdReporter.reportShow(adInfo);
                    AdReporter.reportExpose(adInfo);

                    DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });

            // The express video callbacks carry no ad argument but otherwise mirror the feed ones:
            // they track play segments and forward every event except onClickRetry.
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {

                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    AdReporter.reportError(adInfo.unionAd, "tt", 60009, errorCode+":"+extraCode);

                }

                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {

                    AdReporter.reportPlayTime(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;

                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onClickRetry() {

                }
            });

            if (ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {

                    private boolean finishRecorded;
                    private boolean activeRecorded;

                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!activeRecorded) {
                            AdReporter.reportDownloadStart(adInfo);
                            activeRecorded = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!finishRecorded) {
                            AdReporter.reportDownloadFinish(adInfo);
                            if( adInfo != null ){
                                DownloadRecorder.recordDownload(adInfo.adData, adInfo);
                            }
                            finishRecorded = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }

            // Called last, so render results cannot arrive before the interaction, video and
            // download listeners are installed.
            ttExpressAd.render();
            return;
        }

        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {

            // ks reports success immediately, using the current activity's screen width in dp and
            // the value of UIUtils.getHeight, before the ad listener below is set.
            if (listener != null) {
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), width, height);
            }

            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }

                    AdReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }

                    AdReporter.reportShow(adInfo);
                    AdReporter.reportExpose(adInfo);

                    DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoPlayStart");

                    // Same scene 1 countdown as the tt feed path: the previous static timer is
                    // cancelled, then a new one runs for adInfo.videoDuration milliseconds.
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }

                        remainTime = (long) adInfo.videoDuration;

                        countDownTimer = new CountDownTimer(remainTime, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    remainTime = remainTime - 1000;
                                    if (downTime < 0) {

                                        ksViewHolder.ad_video_time.setText("0s");

                                    } else {

                                        ksViewHolder.ad_video_time.setText((downTime / 1000) + "s");

                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };

                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    BLogger.d("UAD_LOG", "onVideoPlayPause");
                    // As in the other sources, the play time is measured from the last start or
                    // resume; the countdown is cancelled here and keeps remainTime.
                    AdReporter.reportPlayTime(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;

                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }

                    if( countDownTimer != null ){
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    BLogger.d("UAD_LOG", "onVideoPlayResume");
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }

                    // Resume restarts the scene 1 countdown from what is left. With a 15000 ms
                    // duration and six ticks before the pause, remainTime is 9000 and the new
                    // timer runs 9000 ms.
                    if (scene == 1 && adInfo != null && remainTime > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }

                        countDownTimer = new CountDownTimer(remainTime, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    remainTime = remainTime - 1000;
                                    if (downTime < 0) {

                                        ksViewHolder.ad_video_time.setText("0s");

                                    } else {

                                        ksViewHolder.ad_video_time.setText((downTime / 1000) + "s");

                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };

                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                // ks errors carry no codes, so the fixed value 403 is sent as both codes and
                // reported as "403:403".
                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        videoListener.onVideoError(403, 403);
                    }
                    AdReporter.reportError(adInfo.unionAd, "ks", 60009, "403:403");
                }
            });
        }
    }

    /**
     * Builds the gdt view and stores it in drawView and gdtViewHolder as side effects. It
     * configures the layout by scene, binds click views, binds the media view for pattern type 2
     * and installs the event listener. Exceptions while configuring and binding views are caught
     * and dropped, and the view is returned in any case.
     */
    private View createGdtView(NativeUnifiedADData gdtData) {
        if (gdtData == null) {
            return null;
        }
        Context context = AdUnionTool.getAdTool().getContext();
        drawView = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(drawView);

        try {

            // Scene 3 starts with the info panel hidden, for the delayed slide-in on exposure;
            // scene 0 also hides it further down, and scene 1 shows it.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }

            // Scene 1 shows the countdown only when adInfo carries a positive duration and uses
            // the fixed reward description; the other scenes hide the countdown and use the ad
            // title.
            if (scene == 1) {

                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);

                if (this.adInfo != null && this.adInfo.videoDuration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }

                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(gdtData.getTitle());

            }

            List<View> clickViews = new ArrayList<>();

            List<View> creativeViewList = new ArrayList<>();

            // The app name comes from getAppMiitInfo().getAppName(), falling back to
            // adInfo.appName when that is empty; with neither available the label stays "".
            String appName = "";

            // Scene 0 uses the detail card instead of the info panel: the app icon is the creative
            // view, and tv_video_ad_action is the only click view.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);

                if (gdtData.getAppMiitInfo() != null) {
                    appName = gdtData.getAppMiitInfo().getAppName();
                }

                if (TextUtils.isEmpty(appName)) {
                    if (adInfo != null) {
                        appName = adInfo.appName;
                    }
                }

                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(gdtData.getTitle());

                gdtViewHolder.tv_video_ad_action.setText(gdtData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                creativeViewList.add(gdtViewHolder.iv_app_icon);

                clickViews.add(gdtViewHolder.tv_video_ad_action);

                Glide.with(context).load(gdtData.getIconUrl()).into(gdtViewHolder.iv_app_icon);

                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing only hides the card; nothing in this class shows it again.
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                gdtViewHolder.ad_title.setText(gdtData.getTitle());
                gdtViewHolder.ad_action.setText(gdtData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // The shared adInfo receives the gdt icon URL here, so later readers of adInfo see
                // it.
                adInfo.iconUrl = gdtData.getIconUrl();

                // Non-app ads register the title as a creative view; app ads instead open the
                // download confirmation dialog on title click.
                if (!gdtData.isAppAd()) {
                    creativeViewList.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    // Choosing download clicks layoutAction, a registered click
                                    // view, so the SDK's bound click handling starts the download.
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            }, adInfo);


                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(gdtData.getAdPatternType());
                            }

                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                }

                // layoutAction is registered as a click view in every scene except 0.
                clickViews.add(gdtViewHolder.layoutAction);
            }


            // The container receives the click and creative lists collected above; layout
            // parameters are passed as null.
            gdtData.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickViews, creativeViewList);

        } catch (Exception e) {
        }

        // Only pattern type 2 gets a media view and video callbacks; for other types no video
        // events, play time or countdown are produced here.
        if (gdtData.getAdPatternType() == 2) {

            VideoOption.Builder builder = new VideoOption.Builder();

            // Playback always starts by itself, with sound in the feed and muted on the detail
            // page, and the SDK progress bar hidden.
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);

            gdtData.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                // The duration argument is ignored; only the load event is forwarded.
                @Override
                public void onVideoLoaded(int duration) {

                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {

                    // Scene 1 countdown as in the tt and ks paths, started from
                    // adInfo.videoDuration milliseconds.
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {

                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }

                        remainTime = (long) adInfo.videoDuration;
                        BLogger.d("UAD_LOG", "onVideoStart");

                        countDownTimer = new CountDownTimer(remainTime, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    remainTime = remainTime - 1000;
                                    if (downTime < 0) {

                                        gdtViewHolder.ad_video_time.setText("0s");

                                    } else {

                                        gdtViewHolder.ad_video_time.setText((downTime / 1000) + "s");

                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }

                }

                @Override
                public void onVideoPause() {

                    // The play segment ends here and is reported; the countdown is cancelled but
                    // remainTime kept for onVideoResume.
                    AdReporter.reportPlayTime(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;

                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }

                    BLogger.d("UAD_LOG", "onVideoPause");

                    if( countDownTimer != null ){
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }

                    // Setting "0s" directly is needed because the timer's onFinish is empty and
                    // the last tick may have left a non-zero label.
                    if (gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        // The gdt error has one code, so it is passed as both codes; the report
                        // string joins that code and the error message.
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    AdReporter.reportError(adInfo.unionAd, "gdt", 60009, adError.getErrorCode()+":"+adError.getErrorMsg());
                }

                @Override
                public void onVideoClicked() {
                }

                @Override
                public void onVideoResume() {
                    playStartTime = System.currentTimeMillis();

                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }

                    BLogger.d("UAD_LOG", "onVideoResume");

                    // Unlike ks, this restart does not check the scene: it depends only on
                    // remainTime, which only the scene 1 start path sets above 0.
                    if( countDownTimer != null ){
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }

                    if( remainTime > 0 ) {
                        countDownTimer = new CountDownTimer(remainTime, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    remainTime = remainTime - 1000;
                                    if (downTime < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");

                                    } else {
                                        gdtViewHolder.ad_video_time.setText((downTime / 1000) + "s");

                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoStop() {
                }
            });
        }

        // Exposure, click, error and status events arrive here. Exposure does the show reporting
        // and preload, and in scene 3 schedules the same 3000 + 500 ms panel slide-in as the tt
        // path.
        gdtData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }

                AdReporter.reportShow(adInfo);
                AdReporter.reportExpose(adInfo);

                DrawAdPreloader.getInstance().preloadDrawAdWf(adSlot);


                // in scene 3, slide the ad info panel in after a delay
                final RelativeLayout target = gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null;
                if (target != null) {
                    try {
                        if (scene == 3) {
                            target.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (target != null) {
                                        final TranslateAnimation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                                        slideUp.setDuration(400);
                                        target.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                target.setVisibility(View.VISIBLE);
                                                target.startAnimation(slideUp);
                                            }
                                        }, 500);
                                    }
                                }
                            }, 3000);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onADClicked() {

                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }

                AdReporter.reportClick(adInfo);

            }

            @Override
            public void onADError(AdError adError) {
                // An SDK error reaches the listener as a render failure, possibly after the
                // synchronous onRenderSuccess from setInteractionListener.
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, adError.getErrorMsg(), adError.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                try {
                    // Non-app ads always show the landing label on ad_action and return early;
                    // tv_video_ad_action is updated only for app ads.
                    if (!gdtData.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    // Each app-status code maps to a label written to both action views; 0 and 32
                    // share the download label, and any code not listed falls back to the landing
                    // label.
                    switch (gdtData.getAppStatus()) {
                        case 0:
                        case 32:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        case 1:
                            gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        case 4:
                            // The progress is shown as a percentage after a literal prefix, so a
                            // progress of 37 ends in "37%".
                            gdtViewHolder.ad_action.setText("下载" + gdtData.getProgress() + "%");
                            gdtViewHolder.tv_video_ad_action.setText("下载" + gdtData.getProgress() + "%");
                            break;
                        case 8:
                            gdtViewHolder.ad_action.setText("安装");
                            gdtViewHolder.tv_video_ad_action.setText("安装");
                            break;
                        case 16:
                            gdtViewHolder.ad_action.setText("下载失败，重新下载");
                            gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            break;
                        default:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                    }
                } catch (Exception e) {
                }
            }
        });

        // Returns the same view that was stored in drawView above, even when configuration threw
        // part-way.
        return drawView;
    }

    /**
     * Every video callback reads this field when it fires and skips forwarding while it is null,
     * so it can be set before or after rendering.
     */
    UnionDrawVideoAd.VideoListener videoListener;

    @Override
    public void setVideoListener(UnionDrawVideoAd.VideoListener videoListener) {
        this.videoListener = videoListener;
    }

}
