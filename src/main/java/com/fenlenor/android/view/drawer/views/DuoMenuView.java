/*
 * Finds its tagged header and options list once inflation ends, and turns a tap on a list row into
 * a MenuClickListener call with that row's position. The listener and the adapter can be set
 * afterwards. Without an "options" child, setAdapter does nothing and no taps are reported.
 */
package com.fenlenor.android.view.drawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import drawermenu.MenuClickListener;

/**
 * The menu that the main drawer reveals: a header (child tagged "header") above a list of rows
 * (ListView child tagged "options") that the drawer menu adapter fills.
 */
public final class DuoMenuView extends RelativeLayout {
    private View headerView;
    private ListView optionsView;
    private MenuClickListener menuClickListener;

    public DuoMenuView(Context context) {
        super(context);
    }

    public DuoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = findViewWithTag("header");
        // The cast throws ClassCastException if the "options" tag sits on something other than a
        // ListView.
        optionsView = (ListView) findViewWithTag("options");
        if (optionsView != null) {
            optionsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener is read at tap time, so one set after inflation still receives
                    // taps; with none set, taps are dropped.
                    if (menuClickListener != null) {
                        menuClickListener.selectDrawerItem(position);
                    }
                }
            });
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setOnMenuClickListener(MenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public void setAdapter(BaseAdapter adapter) {
        if (optionsView != null) {
            // Taps report adapter positions, so the adapter's row order decides what each position
            // means.
            optionsView.setAdapter(adapter);
        }
    }
}
