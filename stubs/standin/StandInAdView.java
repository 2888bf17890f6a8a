package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in helper shared by the ad network stand-ins (not a real SDK): the video view of a stand-in
 * ad. Once played it steps through its duration on the main looper, pauses while detached from a
 * window and continues when attached again.
 */
public class StandInAdView extends FrameLayout {

    /** What a playing video reports. */
    public interface Events {
        void onStart();

        void onProgress(long current, long duration);

        void onPause();

        void onResume();

        void onComplete();

        void onError(int code, String message);
    }

    private static final long STEP_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long durationMs;
    private final boolean playable;
    private final Events events;
    private final boolean autoPlay;
    private boolean started;
    private boolean paused;
    private boolean completed;
    private long position;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position = Math.min(position + STEP_MS, durationMs);
            events.onProgress(position, durationMs);
            if (position >= durationMs) {
                completed = true;
                events.onComplete();
            } else {
                handler.postDelayed(this, STEP_MS);
            }
        }
    };

    /** A video that is not playable reports an error instead of starting. */
    public StandInAdView(Context context, long durationMs, boolean playable, boolean autoPlay, Events events) {
        super(context);
        this.durationMs = durationMs;
        this.playable = playable;
        this.autoPlay = autoPlay;
        this.events = events;
        setBackgroundColor(Color.DKGRAY);
    }

    public void play() {
        if (started) {
            return;
        }
        started = true;
        if (!playable) {
            completed = true;
            events.onError(-1, "video can not be played");
            return;
        }
        events.onStart();
        handler.postDelayed(tick, STEP_MS);
    }

    public boolean isPlaying() {
        return started && !paused && !completed;
    }

    /** Stops the video for good. */
    public void stop() {
        handler.removeCallbacks(tick);
        completed = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!started && autoPlay) {
            play();
        } else if (paused) {
            paused = false;
            events.onResume();
            handler.postDelayed(tick, STEP_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isPlaying()) {
            paused = true;
            handler.removeCallbacks(tick);
            events.onPause();
        }
    }

    /** Runs the action once, the first time the view is attached to a window. */
    public static void whenShown(final View view, final Runnable action) {
        view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
