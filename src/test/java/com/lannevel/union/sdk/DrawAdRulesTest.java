/*
 * Each check loads an ad through TestSdk, shows it in a test activity and reads the recorded
 * events and reports; a pause is made by showing another view.
 */
package com.lannevel.union.sdk;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules the draw ads rest on: video error reports, play time and the one-listener rule. */
@RunWith(RobolectricTestRunner.class)
public class DrawAdRulesTest {
    private Activity activity;

    @Before
    public void setUp() {
        TestSdk.start();
        activity = TestSdk.activity();
    }

    /**
     * Scene 2 with a novideo_ unit fails playback on show; the error report lists the slot facts
     * in reportError order, with null cpm and wf_sort and code 60009.
     */
    private void playBrokenVideo(String sdk, String expectedEvent, String expectedMessage) {
        TestSdk.Recorder recorder = new TestSdk.Recorder();
        UnionDrawVideoAd ad = TestSdk.loadDraw(sdk, "novideo_" + sdk, 2);
        ad.setVideoListener(recorder);
        ad.setInteractionListener(recorder);
        TestSdk.show(activity, recorder.view);
        assertTrue(recorder.events.contains(expectedEvent));
        assertTrue(TestSdk.reports().contains("error {\"source\":\"" + sdk + "\",\"slot_id\":\"draw_1\",\"unit_id\":"
                + "\"novideo_" + sdk + "\",\"cpm\":null,\"wf_sort\":null,\"code\":60009,\"message\":\"" + expectedMessage + "\"}"));
    }

    @Test
    public void videoErrorsAreReportedWithEachNetworksCodes() {
        // The message joins the network's two codes with a colon, such as -1:0 for TT; GDT puts
        // its error text in place of the second code.
        playBrokenVideo("tt", "error:-1:0", "-1:0");
        playBrokenVideo("ks", "error:403:403", "403:403");
        playBrokenVideo("gdt", "error:-1:-1", "-1:video can not be played");
    }

    private void pauseTwice(String sdk, String unitId, int scene) {
        // The log is cleared so each network's run starts with an empty log.
        ShadowLog.clear();
        UnionDrawVideoAd ad = TestSdk.loadDraw(sdk, unitId, scene);
        ad.setInteractionListener(new TestSdk.Recorder());
        TestSdk.idle();
        View view = ad.getDrawView();
        // Two show-and-hide rounds give two pauses, hence two play_time reports.
        for (int i = 0; i < 2; i++) {
            TestSdk.show(activity, view);
            TestSdk.show(activity, new FrameLayout(activity));
        }
        assertEquals(2, TestSdk.count("play_time"));
        long playTime = TestSdk.lastPlayTime();
        // The last value must be under 60000 ms and not negative, so it is counted from the second
        // show rather than from the first.
        assertTrue(sdk + " scene " + scene + " " + unitId + ": " + playTime, playTime >= 0 && playTime < 60000);
    }

    @Test
    public void playTimeCountsFromTheLastStartOrResumeOnEveryNetwork() {
        pauseTwice("tt", "tt_draw", 1);
        pauseTwice("tt", "tt_draw", 0);
        pauseTwice("tt", "express_tt", 0);
        pauseTwice("ks", "ks_draw", 0);
        pauseTwice("gdt", "gdt_draw", 0);
    }

    @Test
    public void onlyTheFirstInteractionListenerIsKept() {
        UnionDrawVideoAd ad = TestSdk.loadDraw("tt", "tt_draw", 1);
        TestSdk.Recorder first = new TestSdk.Recorder();
        TestSdk.Recorder second = new TestSdk.Recorder();
        ad.setInteractionListener(first);
        ad.setInteractionListener(second);
        // The ad keeps the first listener, which received the draw view.
        assertSame(first.view, ad.getDrawView());
        TestSdk.show(activity, ad.getDrawView());
        assertEquals(Arrays.asList("render", "show"), first.events);
        // The second listener got nothing, not even render.
        assertEquals(Collections.emptyList(), second.events);
    }
}
