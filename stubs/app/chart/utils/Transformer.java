// Stand-in for MPAndroidChart's Transformer (MPAndroidChart is not served): maps chart values to
// pixels and back through one matrix.
package app.chart.utils;

import android.graphics.Matrix;

public final class Transformer {
    public final Matrix valueToPixel = new Matrix();

    public final void valuesToPixels(float[] points) {
        valueToPixel.mapPoints(points);
    }

    public final void pixelsToValues(float[] points) {
        Matrix inverse = new Matrix();
        valueToPixel.invert(inverse);
        inverse.mapPoints(points);
    }
}
