package com.lannevel.union.sdk;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules the draw ads rest on: video error reports and the one-listener rule. */
@RunWith(RobolectricTestRunner.class)
public class DrawAdRulesTest {
    private Activity activity;

    @Before
    public void setUp() {
        TestSdk.start();
        activity = TestSdk.activity();
    }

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
        playBrokenVideo("tt", "error:-1:0", "-1:0");
        playBrokenVideo("ks", "error:403:403", "403:403");
        playBrokenVideo("gdt", "error:-1:-1", "-1:video can not be played");
    }

    @Test
    public void onlyTheFirstInteractionListenerIsKept() {
        UnionDrawVideoAd ad = TestSdk.loadDraw("tt", "tt_draw", 1);
        TestSdk.Recorder first = new TestSdk.Recorder();
        TestSdk.Recorder second = new TestSdk.Recorder();
        ad.setInteractionListener(first);
        ad.setInteractionListener(second);
        assertSame(first.view, ad.getDrawView());
        TestSdk.show(activity, ad.getDrawView());
        assertEquals(Arrays.asList("render", "show"), first.events);
        assertEquals(Collections.emptyList(), second.events);
    }
}
