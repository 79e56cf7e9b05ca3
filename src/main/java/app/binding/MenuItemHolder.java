/*
 * Holds the four views of one purchase-history row so an adapter can fill it without searching
 * again.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

/** Views of one purchase-history pill row (subscription_history_item), found by the caller. */
public final class MenuItemHolder {
    public final LinearLayout root;
    public final TextView price;
    public final TextView badge;
    public final TextView statusText;

    /**
     * Nothing is looked up here; a null argument stays null in its field.
     */
    public MenuItemHolder(LinearLayout root, TextView price, TextView badge, TextView statusText) {
        this.root = root;
        this.price = price;
        this.badge = badge;
        this.statusText = statusText;
    }
}
