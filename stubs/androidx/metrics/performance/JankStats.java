// Stand-in for androidx.metrics:metrics-performance's JankStats, which is not served here.
// It times the gaps between Choreographer frames on the window's thread and reports each frame.
package androidx.metrics.performance;

import android.view.Choreographer;
import android.view.Window;

public final class JankStats {
    /** Frames taking longer than twice the 60 Hz frame budget count as jank. */
    private static final long JANK_THRESHOLD_NANOS = 2 * 16_666_667L;

    public interface OnFrameListener {
        void onFrame(FrameData volatileFrameData);
    }

    private final OnFrameListener listener;
    private boolean trackingEnabled;
    private long lastFrameNanos;
    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override public void doFrame(long frameTimeNanos) {
            if (!trackingEnabled) return;
            if (lastFrameNanos != 0L) {
                long duration = frameTimeNanos - lastFrameNanos;
                listener.onFrame(new FrameData(lastFrameNanos, duration, duration > JANK_THRESHOLD_NANOS));
            }
            lastFrameNanos = frameTimeNanos;
            Choreographer.getInstance().postFrameCallback(this);
        }
    };

    private JankStats(OnFrameListener listener) {
        this.listener = listener;
    }

    public static JankStats createAndTrack(Window window, OnFrameListener listener) {
        JankStats stats = new JankStats(listener);
        stats.setTrackingEnabled(true);
        return stats;
    }

    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public void setTrackingEnabled(boolean enabled) {
        if (enabled == trackingEnabled) return;
        trackingEnabled = enabled;
        if (enabled) {
            lastFrameNanos = 0L;
            Choreographer.getInstance().postFrameCallback(frameCallback);
        } else {
            Choreographer.getInstance().removeFrameCallback(frameCallback);
        }
    }
}
