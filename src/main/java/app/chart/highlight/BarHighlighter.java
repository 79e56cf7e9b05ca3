/*
 * Turns a touch point on a cartesian chart into a Highlight. First the x pixel becomes the nearest
 * x index. Then every data set's values at that index are turned into pixel y positions. Next the
 * axis whose entries lie nearest the touch y is chosen. The closest entry on that axis wins. If no
 * entry qualifies, getHighlight returns null.
 */
package app.chart.highlight;

import app.chart.charts.CartesianChart;
import app.chart.data.ChartDataSet;
import app.chart.data.DataPoint;
import app.chart.datasets.DataSeries;
import app.chart.utils.ChartUtils;
import app.chart.utils.SelectionInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class BarHighlighter {
	public final CartesianChart chart;

	public Highlight getHighlight(float x, float y) {
		int xIndex = this.getXIndex(x);
		SelectionInfo closest = this.findClosest(xIndex, y, -1);
		return closest == null ? null : new Highlight(xIndex, closest.value, closest.dataSetIndex);
	}

	/**
	 * The base version ignores dataSetIndex and searches every data set.
	 */
	public SelectionInfo findClosest(int xIndex, float y, int dataSetIndex) {
		ArrayList highlightList = new ArrayList();
		CartesianChart chartRef = this.chart;
		if (chartRef.getData() != null) {
			// One buffer is reused for all conversions. Only index 1 (y) is set, so index 0 stays
			// 0.
			float[] val = new float[2];
            int max = chartRef.getData().dataSets.size();
            for (int i = 0; i < max; i++) {
				DataSeries series = chartRef.getData().getDataSetByIndex(i);
				ChartDataSet dataSet = (ChartDataSet) series;
				ArrayList list = dataSet.getEntriesForXIndex(xIndex);
				int iSize = list.size();

				float[] mVals = new float[iSize];
				Iterator entries = list.iterator();

				for(int j = 0; entries.hasNext(); ++j) {
					mVals[j] = ((DataPoint)entries.next()).getValue();
				}

				for(int k = 0; k < iSize; ++k) {
					float value = mVals[k];
					if (!Float.isNaN(value)) {
						val[1] = value;
						chartRef.getTransformer(dataSet.axisDependency).valuesToPixels(val);
						// Values that become NaN after the transform are dropped so they cannot
						// win the distance test.
						if (!Float.isNaN(val[1])) {
							highlightList.add(new SelectionInfo(val[1], value, i, series));
						}
					}
				}
            }
        }
		int axis;
		// Compares the minimum distance for axis 1 with that for axis 2, and a tie goes to axis 2.
		// Only candidates on the chosen axis are then considered.
		if (ChartUtils.getMinimumDistance(highlightList, y, 1) < ChartUtils.getMinimumDistance(highlightList, y, 2)) {
			axis = 1;
		} else {
			axis = 2;
		}

		SelectionInfo selection = null;
		float distance = Float.MAX_VALUE;

		for(int i = 0; i < highlightList.size(); ++i) {
			SelectionInfo info = (SelectionInfo)highlightList.get(i);
			if (((ChartDataSet)info.dataSet).axisDependency == axis) {
				float currentDistance = Math.abs(info.position - y);
				// The strict less-than keeps the earliest candidate when two lie at the same
				// distance.
				if (currentDistance < distance) {
					distance = currentDistance;
					selection = info;
				}
			}
		}
		return selection;
	}

	public int getXIndex(float x) {
        float[] valuePoint = new float[2];
        valuePoint[0] = x;
		this.chart.xTransformer.pixelsToValues(valuePoint);
		// Rounds half up, so a value of 2.4 gives index 2 and 2.5 gives index 3.
		return Math.round(valuePoint[0]);
	}

	public BarHighlighter(CartesianChart chart) {
        this.chart = chart;
	}
}
