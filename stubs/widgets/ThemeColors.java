// Stand-in reaching appcompat's ThemeUtils (its state sets are package-private), under the name the
// code uses: theme colours and the state sets of colour state lists.
package widgets;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.ThemeUtils;

public final class ThemeColors {
    public static final int[] DISABLED_STATE = new int[]{-android.R.attr.state_enabled};
    public static final int[] FOCUSED_STATE = new int[]{android.R.attr.state_focused};
    public static final int[] PRESSED_STATE = new int[]{android.R.attr.state_pressed};
    public static final int[] CHECKED_STATE = new int[]{android.R.attr.state_checked};
    public static final int[] EMPTY_STATE = new int[0];

    private ThemeColors() {
    }

    public static int getColor(Context context, int attr) {
        return ThemeUtils.getThemeAttrColor(context, attr);
    }

    public static int getDisabledColor(Context context, int attr) {
        return ThemeUtils.getDisabledThemeAttrColor(context, attr);
    }

    public static ColorStateList getColorStateList(Context context, int attr) {
        return ThemeUtils.getThemeAttrColorStateList(context, attr);
    }
}
