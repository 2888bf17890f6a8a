/*
 * Drives one tt draw ad per scene through its view on a Robolectric main looper: each test loads
 * the ad with TestSdk, attaches the Recorder as a listener to get the rendered view, puts that
 * view on an activity and advances the clock in 20 ms frames. It then checks the view's texts and
 * visibility, the order of listener calls and how many of each report the SDK logged. Scene 1 uses
 * an app unit, so a click leads through a dialog to a download; scenes 2 and 3 use a landing-page
 * unit.
 */
package com.lannevel.union.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannevel.union.sdk.download.DownloadRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A TT feed draw ad in scenes 1 to 3. */
@RunWith(RobolectricTestRunner.class)
public class TTFeedAdTest {
    private final TestSdk.Recorder recorder = new TestSdk.Recorder();
    private Activity activity;

    @Before
    public void setUp() {
        TestSdk.start();
        activity = TestSdk.activity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void scene1AppAdCountsDownAndDownloadsAfterConfirm() {
        // The unit id app_tt makes this an app ad, so its button shows the download label; the
        // title is built from the unit id and the ad's index in the load, here 0.
        UnionDrawVideoAd ad = TestSdk.loadDraw("tt", "app_tt", 1);
        ad.setCustomItemClickListener(recorder);
        ad.setVideoListener(recorder);
        ad.setInteractionListener(recorder);
        // The render callback has already arrived when setInteractionListener returns, so the view
        // can be read at once.
        View view = recorder.view;
        assertEquals("tt ad app_tt #0", text(view, R.id.ad_title));
        assertEquals("立即下载", text(view, R.id.ad_action));
        assertEquals("看完视频即可领取奖励", text(view, R.id.tv_ad_desc));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_video_time).getVisibility());

        // Attaching the view starts play, so by 2.5 s render, show, load and start are all
        // recorded and the countdown reads 12s.
        TestSdk.show(activity, view);
        TestSdk.advance(2500);
        assertEquals("12s", text(view, R.id.ad_video_time));
        assertEquals(Arrays.asList("render", "show", "load", "start"), recorder.events);
        assertEquals(1, TestSdk.count("show"));
        assertEquals(1, TestSdk.count("expose"));

        // The title area goes to the custom item listener first, recorded as title, and for an app
        // ad opens a confirm dialog instead of a click.
        view.findViewById(R.id.layoutTitle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("tt ad app_tt #0", text(dialog.findViewById(android.R.id.content), R.id.tv_app_name));
        // Only the dialog's button gives the click and starts the download; 15 s more lets both
        // the download and the video finish.
        dialog.findViewById(R.id.btn_download).performClick();
        TestSdk.advance(15000);

        assertEquals(Arrays.asList("render", "show", "load", "start", "title", "click", "download", "complete"),
                recorder.events);
        assertEquals(1, TestSdk.count("click"));
        assertEquals(1, TestSdk.count("download_start"));
        assertEquals(1, TestSdk.count("download_finish"));
        assertEquals(1, TestSdk.count("video_complete"));
        assertNotNull(RuntimeEnvironment.getApplication()
                .getSharedPreferences(DownloadRecorder.PREFS_NAME, Context.MODE_PRIVATE).getString(ad.getId(), null));
    }

    @Test
    public void scene2LandingAdClicksOnItsTitle() {
        UnionDrawVideoAd ad = TestSdk.loadDraw("tt", "tt_draw", 2);
        ad.setInteractionListener(recorder);
        View view = recorder.view;
        assertEquals("立即查看", text(view, R.id.ad_action));
        assertEquals("tt ad tt_draw #0", text(view, R.id.tv_ad_desc));
        // In scene 2 the description field holds the title, and the countdown is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.ad_video_time).getVisibility());

        TestSdk.show(activity, view);
        view.findViewById(R.id.layoutTitle).performClick();
        // A landing-page ad reports the click at once, with no dialog and no download.
        assertEquals(Arrays.asList("render", "show", "click"), recorder.events);
        assertEquals(0, TestSdk.count("download_start"));
    }

    @Test
    public void scene3SlidesTheInfoPanelInAfterTheShow() {
        UnionDrawVideoAd ad = TestSdk.loadDraw("tt", "tt_draw", 3);
        ad.setInteractionListener(recorder);
        View panel = recorder.view.findViewById(R.id.adInfoContainer);
        assertEquals(View.GONE, panel.getVisibility());
        TestSdk.show(activity, recorder.view);
        // Still gone 3400 ms after the show and visible by 3600 ms, so the panel slides in between
        // those times.
        TestSdk.advance(3400);
        assertEquals(View.GONE, panel.getVisibility());
        TestSdk.advance(200);
        assertEquals(View.VISIBLE, panel.getVisibility());
    }
}
