package W1;

import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart's Entry (not served), named W1.h_2 in the code. */
public class h_2 extends Entry {
    public h_2(int xIndex, float val) {
        super(xIndex, val);
    }
}
