package W1;

import com.github.mikephil.charting.data.LineData;

import java.util.List;

/** Stand-in for MPAndroidChart's LineData (not served), named W1.i_2 in the code. */
public class i_2 extends LineData {
    public i_2(List xVals, List dataSets) {
        super(xVals, dataSets);
    }
}
