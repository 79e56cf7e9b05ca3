// Stand-in for androidx.core's ColorUtils compositing, under the name the code uses.
package colors;

import androidx.core.graphics.ColorUtils;

public final class ColorContrast {
    private ColorContrast() {
    }

    /** The foreground colour drawn over the background colour. */
    public static int composite(int foreground, int background) {
        return ColorUtils.compositeColors(foreground, background);
    }
}
