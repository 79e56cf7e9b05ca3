package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.FrameLayout;

import app.ui.Quad;

import com.fenlenor.android.R;

/**
 * One row of the side menu. Placed in a layout it inflates side_menu_item itself; DrawerMenuAdapter
 * turns autoInflate off and fills views by hand.
 */
public final class SideMenuItemView extends FrameLayout {
    public boolean autoInflate = true;
    /** Title, icon, row and selection indicator of side_menu_item. */
    public Quad views;
    public boolean selectorEnabled;
    public boolean sideSelectorEnabled;

    public SideMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (autoInflate && views == null) {
            inflate(getContext(), R.layout.side_menu_item, this);
            views = new Quad();
            views.first = findViewById(R.id.menuItemTitle);
            views.second = findViewById(R.id.menuItemIcon);
            views.third = findViewById(R.id.menuItemRoot);
            views.fourth = findViewById(R.id.menuItemIndicator);
        }
    }

    /** The selected row gets the golden background. */
    public void setSelectorEnabled(boolean enabled) {
        selectorEnabled = enabled;
        refreshSelection();
    }

    /** The selected row shows its side indicator. */
    public void setSideSelectorEnabled(boolean enabled) {
        sideSelectorEnabled = enabled;
        refreshSelection();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refreshSelection();
    }

    /** A dot after the title marks unread items. */
    public void setUnreadBadgeVisible(boolean visible) {
        if (views == null || !(views.first instanceof TextView)) return;
        ((TextView) views.first).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, visible ? R.drawable.no_1 : 0, 0);
    }

    private void refreshSelection() {
        if (views == null) return;
        if (views.third instanceof View) {
            ((View) views.third).setBackgroundResource(selectorEnabled && isSelected() ? R.drawable.list_selector_golden : 0);
        }
        if (views.fourth instanceof View) {
            ((View) views.fourth).setVisibility(sideSelectorEnabled && isSelected() ? View.VISIBLE : View.GONE);
        }
    }
}
