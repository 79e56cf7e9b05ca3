/*
 * Supplies the rows of a list-based side menu from two parallel lists, one title and one drawable
 * resource per position. Each row is a SideMenuItemView whose child views are looked up once and
 * kept in a Quad, then restyled on every getView call. Callers set the public fields directly, and
 * each view handed out is also recorded in itemViews.
 */
package app.feed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenor.android.R;
import com.fenlenor.android.view.activity.MainActivity;

import java.util.ArrayList;

public final class DrawerMenuAdapter extends BaseAdapter {

    /**
     * Must be the same length as icons: getCount reads only this list, so a shorter icons list
     * throws inside getView.
     */
    public ArrayList<String> titles;
    public ArrayList<Integer> icons;
    public MainActivity activity;
    /**
     * Position drawn as selected; a value outside the list leaves every row unselected.
     */
    public int selectedIndex;
    public boolean showBadge;
    public ArrayList<app.widget.SideMenuItemView> itemViews;

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String title = titles.get(position);
        int iconRes = icons.get(position);
        app.widget.SideMenuItemView itemView;

        if (convertView == null) {
            itemView = new app.widget.SideMenuItemView(parent.getContext(), null, 0);
            // The layout is inflated into itemView by hand on the next line, with the view itself
            // as parent.
            itemView.autoInflate = false;
            ViewGroup root = (ViewGroup) View.inflate(itemView.getContext(), R.layout.side_menu_item, itemView);
            app.ui.Quad views = new app.ui.Quad();
            views.first = (TextView) root.findViewById(R.id.menuItemTitle);
            views.second = (ImageView) root.findViewById(R.id.menuItemIcon);
            views.third = (RelativeLayout) root.findViewById(R.id.menuItemRoot);
            views.fourth = root.findViewById(R.id.menuItemIndicator);
            itemView.views = views;
        } else {
            itemView = (app.widget.SideMenuItemView) convertView;
        }

        // The selected state and the badge are set on every call, because a recycled convertView
        // still carries the last row's state.
        Drawable iconDrawable = activity.getResources().getDrawable(iconRes);
        ((TextView) itemView.views.first).setText(title);
        ((TextView) itemView.views.first).setAlpha(0.9f);
        if (iconDrawable != null) {
            ((ImageView) itemView.views.second).setImageDrawable(iconDrawable);
        }
        itemView.setSelectorEnabled(true);
        itemView.setSideSelectorEnabled(true);
        itemView.setSelected(position == selectedIndex);
        // The unread badge can appear only on the fourth row (position 3), and only while
        // showBadge is true.
        itemView.setUnreadBadgeVisible(position == 3 && showBadge);

        // Recycled views come back through convertView, so this check keeps itemViews free of
        // duplicates; itemViews must be non-null before the first getView.
        if (!itemViews.contains(itemView)) {
            itemViews.add(itemView);
        }


        return itemView;
    }


}
