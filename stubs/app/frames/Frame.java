// Stand-in for Lottie's Keyframe under its decompiled name: one keyframe, fixed when it does not
// change over its span.
package app.frames;

public final class Frame {
    public final Object startValue;
    public final Object endValue;

    public Frame(Object startValue, Object endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public final boolean isFixed() {
        return endValue == null || endValue.equals(startValue);
    }

    @Override
    public String toString() {
        // Only the two values appear here; Lottie's Keyframe text also gives its frames and
        // interpolator.
        return "Keyframe{startValue=" + startValue + ", endValue=" + endValue + '}';
    }
}
