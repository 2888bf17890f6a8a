/*
 * Loads GDT draw ads through TestSdk in scenes 0, 1 and 3 and checks what the layout shows, how it
 * changes as time advances, and which events and reports follow. One Recorder serves as both
 * listeners, and showing another view in the activity pauses the ad.
 */
package com.lannevel.union.sdk;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A GDT draw ad in scenes 0, 1 and 3. */
@RunWith(RobolectricTestRunner.class)
public class GdtAdTest {
    private final TestSdk.Recorder recorder = new TestSdk.Recorder();
    private Activity activity;

    @Before
    public void setUp() {
        TestSdk.start();
        activity = TestSdk.activity();
    }

    /**
     * The view reaches the recorder as soon as the interaction listener is set, without idle.
     */
    private View render(String unitId, int scene) {
        UnionDrawVideoAd ad = TestSdk.loadDraw("gdt", unitId, scene);
        ad.setVideoListener(recorder);
        ad.setInteractionListener(recorder);
        return recorder.view;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void scene0CardFollowsTheAppStatus() {
        View view = render("app_gdt", 0);
        View card = view.findViewById(R.id.rl_ad_detail_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        // Scene 0 shows the detail card and hides the info container.
        assertEquals(View.GONE, view.findViewById(R.id.adInfoContainer).getVisibility());
        assertEquals("app of app_gdt", text(view, R.id.tv_app_name));
        assertEquals("gdt ad app_gdt #0", text(view, R.id.tv_app_desc));
        assertEquals("立即下载", text(view, R.id.tv_video_ad_action));

        TestSdk.show(activity, view);
        // The click starts the download, and the action label then changes every 500 ms with the
        // download status.
        view.findViewById(R.id.tv_video_ad_action).performClick();
        TestSdk.advance(500);
        assertEquals("下载50%", text(view, R.id.tv_video_ad_action));
        TestSdk.advance(500);
        assertEquals("安装", text(view, R.id.tv_video_ad_action));
        TestSdk.advance(500);
        assertEquals("立即打开", text(view, R.id.tv_video_ad_action));
        // The click is recorded but there is no complete yet, since only 1500 ms of the 15 s video
        // have passed.
        assertEquals(Arrays.asList("render", "show", "load", "start", "click"), recorder.events);
        assertEquals(1, TestSdk.count("expose"));
        assertEquals(1, TestSdk.count("click"));

        // The close button hides the card.
        view.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void scene1CountsDownAgainOnResumeAndAsksBeforeDownload() {
        View view = render("app_gdt", 1);
        assertEquals("看完视频即可领取奖励", text(view, R.id.tv_ad_desc));
        assertEquals("立即下载", text(view, R.id.ad_action));
        TestSdk.show(activity, view);
        TestSdk.advance(2500);
        assertEquals("12s", text(view, R.id.ad_video_time));

        TestSdk.show(activity, new FrameLayout(activity));
        TestSdk.advance(5000);
        // The label does not move while the ad is hidden, so the countdown stops on pause.
        assertEquals("12s", text(view, R.id.ad_video_time));
        TestSdk.show(activity, view);
        TestSdk.advance(1500);
        // After resuming, the label moves again, and one play_time report has been sent for the
        // pause.
        assertEquals("10s", text(view, R.id.ad_video_time));
        assertEquals(1, TestSdk.count("play_time"));

        view.findViewById(R.id.layoutTitle).performClick();
        // Tapping the title row opens a dialog that is showing at once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestSdk.advance(15000);
        assertEquals("0s", text(view, R.id.ad_video_time));
        // Play runs on to complete while the dialog is open.
        assertEquals(Arrays.asList("render", "show", "load", "start", "pause", "resume", "complete"), recorder.events);
    }

    @Test
    public void scene3SlidesInAndADestroyedAdFailsToRender() {
        View view = render("gdt_draw", 3);
        TestSdk.show(activity, view);
        // In scene 3 the info container starts hidden and is visible 3600 ms after the ad is
        // shown.
        assertEquals(View.GONE, view.findViewById(R.id.adInfoContainer).getVisibility());
        TestSdk.advance(3600);
        assertEquals(View.VISIBLE, view.findViewById(R.id.adInfoContainer).getVisibility());

        UnionDrawVideoAd destroyed = TestSdk.loadDraw("gdt", "gdt_draw", 0);
        TestSdk.Recorder failed = new TestSdk.Recorder();
        destroyed.setInteractionListener(failed);
        // destroy runs after the listener got render, so the failure with code 40005 comes when
        // the view is shown.
        destroyed.destroy();
        TestSdk.show(activity, failed.view);
        assertEquals(Arrays.asList("render", "renderFail:40005"), failed.events);
    }
}
