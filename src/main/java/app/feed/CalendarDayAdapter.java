/*
 * Renders one month's days as grid cells and shades each cell by where its date falls in the
 * streak ranges owned by the parent CalendarMonthAdapter. The month adapter fills context, days
 * and listener before it hands this adapter to its GridView. getView then formats each day's date,
 * finds its state in the first matching range and maps that state to a background.
 */
package app.feed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.handlers.ControllerRef;

import calendar.CalendarDay;

import com.fenlenor.android.R;
import com.fenlenor.android.model.StreakCalendarResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mapping.ActionMapper;

public final class CalendarDayAdapter extends BaseAdapter {

    public Context context;
    public List<CalendarDay> days;
    /**
     * Its target must be a CalendarMonthAdapter, because getView casts it to read streakRanges.
     */
    public ControllerRef listener;

    @Override
    public int getCount() { return days.size(); }
    @Override
    public Object getItem(int position) { return days.get(position); }
    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_grid_day, parent, false);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.dayText);

        CalendarDay day = days.get(position);
        // Null entries are padding cells with no date. They are cleared because a recycled view
        // may still carry an earlier day's text and background.
        if (day == null) {
            tv.setText("");
            tv.setBackgroundColor(Color.TRANSPARENT);
            return convertView;
        }

        tv.setText(String.valueOf(day.displayDay));

        // ۱: بیرون از بازه، ۲: بازه یک‌روزه، ۳: شروع بازه، ۴: میان بازه، ۵: پایان بازه
        ArrayList<StreakCalendarResponse.Range> ranges =
                ((CalendarMonthAdapter) listener.target).streakRanges;
        int rangeState;
        findState: {
            if (ranges != null) {
                // Locale.US keeps the digits ASCII, and zero padding makes string order match date
                // order. Month 3 becomes "03" and sorts before "10", where an unpadded "3" would
                // sort after it.
                String date = String.format(Locale.US, "%04d-%02d-%02d",
                        day.year, day.month, day.dayOfMonth);
                for (StreakCalendarResponse.Range range : ranges) {
                    String start = range.getStart();
                    String end = range.getEnd();
                    // A one-day range matches only its exact date, while longer ranges include
                    // both ends. The first matching range in list order decides the state.
                    if (start.equals(end)) {
                        if (date.equals(start)) {
                            rangeState = 2;
                            break findState;
                        }
                    } else if (date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
                        rangeState = date.equals(start) ? 3 : date.equals(end) ? 5 : 4;
                        break findState;
                    }
                }
            }
            // Reached only when ranges is null or no range matched, because each match breaks out
            // of the labeled block first.
            rangeState = 1;
        }

        // رنگ‌بندی بر اساس ستریک
        int style = ActionMapper.ordinal(rangeState);
        // Any style outside 1 to 4 sets a transparent background.
        if (style == 1) {
            tv.setBackgroundResource(2131231032);
        } else if (style == 2) {
            tv.setBackgroundResource(2131231033);
        } else if (style == 3) {
            tv.setBackgroundResource(2131231096);
        } else if (style == 4) {
            tv.setBackgroundResource(2131231030);
        } else {
            tv.setBackgroundColor(Color.TRANSPARENT);
        }

        return convertView;
    }
}
