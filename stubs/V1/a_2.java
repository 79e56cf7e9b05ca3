package V1;

import android.graphics.Typeface;

/** Stand-in for MPAndroidChart's AxisBase (not served), named V1.a_2: the axis settings the app sets. */
public class a_2 {
    /** Whether the axis is shown. */
    public boolean a = true;
    public Typeface d;
    public float textSize = 10f;
    public int f;
    public int g;
    public float h;
    public int i;
    public float j;
    public boolean k = true;
    public boolean l = true;

    /** Sets the label text size in dp. */
    public void a(float size) {
        this.textSize = size;
    }
}
