/*
 * Binds the four child views of one stat tile out of an already inflated view. Several tiles can
 * share one layout because each lookup searches only inside the view it is given.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenor.android.R;

/** One stat tile (layout study_stat_tile): an icon, a badge, a label and a value. */
public final class StatTileBinding {
    public final LinearLayout root;
    public final ImageView icon;
    public final TextView badge;
    public final TextView label;
    public final TextView value;

    /**
     * The view itself must be a LinearLayout, or the cast throws ClassCastException.
     */
    public StatTileBinding(View view) {
        this.root = (LinearLayout) view;
        this.icon = (ImageView) ReferralScreenBinding.find(view, R.id.study_tile_icon);
        this.badge = (TextView) ReferralScreenBinding.find(view, R.id.study_tile_badge);
        this.label = (TextView) ReferralScreenBinding.find(view, R.id.study_tile_label);
        this.value = (TextView) ReferralScreenBinding.find(view, R.id.study_tile_value);
    }
}
