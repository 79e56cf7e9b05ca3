package S1;

import android.animation.ValueAnimator;

/** Stand-in for MPAndroidChart's ChartAnimator (not served), named S1.a_2: the phase the bars grow by; a redraws the chart. */
public class a_2 {
    public final ValueAnimator.AnimatorUpdateListener a;
    public float phaseY = 1f;

    public a_2(ValueAnimator.AnimatorUpdateListener listener) {
        this.a = listener;
    }

    public float getPhaseY() {
        return phaseY;
    }

    public void setPhaseY(float phase) {
        this.phaseY = phase;
    }
}
