/*
 * Drives TT express, KS and ADX draw ads through TestSdk and checks the callbacks they pass on,
 * their render sizes and the reports they send. One Recorder takes both listener roles, so its
 * event list holds video and interaction callbacks in the order they came. TestSdk.idle and
 * advance run pending work and move the clock, and showing another view in the activity hides the
 * ad.
 */
package com.lannevel.union.sdk;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.banner.DrawVideoAdImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.StandInAdView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** TT express, KS and ADX draw ads. */
@RunWith(RobolectricTestRunner.class)
public class DrawAdNetworksTest {
    private final TestSdk.Recorder recorder = new TestSdk.Recorder();
    private Activity activity;
    private DisplayMetrics metrics;

    @Before
    public void setUp() {
        TestSdk.start();
        activity = TestSdk.activity();
        // The expected sizes are the screen's pixels divided by density, the same dp values
        // UIUtils gives.
        metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
    }

    @Test
    public void ttExpressAdPassesItsOwnCallbacksOn() {
        UnionDrawVideoAd ad = TestSdk.loadDraw("tt", "app_express", 0);
        ad.setVideoListener(recorder);
        ad.setInteractionListener(recorder);
        // The express ad renders only after pending work runs, so the view and height are read
        // after idle.
        TestSdk.idle();
        assertSame(ad.getDrawView(), recorder.view);
        assertEquals(metrics.heightPixels / metrics.density, recorder.height, 0.01f);

        TestSdk.show(activity, recorder.view);
        recorder.view.performClick();
        TestSdk.advance(15000);
        // The express ad reports render and show before load and start.
        assertEquals(Arrays.asList("render", "show", "load", "start", "click", "complete"), recorder.events);
        assertEquals(1, TestSdk.count("show"));
        assertEquals(1, TestSdk.count("click"));
        // By the end, one download_start and one download_finish report have been sent for this
        // app unit.
        assertEquals(1, TestSdk.count("download_start"));
        assertEquals(1, TestSdk.count("download_finish"));

        // Destroying the TT express ad before a listener is set makes its render fail with code
        // 40004.
        UnionDrawVideoAd destroyed = TestSdk.loadDraw("tt", "express_tt", 0);
        ((TTNativeExpressAd) destroyed.getAdInfo().adData).destroy();
        TestSdk.Recorder failed = new TestSdk.Recorder();
        destroyed.setInteractionListener(failed);
        TestSdk.idle();
        assertEquals(Arrays.asList("renderFail:40004"), failed.events);
    }

    @Test
    public void ksAdRendersAtOnceAndReportsPlayTimeOnPause() {
        UnionDrawVideoAd ad = TestSdk.loadDraw("ks", "ks_draw", 0);
        ad.setVideoListener(recorder);
        ad.setInteractionListener(recorder);
        // Unlike TT express, the KS view is ready without idle.
        assertSame(ad.getDrawView(), recorder.view);
        assertEquals(metrics.widthPixels / metrics.density, recorder.width, 0.01f);
        assertEquals(metrics.heightPixels / metrics.density, recorder.height, 0.01f);

        TestSdk.show(activity, recorder.view);
        recorder.view.performClick();
        TestSdk.advance(2000);
        // Showing another view pauses the ad, which sends one play_time report.
        TestSdk.show(activity, new FrameLayout(activity));
        assertEquals(1, TestSdk.count("play_time"));
        TestSdk.show(activity, recorder.view);
        TestSdk.advance(15000);
        // KS reports start before show, and the pause and resume come from hiding and reshowing
        // the view.
        assertEquals(Arrays.asList("render", "start", "show", "click", "pause", "resume", "complete"), recorder.events);
        assertEquals(1, TestSdk.count("click"));
        assertEquals(1, TestSdk.count("video_complete"));
    }

    @Test
    public void adxAdRendersThroughItsSdkAndPlaysOnRender() {
        LiquidDrawVideoAd adxAd = new LiquidDrawVideoAd(RuntimeEnvironment.getApplication(), "adx_draw");
        UnionDrawVideoAd ad = new DrawVideoAdImpl(adxAd, new UnionDrawVideoAd.AdInfo(), new UnionAdSlot());
        ad.setInteractionListener(recorder);
        TestSdk.idle();
        // Only render arrives, since nothing has been shown or played yet.
        assertEquals(Arrays.asList("render"), recorder.events);
        assertEquals(metrics.widthPixels / metrics.density, recorder.width, 0.01f);
        assertEquals(metrics.heightPixels / metrics.density, recorder.height, 0.01f);

        StandInAdView view = (StandInAdView) ad.getDrawView();
        // render does not start playback at once; the video plays only after pending work runs.
        ad.render();
        assertTrue(!view.isPlaying());
        TestSdk.idle();
        assertTrue(view.isPlaying());
        // Id, title and duration come from the ADX ad, since the AdInfo given is empty.
        assertEquals("adx-adx_draw", ad.getId());
        assertEquals("adx ad adx_draw", ad.getTitle());
        assertEquals(15.0, ad.getVideoDuration(), 0.0);
    }
}
