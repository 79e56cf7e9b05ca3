package W1;

import com.github.mikephil.charting.data.ChartData;

import java.util.List;

/** Stand-in for MPAndroidChart's BarData (not served), named W1.a_2 in the code; k is the group spacing. */
public class a_2 extends ChartData {
    public float k;

    public a_2(List xVals, List dataSets) {
        super(xVals, dataSets);
    }
}
