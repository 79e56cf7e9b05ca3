/*
 * Reports whether animations may run: from API 26 it asks ValueAnimator, and on older systems it
 * reads the global animator duration scale, where zero means off.
 */
package app.home2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.function.BooleanSupplier;

public final class AnimationsEnabledCheck implements BooleanSupplier {
    public final Context context;

    public AnimationsEnabledCheck(Context context) {
        this.context = context;
    }

    @Override
    public final boolean getAsBoolean() {
        // A missing setting defaults to 1.0, so animations then count as enabled.
        return Build.VERSION.SDK_INT >= 26 ? ValueAnimator.areAnimatorsEnabled() : Settings.Global.getFloat(this.context.getContentResolver(), "animator_duration_scale", 1.0f) != 0.0f;
    }
}
