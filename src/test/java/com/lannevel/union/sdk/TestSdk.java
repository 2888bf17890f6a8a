package com.lannevel.union.sdk;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts the SDK as an app does, and reads what came back. */
final class TestSdk {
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
        ShadowLog.clear();
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), appIds, SETTINGS);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A resumed activity, as the app's screen. */
    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Puts the view on the activity's screen. */
    static void show(Activity activity, View view) {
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

    static int count(String event) {
        int count = 0;
        for (String report : reports()) {
            if (report.startsWith(event + " ")) {
                count++;
            }
        }
        return count;
    }
}
