/*
 * Collects timed option picks for one question into a list; startedAt must be set before record is
 * called, because each entry's time is measured from it.
 */
package app.analytics;

import com.fenlenor.android.util.OptionTiming;

import java.util.ArrayList;
import java.util.List;

/**
 * The options a learner picked on one question, in order, each with the time since the question
 * was shown; sent with the answer as its selection trail.
 */
public final class AnswerBuffer {
    public final List<OptionTiming> entries;
    /** elapsedRealtime when the question was shown. */
    public long startedAt;

    public AnswerBuffer(int capacity) {
        this.entries = new ArrayList<>(capacity);
    }

    /** Adds a pick made at the given elapsedRealtime; a clock read before the start counts as 0. */
    public void record(long now, String optionKey) {
        // With startedAt 1000, a pick at 1350 stores 350 and one at 900 stores 0.
        entries.add(new OptionTiming(optionKey, Math.max(0L, now - startedAt)));
    }
}
