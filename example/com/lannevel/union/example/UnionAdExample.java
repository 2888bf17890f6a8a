/*
 * Starts the SDK with an app id per network and the settings read from example/ad_settings.json,
 * builds an activity, then runs three loads in turn: a draw-ad waterfall, a splash waterfall, and
 * a full-screen load for "gdt". Each load only queues work, so after each one the test moves the
 * main looper's clock forward so the callbacks run and print their results. The init call has to
 * come first, because the loaders read the context and app ids from AdUnionTool and the waterfalls
 * come from the adx SDK that init starts.
 */
package com.lannevel.union.example;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.RewardRequest;
import com.lannevel.union.sdk.waterfall.DrawWaterfallAdapter;
import com.lannevel.union.sdk.waterfall.RewardWaterfallAdapter;
import com.lannevel.union.sdk.waterfall.SplashWaterfallAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * An app's part, run under Robolectric: starts the SDK, shows a draw ad from a waterfall, then loads
 * a splash and a full-screen ad, and prints what came back. Run: mvn -q test -Dtest=UnionAdExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnionAdExample {

    private static void print(String line) {
        System.out.println(line);
    }

    /**
     * Under Robolectric's paused looper, idleFor moves the main looper's clock forward by ms and
     * runs every task due in that span. Delayed network answers and timeouts therefore fire inside
     * the test instead of never.
     */
    private static void waitFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Only the slot id is set here; scene stays 0 and adCount stays 1, and the load steps fill in
     * the unit id, app id and waterfall values.
     */
    private static UnionAdSlot slot(String slotId) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(slotId);
        return slot;
    }

    @Test
    public void run() throws Exception {
        // The keys must match the network ids that AdUnionTool.getAppId looks up; a network left
        // out gets "" as its app id.
        Map<String, String> appIds = new HashMap<>();
        appIds.put("tt", "demo_tt_app");
        appIds.put("ks", "demo_ks_app");
        appIds.put("gdt", "demo_gdt_app");
        // The path is resolved against the working directory; if the file is missing, readAllBytes
        // throws IOException and the test fails before the SDK starts.
        String settings = new String(Files.readAllBytes(Paths.get("example/ad_settings.json")), StandardCharsets.UTF_8);
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), appIds, settings);
        // The activity is built after init, so the lifecycle callbacks registered there see its
        // create, start and resume events that setup() drives.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        UnionAdSlot drawSlot = slot("home_draw");
        // The waterfall for "home_draw" comes from the settings handed to init, and loadNext
        // starts its first entry.
        new DrawWaterfallAdapter(drawSlot, AdTool.getAdTool().getAdxManager().getWaterfall("home_draw"),
                new UnionDrawVideoAd.UnionDrawVideoAdListener() {
                    @Override
                    public void onLoad(List<UnionDrawVideoAd> ads) {
                        // Only the first ad is shown; with the slot's default adCount of 1 one ad
                        // is asked for.
                        UnionDrawVideoAd ad = ads.get(0);
                        print("draw ad loaded: source=" + ad.getSource() + " title=" + ad.getTitle()
                                + " cpm=" + ad.getCpm() + " wf sort=" + ad.getWfSort());
                        ad.setVideoListener(new VideoPrinter());
                        ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
                            @Override
                            public void onAdClick(View view, int type) {
                                print("draw ad clicked");
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                print("draw ad shown");
                            }

                            @Override
                            public void onRenderFail(View view, String message, int code) {
                                print("draw ad render failed: " + code + " " + message);
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                print("draw ad rendered");
                                // The rendered view replaces the activity's content, and -1 for
                                // both sizes is MATCH_PARENT, so it fills the screen.
                                activity.setContentView(view, new FrameLayout.LayoutParams(-1, -1));
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String message) {
                        print("draw ad error: " + code + " " + message);
                    }
                }).loadNext("");
        // 16000 ms of looper time gives the draw waterfall room to try later entries and lets
        // render and video callbacks arrive before the splash load starts.
        waitFor(16000);

        // The 3000 is the timeout in milliseconds that the splash loaders pass to their network.
        new SplashWaterfallAdapter(slot("home_splash"), AdTool.getAdTool().getAdxManager().getWaterfall("home_splash"),
                new UnionSplashAd.UnionSplashAdListener() {
                    @Override
                    public void onLoad(UnionSplashAd ad) {
                        print("splash ad loaded: source=" + ad.getSource());
                    }

                    @Override
                    public void onError(int code, String message) {
                        print("splash ad error: " + code + " " + message);
                    }
                }, 3000).loadNext("");
        waitFor(1000);

        RewardRequest request = new RewardRequest();
        request.rewardListener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                print("full-screen ad loaded: source=" + ad.getSource());
            }

            @Override
            public void onError(int code, String message) {
                print("full-screen ad error: " + code + " " + message);
            }
        };
        // One listener serves both roles: LoadResults.fullScreen sends a load to rewardListener
        // and a failure to errorListener when the request has no strategy.
        request.errorListener = request.rewardListener;
        new RewardWaterfallAdapter(slot("home_reward"), request, "gdt").loadNext("gdt");
        waitFor(1000);
    }

    /**
     * Prints only video errors, start and completion; the load, pause, resume and progress
     * callbacks do nothing.
     */
    private static class VideoPrinter implements UnionDrawVideoAd.VideoListener {
        @Override
        public void onVideoLoad() {
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            print("video error: " + errorCode + " " + extraCode);
        }

        @Override
        public void onVideoAdStartPlay() {
            print("video started");
        }

        @Override
        public void onVideoAdPaused() {
        }

        @Override
        public void onVideoAdContinuePlay() {
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
        }

        @Override
        public void onVideoAdComplete() {
            print("video completed");
        }
    }
}
