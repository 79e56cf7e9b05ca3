package cards;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Views of one subscription plan card (basic_item_card), found by PlanAdapter. */
public final class CompetitionOverviewBinding {
    public final RelativeLayout root;
    public final LinearLayout discountRow;
    public final TextView dailyPriceText;
    public final TextView discountText;
    public final TextView badgeText;
    public final TextView originalPriceText;
    public final TextView tokenPriceText;
    public final TextView reasonText;
    public final TextView titleText;

    public CompetitionOverviewBinding(RelativeLayout root, LinearLayout discountRow, TextView dailyPriceText,
                                      TextView discountText, TextView badgeText, TextView originalPriceText,
                                      TextView tokenPriceText, TextView reasonText, TextView titleText) {
        this.root = root;
        this.discountRow = discountRow;
        this.dailyPriceText = dailyPriceText;
        this.discountText = discountText;
        this.badgeText = badgeText;
        this.originalPriceText = originalPriceText;
        this.tokenPriceText = tokenPriceText;
        this.reasonText = reasonText;
        this.titleText = titleText;
    }
}
