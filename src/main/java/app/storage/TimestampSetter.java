/*
 * Passes the object it receives, cast to b_2, to d with ExamCountdown.TIMESTAMP_KEY and the
 * timestamp fixed at construction, then returns null.
 */
package app.storage;

import N6.l_2;

import a0.b_2;

public final class TimestampSetter implements l_2 {
    public final long timestamp;

    public TimestampSetter(final long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object obj) {
        ((b_2) obj).d(ExamCountdown.TIMESTAMP_KEY, (Object) Long.valueOf(this.timestamp));
        return null;
    }
}
