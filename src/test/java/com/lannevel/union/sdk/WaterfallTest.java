/*
 * Exercises the draw, splash and reward waterfall adapters and the draw preloader with the
 * settings from TestSdk. Each test builds an adapter for a slot with a list of sources, starts it
 * with loadNext, advances the main looper and checks the Recorder's events and how many error
 * reports were logged. Which networks can fill is set by the app ids passed to start: in these
 * tests a network without one fails, and so does an entry with an empty unit id.
 */
package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.banner.RewardRequest;
import com.lannevel.union.sdk.preload.DrawAdPreloader;
import com.lannevel.union.sdk.waterfall.DrawFallbackAdapter;
import com.lannevel.union.sdk.waterfall.DrawWaterfallAdapter;
import com.lannevel.union.sdk.waterfall.RewardWaterfallAdapter;
import com.lannevel.union.sdk.waterfall.SplashWaterfallAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The waterfalls, the loaders behind them and the preload on show. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {
    private final TestSdk.Recorder recorder = new TestSdk.Recorder();

    @Before
    public void setUp() {
        TestSdk.start();
    }

    private static UnionAdSlot slot(String slotId) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(slotId);
        return slot;
    }

    /**
     * Pairs of id and unit id, each with its 1-based position, valid time 0 and cpm 1;
     * entries("tt", "", "gdt", "x") gives tt at 1 and gdt with unit x at 2. An odd count of
     * arguments throws ArrayIndexOutOfBoundsException.
     */
    private static List<AdSetting.Data.As.Wf.So> entries(String... idAndUnit) {
        List<AdSetting.Data.As.Wf.So> entries = new ArrayList<>();
        for (int i = 0; i < idAndUnit.length; i += 2) {
            entries.add(new AdSetting.Data.As.Wf.So(idAndUnit[i], idAndUnit[i + 1], i / 2 + 1, 0, "1"));
        }
        return entries;
    }

    /**
     * Only the named networks get an app id such as tt_app, and start clears the log, so later
     * report indexes count from this call.
     */
    private static void startWith(String... sdks) {
        Map<String, String> appIds = new HashMap<>();
        for (String sdk : sdks) {
            appIds.put(sdk, sdk + "_app");
        }
        TestSdk.start(appIds);
    }

    @Test
    public void drawWaterfallMovesPastAFailingEntryToTheFirstFill() {
        // The draw_1 waterfall from SETTINGS: tt's empty unit fails and logs one error, then gdt
        // fills, carrying its entry's cpm, position and valid time.
        List<AdSetting.Data.As.Wf.So> sources = AdTool.getAdTool().getAdxManager().getWaterfall("draw_1");
        DrawWaterfallAdapter adapter = new DrawWaterfallAdapter(slot("draw_1"), sources, recorder);
        adapter.loadNext("");
        TestSdk.idle();
        assertEquals(Arrays.asList("loaded:gdt"), recorder.events);
        UnionDrawVideoAd ad = recorder.ads.get(0);
        assertEquals("20", ad.getCpm());
        assertEquals("2", ad.getWfSort());
        assertEquals(300000, ad.getAdInfo().validTime);
        assertEquals("gdt_wf-0", ad.getId());
        assertFalse(adapter.isExhausted());
        assertEquals(1, TestSdk.count("error"));

        // A backup id names a network to load directly with the slot's unit for it, here ks_draw.
        adapter.showAd("__sdk__ks", "");
        TestSdk.idle();
        assertEquals("ks_draw-0", recorder.ads.get(1).getId());
    }

    @Test
    public void drawWaterfallFallsBackWhenEveryEntryFails() {
        // All three entries have empty units and draw_empty has no units, so the fallback fails as
        // well and the listener gets a single error.
        DrawWaterfallAdapter adapter = new DrawWaterfallAdapter(slot("draw_empty"),
                entries("tt", "", "gdt", "", "ks", ""), recorder);
        adapter.loadNext("");
        TestSdk.idle();
        assertTrue(adapter.isExhausted());
        assertEquals(Arrays.asList("onError:40002"), recorder.events);
        // three entries, then the fallback's tt and gdt steps
        assertEquals(5, TestSdk.count("error"));
    }

    @Test
    public void drawFallbackRotatesToGdtThenKsThenEnds() {
        startWith("tt", "ks");
        DrawFallbackAdapter adapter = new DrawFallbackAdapter(slot("draw_1"), recorder);
        // Passing tt as the failed source starts the rotation at gdt, which has no app id here and
        // fails, so ks fills and the list is spent.
        adapter.loadNext("tt");
        TestSdk.idle();
        assertTrue(adapter.isExhausted());
        assertEquals(Arrays.asList("loaded:ks"), recorder.events);

        startWith("tt");
        TestSdk.Recorder failing = new TestSdk.Recorder();
        new DrawFallbackAdapter(slot("draw_1"), failing).loadNext("tt");
        TestSdk.idle();
        // With only tt started, gdt and then ks fail, each logging an error in that order, and the
        // listener gets one final error.
        assertEquals(Arrays.asList("onError:40001"), failing.events);
        assertTrue(TestSdk.reports().get(0).startsWith("error {\"source\":\"gdt\""));
        assertTrue(TestSdk.reports().get(1).startsWith("error {\"source\":\"ks\""));
    }

    @Test
    public void splashWaterfallWalksEveryNetworkWithTheTimeout() {
        // The five entries with empty units fail in turn; smb, the only one with a unit, fills
        // within the 2000 ms advanced.
        new SplashWaterfallAdapter(slot("draw_1"), entries("gdt", "", "tt", "", "ks", "", "noah", "",
                "ssp", "", "smb", "smb_splash"), recorder, 1000).loadNext("");
        TestSdk.advance(2000);
        assertEquals(Arrays.asList("splash:smb"), recorder.events);
        assertEquals(5, TestSdk.count("error"));

        startWith("gdt");
        TestSdk.Recorder gdt = new TestSdk.Recorder();
        new SplashWaterfallAdapter(slot("draw_1"), entries("gdt", "gdt_splash", "tt", "tt_splash"), gdt, 1000)
                .loadNext("");
        TestSdk.advance(500);
        assertEquals(Arrays.asList("splash:gdt"), gdt.events);

        TestSdk.Recorder timedOut = new TestSdk.Recorder();
        // The 100 ms timeout runs out before gdt's load answers within the 500 ms advanced, so the
        // listener gets 40003 and no ad.
        new SplashWaterfallAdapter(slot("draw_1"), entries("gdt", "gdt_splash"), timedOut, 100).loadNext("");
        TestSdk.advance(500);
        assertEquals(Arrays.asList("onError:40003"), timedOut.events);
    }

    @Test
    public void splashWaterfallStopsAtAnUnknownIdAndBackfills() {
        SplashWaterfallAdapter adapter = new SplashWaterfallAdapter(slot("draw_1"),
                entries("unknown", "x", "smb", "smb_splash"), recorder, 1000);
        adapter.loadNext("");
        TestSdk.advance(500);
        // An unknown id ends the walk with no load and no error to the listener; smb after it is
        // not reached.
        assertEquals(Collections.emptyList(), recorder.events);

        // A backup id still loads that network afterwards.
        adapter.showAd("__sdk__ks", "");
        TestSdk.advance(500);
        assertEquals(Arrays.asList("splash:ks"), recorder.events);
    }

    private RewardRequest rewardRequest() {
        RewardRequest request = new RewardRequest();
        request.rewardListener = recorder;
        request.errorListener = recorder;
        return request;
    }

    @Test
    public void rewardWaterfallSkipsTheFailingSourceAndMovesOn() {
        RewardWaterfallAdapter adapter = new RewardWaterfallAdapter(slot("draw_1"), rewardRequest(), "gdt");
        // gdt is passed as the source that failed; after one error report tt fills and the list is
        // spent.
        adapter.loadNext("gdt");
        TestSdk.idle();
        assertEquals(Arrays.asList("reward:tt"), recorder.events);
        assertEquals(1, TestSdk.count("error"));
        assertTrue(adapter.isExhausted());

        TestSdk.Recorder clicked = new TestSdk.Recorder();
        RewardRequest request = rewardRequest();
        request.rewardListener = clicked;
        // onClick loads the named source directly, so gdt fills with no waterfall step.
        new RewardWaterfallAdapter(slot("draw_1"), request, "gdt").onClick("gdt");
        TestSdk.idle();
        assertEquals(Arrays.asList("reward:gdt"), clicked.events);
    }

    @Test
    public void rewardWaterfallEndsWithOneErrorWhenTheListIsSpent() {
        startWith("gdt");
        // Only gdt has an app id, so the two other sources each log an error and the listener gets
        // one 40001.
        new RewardWaterfallAdapter(slot("draw_1"), rewardRequest(), "gdt").loadNext("gdt");
        TestSdk.idle();
        assertEquals(Arrays.asList("onError:40001"), recorder.events);
        assertEquals(2, TestSdk.count("error"));
    }

    @Test
    public void showingADrawAdPreloadsTheNextOneForItsSlot() {
        // Taking first empties anything already stored for draw_1, so the later take can only see
        // the ad preloaded on show.
        DrawAdPreloader.getInstance().takeDrawAd("draw_1");
        Activity activity = TestSdk.activity();
        UnionDrawVideoAd ad = TestSdk.loadDraw("ks", "ks_draw", 0);
        ad.setInteractionListener(recorder);
        TestSdk.show(activity, recorder.view);
        // The preload walks draw_1's waterfall, where tt fails, so gdt_wf-0 is stored; take
        // removes it, and a second take gives null.
        UnionDrawVideoAd next = DrawAdPreloader.getInstance().takeDrawAd("draw_1");
        assertEquals("gdt_wf-0", next.getId());
        assertNull(DrawAdPreloader.getInstance().takeDrawAd("draw_1"));
    }
}
