/*
 * Serves as several small holders, where the constructor fixes what data holds and each method
 * casts data to the form it needs. As a result, a method called on an instance built for another
 * use fails with a ClassCastException. The HighlightStyle form is filled by readAttributes, which
 * returns build(), and computeGradient turns it into gradient colors and stops. The map form is an
 * event bus of per-event callback queues, the deque form a bounded key pool and the list form a
 * keyframe list.
 */
package app.ui.style;

import app.analytics.LogSink;
import app.analytics.ServiceHub;
import app.analytics.ServiceScope;
import app.analytics.WorkScheduler;
import app.cache.CacheUtil;
import app.checks.Checks;
import app.events.EventCallback;
import app.events.SingleShotListener;
import app.frames.Frame;
import app.keyframes.AnimatedValue;
import app.keys.PooledKey;
import app.loaders.Loader;
import app.loaders.LoaderFactory;
import app.loaders.LoaderRegistry;
import app.loaders.LoaderSource;
import app.loaders.TypedLoader;
import app.settings.ConfigStore;
import app.text.HtmlJoiner;
import app.time.Clock;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.lifecycle.P_2;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class AttrsReader implements ServiceScope, AnimatedValue, LoaderFactory {
    public final int type;
    public final Object data;

    public AttrsReader(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Creates data to match the type: 2 gives a concurrent event map, 4 a pool queue of initial
     * capacity 20, and any other type a fresh HighlightStyle.
     */
    public AttrsReader(int type) {
        this.type = type;
        switch (this.type) {
            case 2:
                this.data = new ConcurrentHashMap();
                return;
            case 4:
                // reads CacheUtil so that it is initialized before the pool queue is made
                char[] chars = CacheUtil.CHAR_TABLE;
                this.data = new ArrayDeque(20);
                return;
            default:
                this.data = new HighlightStyle();
                return;
        }
    }

    /**
     * Type 1 wraps the given hub after Checks.notNull has run on it.
     */
    public AttrsReader(ServiceHub hub) {
        this.type = 1;
        Checks.notNull(hub);
        this.data = hub;
    }

    @Override
    public LogSink log() {
        throw null;
    }

    @Override
    public WorkScheduler scheduler() {
        throw null;
    }

    @Override
    public Context context() {
        throw null;
    }

    @Override
    public Clock clock() {
        throw null;
    }

    @Override
    public ConfigStore config() {
        throw null;
    }

    @Override
    public List frames() {
        return (List) this.data;
    }

    /**
     * A keyframe list has a fixed value when it is empty or holds one frame that reports itself
     * fixed; two frames never count, even if both are fixed.
     */
    @Override
    public boolean hasFixedValue() {
        List list = (List) this.data;
        return list.isEmpty() || (list.size() == 1 && ((Frame) list.get(0)).isFixed());
    }

    // Fills the gradient colors and stop positions for the current shape.
    public HighlightStyle computeGradient() {
        // Writes into the style's own colors and positions arrays, which need at least four slots,
        // and returns that same style.
        HighlightStyle style = (HighlightStyle) this.data;
        int shape = style.shape;
        int[] colors = style.colors;
        // Shape 1 starts with the highlight and fades to the base; any other shape puts a
        // highlight band between two base colors.
        if (shape != 1) {
            int baseColor = style.baseColor;
            colors[0] = baseColor;
            colors[2] = (colors[1] = style.highlightColor);
            colors[3] = baseColor;
        }
        else {
            colors[1] = (colors[0] = style.highlightColor);
            colors[2] = (colors[3] = style.baseColor);
        }
        float[] positions = style.positions;
        if (shape != 1) {
            float dropoff = style.dropoff;
            float intensity = style.intensity;
            // Stops sit symmetrically around 0.5: intensity 0 and dropoff 0.5 give 0.25, 0.4995,
            // 0.5005 and 0.75, and the 0.001 offsets keep the two inner stops apart even at
            // intensity 0.
            positions[0] = Math.max((1.0f - intensity - dropoff) / 2.0f, 0.0f);
            positions[1] = Math.max((1.0f - intensity - 0.001f) / 2.0f, 0.0f);
            positions[2] = Math.min((intensity + 1.0f + 0.001f) / 2.0f, 1.0f);
            positions[3] = Math.min(((intensity + 1.0f) + style.dropoff) / 2.0f, 1.0f);
        }
        else {
            // Shape 1 runs from the start: intensity 0.2 and dropoff 0.5 give 0, 0.2, 0.7 and 1.
            positions[0] = 0.0f;
            positions[1] = Math.min(style.intensity, 1.0f);
            positions[2] = Math.min(style.intensity + style.dropoff, 1.0f);
            positions[3] = 1.0f;
        }
        return style;
    }

    /**
     * Copies each attribute present in the array into the HighlightStyle and leaves absent ones
     * unchanged. A bad value throws IllegalArgumentException partway through, and fields set
     * before it stay changed.
     */
    public AttrsReader readAttributes(TypedArray typedArray) {
        boolean hasValue = typedArray.hasValue(3);
        HighlightStyle style = (HighlightStyle) this.data;
        if (hasValue) {
            style.clipToChildren = typedArray.getBoolean(3, style.clipToChildren);
        }
        if (typedArray.hasValue(0)) {
            style.autoStart = typedArray.getBoolean(0, style.autoStart);
        }
        if (typedArray.hasValue(1)) {
            // An alpha given as a fraction is clamped to 0..1 and placed in the top byte while the
            // RGB is kept: 0.3 becomes alpha 76 (0x4C).
            style.baseColor = (int) (Math.min(1.0f, Math.max(0.0f, typedArray.getFloat(1, 0.3f))) * 255.0f) << 24 | style.baseColor & 0xffffff;
        }
        if (typedArray.hasValue(11)) {
            style.highlightColor = (int) (Math.min(1.0f, Math.max(0.0f, typedArray.getFloat(11, 1.0f))) * 255.0f) << 24 | style.highlightColor & 0xffffff;
        }
        if (typedArray.hasValue(7)) {
            // Read as an int, with the current long duration as the default; negative values are
            // rejected.
            long duration = typedArray.getInt(7, (int) style.duration);
            if (duration < 0L) {
                throw new IllegalArgumentException(HtmlJoiner.prefixed(duration, "Given a negative duration: "));
            }
            style.duration = duration;
        }
        if (typedArray.hasValue(14)) {
            style.repeatCount = typedArray.getInt(14, style.repeatCount);
        }
        if (typedArray.hasValue(15)) {
            long repeatDelay = typedArray.getInt(15, (int) style.repeatDelay);
            if (repeatDelay < 0L) {
                throw new IllegalArgumentException(HtmlJoiner.prefixed(repeatDelay, "Given a negative repeat delay: "));
            }
            style.repeatDelay = repeatDelay;
        }
        if (typedArray.hasValue(16)) {
            style.repeatMode = typedArray.getInt(16, style.repeatMode);
        }
        if (typedArray.hasValue(5)) {
            // Only directions 1, 2 and 3 are kept; every other value becomes 0.
            int direction = typedArray.getInt(5, style.direction);
            if (direction != 1) {
                if (direction != 2) {
                    if (direction != 3) {
                        style.direction = 0;
                    }
                    else {
                        style.direction = 3;
                    }
                }
                else {
                    style.direction = 2;
                }
            }
            else {
                style.direction = 1;
            }
        }
        if (typedArray.hasValue(17)) {
            // Any shape other than 1 is stored as 0.
            if (typedArray.getInt(17, style.shape) != 1) {
                style.shape = 0;
            }
            else {
                style.shape = 1;
            }
        }
        if (typedArray.hasValue(6)) {
            float dropoff = typedArray.getFloat(6, style.dropoff);
            if (dropoff < 0.0f) {
                throw new IllegalArgumentException("Given invalid dropoff value: " + dropoff);
            }
            style.dropoff = dropoff;
        }
        if (typedArray.hasValue(9)) {
            int width = typedArray.getDimensionPixelSize(9, style.fixedWidth);
            if (width < 0) {
                throw new IllegalArgumentException(P_2.g(width, "Given invalid width: "));
            }
            style.fixedWidth = width;
        }
        if (typedArray.hasValue(8)) {
            int height = typedArray.getDimensionPixelSize(8, style.fixedHeight);
            if (height < 0) {
                throw new IllegalArgumentException(P_2.g(height, "Given invalid height: "));
            }
            style.fixedHeight = height;
        }
        if (typedArray.hasValue(13)) {
            float intensity = typedArray.getFloat(13, style.intensity);
            if (intensity < 0.0f) {
                throw new IllegalArgumentException("Given invalid intensity value: " + intensity);
            }
            style.intensity = intensity;
        }
        if (typedArray.hasValue(19)) {
            float widthRatio = typedArray.getFloat(19, style.widthRatio);
            if (widthRatio < 0.0f) {
                throw new IllegalArgumentException("Given invalid width ratio: " + widthRatio);
            }
            style.widthRatio = widthRatio;
        }
        if (typedArray.hasValue(10)) {
            float heightRatio = typedArray.getFloat(10, style.heightRatio);
            if (heightRatio < 0.0f) {
                throw new IllegalArgumentException("Given invalid height ratio: " + heightRatio);
            }
            style.heightRatio = heightRatio;
        }
        // Tilt is taken without a range check, negative values included.
        if (typedArray.hasValue(18)) {
            style.tilt = typedArray.getFloat(18, style.tilt);
        }
        // The subclass's build supplies the reader that is returned.
        return build();
    }

    @Override
    public Loader createLoader(LoaderRegistry registry) {
        // Wraps data as a LoaderSource in a TypedLoader of kind 2; the registry is not consulted.
        return new TypedLoader(2, (LoaderSource) this.data);
    }

    /**
     * Calls each callback queued for the event in registration order; an unknown event does
     * nothing, and the concurrent queue's iterator does not fail when callbacks are added or
     * removed during dispatch.
     */
    public void dispatch(String event, Object... args) {
        ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue) ((ConcurrentHashMap) this.data).get(event);
        if (queue != null) {
            Iterator iterator = queue.iterator();
            while (iterator.hasNext()) {
                ((EventCallback) iterator.next()).call(args);
            }
        }
    }

    /**
     * Removes only the first match, where a SingleShotListener matches the callback it wraps, so a
     * one-shot registration can be removed with its original callback.
     */
    public void unregister(String event, EventCallback callback) {
        boolean matches;
        ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue) ((ConcurrentHashMap) this.data).get(event);
        if (queue != null) {
            Iterator iterator = queue.iterator();
            while (iterator.hasNext()) {
                EventCallback registered = (EventCallback) iterator.next();
                if (callback.equals(registered)) {
                    matches = true;
                }
                else {
                    if (registered instanceof SingleShotListener) {
                        matches = callback.equals(((SingleShotListener) registered).callback);
                    }
                    else {
                        matches = false;
                    }
                }
                if (matches) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    // Keeps at most 20 pooled keys.
    public void addLimited(PooledKey key) {
        // A key offered to a full pool is dropped, not swapped in.
        ArrayDeque pool = (ArrayDeque) this.data;
        if (pool.size() < 20) {
            pool.offer(key);
        }
    }

    /**
     * putIfAbsent handles two threads creating a queue for the same event at once: the loser
     * adopts the winner's queue, so neither registration is lost.
     */
    public void register(String event, EventCallback callback) {
        ConcurrentHashMap callbacks = (ConcurrentHashMap) this.data;
        ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue) callbacks.get(event);
        if (queue == null) {
            queue = new ConcurrentLinkedQueue();
            ConcurrentLinkedQueue existing = (ConcurrentLinkedQueue) callbacks.putIfAbsent(event, queue);
            if (existing != null) {
                queue = existing;
            }
        }
        queue.add(callback);
    }

    /**
     * The wrapper goes under the same event and is given this reader and the event name along with
     * the callback.
     */
    public void registerOneShot(String event, EventCallback callback) {
        register(event, new SingleShotListener(this, event, callback));
    }

    /**
     * Does nothing beyond checks: ServiceHub.checkInitialized on the hub's scheduler, then
     * scheduler.checkOnWorkerThread.
     */
    public void detach() {
        WorkScheduler scheduler = ((ServiceHub) this.data).scheduler;
        ServiceHub.checkInitialized(scheduler);
        scheduler.checkOnWorkerThread();
    }

    @Override
    public String toString() {
        switch (this.type) {
            // Type 3 shows its list as values=[...] and an empty list as an empty string.
            case 3: {
                StringBuilder sb = new StringBuilder();
                List list = (List) this.data;
                if (!list.isEmpty()) {
                    sb.append("values=");
                    sb.append(Arrays.toString(list.toArray()));
                }
                return sb.toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Supplies the reader that readAttributes returns.
     */
    public abstract AttrsReader build();
}
