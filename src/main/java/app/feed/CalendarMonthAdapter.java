/*
 * Lays out months as cells that each hold a GridView of days, and owns the streak ranges those day
 * cells read. Each getView builds a fresh CalendarDayAdapter for its month and wires it back to
 * this adapter through a ControllerRef. Because of that link, changes to streakRanges show once
 * the days are rebound.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import app.handlers.ControllerRef;

import calendar.CalendarDay;

import com.fenlenor.android.R;
import com.fenlenor.android.model.StreakCalendarResponse;

import java.util.ArrayList;
import java.util.List;

public final class CalendarMonthAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<List<CalendarDay>> months;
    /**
     * When this is null, no day is shaded. CalendarDayAdapter reads this list at bind time through
     * its listener.
     */
    public ArrayList<StreakCalendarResponse.Range> streakRanges;

    @Override
    public int getCount() { return months.size(); }
    @Override
    public Object getItem(int position) { return months.get(position); }
    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_grid_month, parent, false);
        }

        GridView daysGrid = (GridView) convertView.findViewById(R.id.daysGrid);
        List<CalendarDay> monthDays = months.get(position);

        // A new day adapter is built even for recycled cells, so a reused GridView never keeps the
        // previous month's days.
        ControllerRef dayListener = new ControllerRef(7, this);
        CalendarDayAdapter daysAdapter = new CalendarDayAdapter();
        daysAdapter.context = context;
        daysAdapter.days = monthDays;
        daysAdapter.listener = dayListener;
        daysGrid.setAdapter(daysAdapter);

        return convertView;
    }
}
