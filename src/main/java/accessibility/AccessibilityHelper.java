/*
 * Static-only utility; the private constructor keeps it from being instantiated.
 */
package accessibility;

import android.view.View;

import androidx.core.view.ViewCompat;

/** Makes a view group read out as one labelled item by screen readers. */
public final class AccessibilityHelper {
    private AccessibilityHelper() {}

    public static void setAccessibilityLabel(View view, CharSequence label) {
        view.setContentDescription(label);
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // Lets screen readers stop on the group as a single item and read its label rather than
        // each child.
        ViewCompat.setScreenReaderFocusable(view, true);
    }
}
