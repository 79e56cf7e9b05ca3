/*
 * Holds the follow screen's views as final fields, stored exactly as the activity passes them,
 * with no lookups or null checks.
 */
package app.bindings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Views of the follow screen (FollowActivity), found by the activity. */
public final class FollowBinding {
    public final RelativeLayout root;
    public final RelativeLayout header;
    public final ImageView backButton;
    public final RecyclerView recycler;
    /** The suggestions strip, shown only on one's own follow lists. */
    public final LinearLayout container;
    public final TextView titleText;

    /**
     * root and header are both RelativeLayout, so swapping those two arguments compiles; the
     * parameter order matches the fields.
     */
    public FollowBinding(RelativeLayout root, RelativeLayout header, ImageView backButton, RecyclerView recycler,
                       LinearLayout container, TextView titleText) {
        this.root = root;
        this.header = header;
        this.backButton = backButton;
        this.recycler = recycler;
        this.container = container;
        this.titleText = titleText;
    }
}
