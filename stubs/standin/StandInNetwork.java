package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in helper shared by the ad network stand-ins (not a real SDK): the plain serving rules.
 * Every answer comes on the main looper. An empty unit id, or a missing app id where the network
 * needs one, is answered with an error; any other request fills with ads made from the unit id.
 */
public final class StandInNetwork {

    public static final int ERROR_NO_APP_ID = 40001;
    public static final int ERROR_NO_UNIT_ID = 40002;
    public static final int ERROR_TIMEOUT = 40003;
    /** How long a stand-in splash load takes, in ms. */
    public static final long SPLASH_LOAD_MS = 200;
    /** How long each stand-in video runs, in ms. */
    public static final long VIDEO_DURATION_MS = 15000;

    public interface Callback<T> {
        void onLoad(List<T> ads);

        void onError(int code, String message);
    }

    public interface Factory<T> {
        T make(String unitId, int index);
    }

    /** The steps of an app download started by a click. */
    public interface DownloadSteps {
        void onProgress(int percent);

        void onFinished();

        void onInstalled();
    }

    private StandInNetwork() {
    }

    public static <T> void serve(final boolean hasAppId, final String unitId, final int count, final long loadMs,
                                 final long timeoutMs, final Factory<T> factory, final Callback<T> callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasAppId) {
                    callback.onError(ERROR_NO_APP_ID, "no app id was given");
                } else if (TextUtils.isEmpty(unitId)) {
                    callback.onError(ERROR_NO_UNIT_ID, "empty unit id");
                } else if (timeoutMs > 0 && loadMs > timeoutMs) {
                    callback.onError(ERROR_TIMEOUT, "load timed out after " + timeoutMs + " ms");
                } else {
                    List<T> ads = new ArrayList<>();
                    for (int i = 0; i < Math.max(1, count); i++) {
                        ads.add(factory.make(unitId, i));
                    }
                    callback.onLoad(ads);
                }
            }
        }, Math.min(loadMs, timeoutMs > 0 ? timeoutMs : loadMs));
    }

    /** Makes the plain view of a splash or full-screen ad. */
    public static Factory<View> viewFactory(final Context context) {
        return new Factory<View>() {
            @Override
            public View make(String unitId, int index) {
                View view = new View(context);
                view.setBackgroundColor(Color.DKGRAY);
                return view;
            }
        };
    }

    /** A unit id that starts with "app" serves app-download ads. */
    public static boolean isAppUnit(String unitId) {
        return unitId.startsWith("app");
    }

    /** A unit id that contains "novideo" serves ads whose video can not be played. */
    public static boolean isPlayable(String unitId) {
        return !unitId.contains("novideo");
    }

    /** Downloads in two halves, 500 ms apart, then finishes and installs. */
    public static void download(final DownloadSteps steps) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                steps.onProgress(50);
            }
        }, 500);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                steps.onProgress(100);
                steps.onFinished();
            }
        }, 1000);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                steps.onInstalled();
            }
        }, 1500);
    }
}
