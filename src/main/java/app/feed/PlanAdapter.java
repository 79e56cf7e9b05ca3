/*
 * Shows subscription plans as selectable cards in a RecyclerView list backed by ListAdapter
 * diffing. onCreateViewHolder inflates the card and gathers its views into a
 * CompetitionOverviewBinding held by a PlanViewHolder. onBindViewHolder fills the title, discount,
 * token price, badge, recommendation reason and daily price from the SubscriptionPlan at that
 * position. selectedIndex decides which card gets the selected background, and each card's click
 * goes to an ItemClickListener built from this adapter, the holder and the plan.
 */
package app.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.handlers.ControllerRef;

import cards.CompetitionOverviewBinding;

import com.fenlenor.android.R;
import com.fenlenor.android.model.SubscriptionPlan;

import java.text.DecimalFormat;
import java.util.Locale;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.DiffUtil.ItemCallback;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import views.ViewFinder;

/**
 * آداپتر لیست پلن‌های اشتراک.
 */
public final class PlanAdapter extends ListAdapter {

    /**
     * Shared diff rules for callers to pass into the constructor, which itself accepts any
     * ItemCallback.
     */
    public static final PlanDiffCallback DIFF_CALLBACK = new PlanDiffCallback();

    /**
     * Compared with the bound position, so changing it restyles only the cards that are rebound
     * afterwards.
     */
    public int selectedIndex;
    public ControllerRef listener;

    public PlanAdapter(ItemCallback diff) { super(diff); }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.basic_item_card, parent, false);
        // شناسه نمایی که در صورت نبودن در پیام خطا می‌آید
        int missingId = 2131362294;
        LinearLayout discountRow = (LinearLayout) ViewFinder.find(v, 2131362294);
        if (discountRow != null) {
            missingId = 2131362295;
            if ((LinearLayout) ViewFinder.find(v, 2131362295) != null) {
                missingId = 2131362849;
                TextView dailyPriceView = (TextView) ViewFinder.find(v, 2131362849);
                if (dailyPriceView != null) {
                    missingId = 2131362855;
                    TextView discountView = (TextView) ViewFinder.find(v, 2131362855);
                    if (discountView != null) {
                        missingId = 2131362918;
                        TextView badgeView = (TextView) ViewFinder.find(v, 2131362918);
                        if (badgeView != null) {
                            missingId = 2131362919;
                            TextView originalPriceView = (TextView) ViewFinder.find(v, 2131362919);
                            if (originalPriceView != null) {
                                missingId = 2131362920;
                                TextView tokenPriceView = (TextView) ViewFinder.find(v, 2131362920);
                                if (tokenPriceView != null) {
                                    missingId = 2131362945;
                                    TextView reasonView = (TextView) ViewFinder.find(v, 2131362945);
                                    if (reasonView != null) {
                                        missingId = 2131362983;
                                        TextView titleView = (TextView) ViewFinder.find(v, 2131362983);
                                        if (titleView != null) {
                                            missingId = 2131362997;
                                            if ((TextView) ViewFinder.find(v, 2131362997) != null) {
                                                // The root must be a RelativeLayout, because this
                                                // cast and the background and click calls made
                                                // during binding depend on it.
                                                RelativeLayout root = (RelativeLayout) v;
                                                CompetitionOverviewBinding binding = new CompetitionOverviewBinding(
                                                        root, discountRow, dailyPriceView, discountView, badgeView,
                                                        originalPriceView, tokenPriceView, reasonView, titleView);
                                                PlanViewHolder holder = new PlanViewHolder(root);
                                                holder.binding = binding;
                                                return holder;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(v.getResources().getResourceName(missingId)));
    }

    @Override
    public void onBindViewHolder(ViewHolder rawHolder, int position) {
        PlanViewHolder holder = (PlanViewHolder) rawHolder;
        // Items come from getCurrentList, so position indexes the list most recently applied by
        // the differ.
        SubscriptionPlan item = (SubscriptionPlan) getCurrentList().get(position);
        CompetitionOverviewBinding b = holder.binding;

        ((TextView) b.titleText).setText(item.title);

        // The discount row, with the percent and the struck-through price, shows only for a
        // positive discount. A discount of zero or less hides it.
        if (item.discountPercent > 0) {
            ((LinearLayout) b.discountRow).setVisibility(View.VISIBLE);
            ((TextView) b.discountText).setText(String.format(Locale.getDefault(), "%d%%", item.discountPercent));
            long price = item.priceAmount();
            TextView originalPrice = (TextView) b.originalPriceText;
            originalPrice.setText(new DecimalFormat("#,###").format(price));
            // The strike-through flag is OR-ed into the existing flags, so any other paint flags
            // stay set.
            originalPrice.setPaintFlags(originalPrice.getPaintFlags()
                    | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            ((LinearLayout) b.discountRow).setVisibility(View.GONE);
        }

        // Integer division drops the remainder, so a price amount of 125,005 shows as 12,500.
        long tokenPrice = item.priceAmount() / 10;
        ((TextView) b.tokenPriceText).setText(new DecimalFormat("#,###").format(tokenPrice));

        TextView badge = (TextView) b.badgeText;
        // A recommended plan always shows the recommended label. Otherwise the popular label is
        // set and shown only when isPopular holds.
        if (item.isRecommended) {
            badge.setText(R.string.plan_recommended);
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setText(R.string.plan_popular);
            badge.setVisibility(item.isPopular ? View.VISIBLE : View.GONE);
        }

        // The reason shows only for recommended plans with a non-empty reason. Otherwise the text
        // is cleared so a recycled card keeps no old reason.
        boolean showReason = item.isRecommended
                && item.recommendationReason != null
                && !item.recommendationReason.isEmpty();
        TextView reason = (TextView) b.reasonText;
        reason.setVisibility(showReason ? View.VISIBLE : View.GONE);
        reason.setText(showReason ? item.recommendationReason : null);

        // The daily price is divided by ten and rounded to the nearest hundred. For example,
        // 12,345 becomes 1,234.5, which is 12.345 hundreds, rounds to 12 and gives 1,200. Values
        // under 500 round to zero and hide the line.
        long dailyTokens = Math.round(item.dailyPrice / 10.0 / 100.0) * 100L;
        TextView dailyPrice = (TextView) b.dailyPriceText;
        dailyPrice.setVisibility(dailyTokens > 0 ? View.VISIBLE : View.GONE);
        dailyPrice.setText(dailyTokens > 0
                ? holder.itemView.getContext()
                        .getString(R.string.plan_daily_from,
                                   new DecimalFormat("#,###").format(dailyTokens))
                : null);

        ((RelativeLayout) b.root).setBackgroundResource(
                position == selectedIndex
                        ? R.drawable.subscribe_plan_item_selected_bg
                        : R.drawable.subscribe_plan_item_bg);

        ((RelativeLayout) b.root).setOnClickListener(new ItemClickListener(this, holder, item, 6));
    }
}
