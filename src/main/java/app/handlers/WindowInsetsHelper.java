package app.handlers;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

/**
 * Helper für API 30+ (Android R) Window Insets Features.
 */
public abstract class WindowInsetsHelper {

    /**
     * Setzt Insets für einen bestimmten Typ im Builder.
     */
    public static void setBuilderInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        // The mask selects which inset types receive these insets; each type set in the mask gets
        // the same value.
        builder.setInsets(typeMask, insets);
    }

    // ============================================================
    // Window Insets Animation Support
    // ============================================================

    /**
     * Erstellt eine neue WindowInsetsAnimation.
     */
    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        // Duration is in milliseconds; the interpolator shapes the fraction the animation reports
        // as it runs.
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    /**
     * Erstellt Animation-Bounds aus unterer und oberer Grenze.
     */
    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        // Lower and upper bounds are the inset range the animation may travel between.
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    // ============================================================
    // Status Bar / System Bar Appearance (API 30+)
    // ============================================================

    /**
     * Setzt Status Bar Icons auf dunkel (für helle Hintergründe).
     */
    public static void setLightSystemBars(WindowInsetsController controller) {
        // Value and mask are the same flag, so only the light status bar bit is set and other
        // appearance bits stay as they are.
        controller.setSystemBarsAppearance(
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        );
    }

    /**
     * Ruft setSystemBarsAppearance mit leerem Wert und der Light-Status-Bar-Maske auf.
     */
    public static void clearLightSystemBars(WindowInsetsController controller) {
        // The mask selects only the light status bar bit and the zero value clears it, so other
        // appearance bits stay as they are.
        controller.setSystemBarsAppearance(
            0,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        );
    }

    /**
     * Wendet die übergebenen Flags auf die Navigation Bar Appearance an.
     */
    public static void setSystemBarsAppearance(WindowInsetsController controller, int flags) {
        // Only the light navigation bar bit is written; any other bits in flags are dropped by the
        // mask.
        controller.setSystemBarsAppearance(
            flags,
            WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        );
    }

    // ============================================================
    // No-Op
    // ============================================================

    /**
     * No-Op Methode.
     */
    public static void noop() {
    }

}
