/*
 * Starts the SDK under Robolectric with fixed settings and reads back what it did. start()
 * initialises it with app ids and a settings JSON, clears the log and pauses animation frames;
 * advance() and idle() then move the main looper's clock, and reports() and count() read the
 * ADX_REPORT log entries. loadDraw() calls a network loader directly and returns the first ad its
 * Recorder got. The Recorder implements every listener the tests hand to the SDK and keeps each
 * call as a short word, along with the loaded ads and the rendered view.
 */
package com.lannevel.union.sdk;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.TTAdLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts the SDK as an app does, and reads what came back. */
final class TestSdk {
    /**
     * Settings for two slots. draw_1 has a unit per network, full-screen units with ks's left
     * empty, and a waterfall of tt (empty unit, position 1, valid 600000 ms, cpm 30), gdt (gdt_wf,
     * 2, 300000, 20) and ks (ks_wf, 3, 0, 10); draw_empty has no units. The waterfall tests depend
     * on these values: tt's empty unit fails, so gdt_wf-0 fills with cpm 20 and sort 2.
     */
    static final String SETTINGS = "{\"data\": {\"as\": ["
            + "{\"slot\": \"draw_1\", \"units\": {\"tt\": \"tt_draw\", \"gdt\": \"gdt_draw\", \"ks\": \"ks_draw\"},"
            + " \"fs_units\": {\"gdt\": \"gdt_fs\", \"ks\": \"\", \"tt\": \"tt_fs\", \"ssp\": \"ssp_fs\"},"
            + " \"wf\": {\"so\": [{\"id\": \"tt\", \"si\": \"\", \"pos\": 1, \"vt\": 600000, \"cpm\": \"30\"},"
            + " {\"id\": \"gdt\", \"si\": \"gdt_wf\", \"pos\": 2, \"vt\": 300000, \"cpm\": \"20\"},"
            + " {\"id\": \"ks\", \"si\": \"ks_wf\", \"pos\": 3, \"vt\": 0, \"cpm\": \"10\"}]}},"
            + "{\"slot\": \"draw_empty\", \"units\": {}}],"
            + " \"fs_backup\": {\"gdt\": [\"__sdk__gdt\", \"__sdk__ks\", \"__sdk__tt\"]}}}";

    private TestSdk() {
    }

    /** Starts the SDK with app ids for tt, ks and gdt. */
    static void start() {
        Map<String, String> appIds = new HashMap<>();
        appIds.put("tt", "tt_app");
        appIds.put("ks", "ks_app");
        appIds.put("gdt", "gdt_app");
        start(appIds);
    }

    static void start(Map<String, String> appIds) {
        // Clearing the log makes every count and report start from zero, also when a test calls
        // start again partway through.
        ShadowLog.clear();
        // Animation frames then come only as the clock is advanced, as on a device.
        ShadowChoreographer.setPaused(true);
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), appIds, SETTINGS);
    }

    /** Runs what is due on the main looper, and one frame. */
    static void idle() {
        advance(20);
    }

    /** Advances the main looper's clock frame by frame. */
    static void advance(long ms) {
        // Steps of at most 20 ms let due messages and frames run in order, as on a device;
        // advance(50) idles for 20, 20 and then 10 ms, and advance(0) does nothing.
        for (long step = 0; step < ms; step += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, ms - step)));
        }
    }

    /** A resumed activity, as the app's screen. */
    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Puts the view on the activity's screen. */
    static void show(Activity activity, View view) {
        // -1 is MATCH_PARENT for both sides; the idle after it lets the attach callbacks and the
        // first frame run.
        activity.setContentView(view, new FrameLayout.LayoutParams(-1, -1));
        idle();
    }

    /** The adx reports logged so far, as "event {json}". */
    static List<String> reports() {
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADX_REPORT")) {
            reports.add(item.msg);
        }
        return reports;
    }

    /** The play time of the last play_time report, in ms. */
    static long lastPlayTime() {
        long playTime = -1;
        for (String report : reports()) {
            if (report.startsWith("play_time ")) {
                // Keeps the number after "play_time": in the report's JSON; a later report
                // overwrites an earlier one, and with no such report the result stays -1.
                playTime = Long.parseLong(report.replaceAll(".*\"play_time\":(-?\\d+).*", "$1"));
            }
        }
        return playTime;
    }

    /** Loads one draw ad from the network's loader, as a waterfall step with no strategy does. */
    static UnionDrawVideoAd loadDraw(String sdk, String unitId, int scene) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId("draw_1");
        slot.setScene(scene);
        slot.setUnitId(unitId);
        slot.setAppId(AdUnionTool.getAdTool().getAppId(sdk));
        Recorder recorder = new Recorder();
        // Any sdk other than gdt or ks goes to the tt loader.
        if ("gdt".equals(sdk)) {
            GdtAdLoader.load(slot, null, recorder, "", false);
        } else if ("ks".equals(sdk)) {
            KsAdLoader.load(slot, null, recorder, "", false);
        } else {
            TTAdLoader.load(slot, null, recorder, "", false);
        }
        // Loaded ads reach the Recorder through the main looper, so one idle is needed; if nothing
        // loaded, get(0) throws IndexOutOfBoundsException.
        idle();
        return recorder.ads.get(0);
    }

    static int count(String event) {
        int count = 0;
        for (String report : reports()) {
            // The space after the event keeps prefixes apart: count("download") does not match
            // "download_start {...}".
            if (report.startsWith(event + " ")) {
                count++;
            }
        }
        return count;
    }

    /** Records what every listener of the SDK was told, in order, as short words. */
    static class Recorder implements UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener,
            UnionDrawVideoAd.UnionDrawVideoAdListener, UnionDrawVideoAd.CustomItemClickListener,
            UnionSplashAd.UnionSplashAdListener, UnionRewardVideoAd.UnionRewardVideoAdListener {
        final List<String> events = new ArrayList<>();
        final List<UnionDrawVideoAd> ads = new ArrayList<>();
        View view;
        float width;
        float height;

        @Override
        public void onAdClick(View view, int type) {
            events.add("click");
        }

        @Override
        public void onAdShow(View view, int type) {
            events.add("show");
        }

        @Override
        public void onRenderFail(View view, String message, int code) {
            events.add("renderFail:" + code);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // The view and its size are kept so tests can put the view on screen and click it.
            this.view = view;
            this.width = width;
            this.height = height;
            events.add("render");
        }

        @Override
        public void onVideoLoad() {
            events.add("load");
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            events.add("error:" + errorCode + ":" + extraCode);
        }

        @Override
        public void onVideoAdStartPlay() {
            events.add("start");
        }

        @Override
        public void onVideoAdPaused() {
            events.add("pause");
        }

        @Override
        public void onVideoAdContinuePlay() {
            events.add("resume");
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
        }

        @Override
        public void onVideoAdComplete() {
            events.add("complete");
        }

        @Override
        public void onLoad(List<UnionDrawVideoAd> loaded) {
            // Keeps every ad but records the source of the first only; an empty list would throw
            // here.
            ads.addAll(loaded);
            events.add("loaded:" + loaded.get(0).getSource());
        }

        @Override
        public void onError(int code, String message) {
            events.add("onError:" + code);
        }

        @Override
        public void onTitleClick(int type) {
            events.add("title");
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onDownload() {
            events.add("download");
        }

        @Override
        public void onLoad(UnionSplashAd ad) {
            events.add("splash:" + ad.getSource());
        }

        @Override
        public void onLoad(UnionRewardVideoAd ad) {
            events.add("reward:" + ad.getSource());
        }
    }
}
