// Stand-in for MPAndroidChart's BarDataProvider (MPAndroidChart is not served).
package app.chart.interfaces;

import app.chart.data.BarChartData;
import app.chart.data.CartesianData;

public interface BarChartDataProvider {
    BarChartData getBarData();

    CartesianData getData();
}
