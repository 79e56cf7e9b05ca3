package chart;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** Marker of the weekly study chart: the day name and minutes of the bar touched. */
public final class BarMarkerView extends TextView {
    public final List labels;

    public BarMarkerView(Context context, List labels) {
        super(context);
        this.labels = labels;
        setGravity(Gravity.CENTER);
    }

    public void refreshContent(Entry entry) {
        String day = entry.xIndex >= 0 && entry.xIndex < labels.size() ? String.valueOf(labels.get(entry.xIndex)) : "";
        setText(day + "\n" + Math.round(entry.val) + " \u062f\u0642\u06cc\u0642\u0647");
    }
}
