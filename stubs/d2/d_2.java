package d2;

import com.github.mikephil.charting.utils.Utils;

/** Stand-in for MPAndroidChart's Utils (not served), named d2.d_2; c converts dp to pixels. */
public final class d_2 {
    private d_2() {
    }

    public static float c(float dp) {
        return Utils.convertDpToPixel(dp);
    }
}
