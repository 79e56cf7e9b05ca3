package W1;

import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart's BarEntry (not served), named W1.c_2 in the code. */
public class c_2 extends Entry {
    public c_2(int xIndex, float val) {
        super(xIndex, val);
    }
}
