package W1;

import com.github.mikephil.charting.data.ChartData;

import java.util.List;

/** Stand-in for MPAndroidChart's PieData (not served), named W1.k_2 in the code. */
public class k_2 extends ChartData {
    public k_2(List xVals, List dataSets) {
        super(xVals, dataSets);
    }
}
