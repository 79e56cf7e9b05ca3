/*
 * Lists past subscription purchases as cards, each showing a plan title, a colored status badge
 * and a line with provider, amount and date. onCreateViewHolder wraps the inflated row in a
 * MenuItemHolder and a PillViewHolder that carries the statusStyles given at construction.
 * onBindViewHolder turns each PurchaseIntent's fields into text, choosing labels and colors from
 * its status, provider and currency. submitList copies each incoming list before handing it to the
 * ListAdapter differ.
 */
package app.feed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenor.android.R;
import com.fenlenor.android.model.SubscriptionHistoryResponse;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.DateUtils;
import com.fenlenor.android.util.ThemePalette;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.binding.MenuItemHolder;
import views.ViewFinder;

/** آداپتر تاریخچه اشتراک. */
public final class SubscriptionHistoryAdapter extends ListAdapter {

    /**
     * Static, so every instance shares one diff callback.
     */
    public static final PurchaseIntentDiffCallback DIFF_CALLBACK = new PurchaseIntentDiffCallback();
    public final ThemePalette statusStyles;

    public SubscriptionHistoryAdapter(ThemePalette statusStyles) {
        super(DIFF_CALLBACK);
        this.statusStyles = statusStyles;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subscription_history_item, parent, false);
        // شناسه نمایی که در صورت نبودن در پیام خطا می‌آید
        int missingId = 2131362373;
        TextView priceView = (TextView) ViewFinder.find(v, 2131362373);
        if (priceView != null) {
            LinearLayout root = (LinearLayout) v;
            missingId = 2131362375;
            TextView badgeView = (TextView) ViewFinder.find(v, 2131362375);
            if (badgeView != null) {
                missingId = 2131362376;
                TextView titleView = (TextView) ViewFinder.find(v, 2131362376);
                if (titleView != null) {
                    MenuItemHolder binding = new MenuItemHolder(root, priceView, badgeView, titleView);
                    return new PillViewHolder(binding, statusStyles);
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(v.getResources().getResourceName(missingId)));
    }

    @Override
    public void onBindViewHolder(ViewHolder rawHolder, int position) {
        PillViewHolder holder = (PillViewHolder) rawHolder;
        SubscriptionHistoryResponse.PurchaseIntent intent =
                (SubscriptionHistoryResponse.PurchaseIntent) getCurrentList().get(position);
        // The row's context supplies every string and the badge background below.
        final Context binderContext = ((LinearLayout) holder.binding.root).getContext();

        final String displayTitle;
        // A blank or whitespace-only title counts as missing and falls back to the premium title
        // string.
        if (intent.plan != null
                && intent.plan.title != null
                && !intent.plan.title.trim().isEmpty()) {
            displayTitle = intent.plan.title.trim();
        } else {
            displayTitle = binderContext.getString(R.string.premium_title);
        }
        ((TextView) holder.binding.statusText).setText(displayTitle);

        final String finalStatus = intent.status;
        // Status maps to a color and a label together. Confirmed gives green, failed or expired
        // gives coral, and anything else, null included, gives yellow with the pending label.
        final ThemePalette palette =
                "confirmed".equals(finalStatus) ? ThemePalette.green
                : "failed".equals(finalStatus) || "expired".equals(finalStatus)
                        ? ThemePalette.coral
                        : ThemePalette.yellow;

        final int statusTextRes =
                "confirmed".equals(finalStatus)
                        ? R.string.note_subscribe_confirmed
                : "failed".equals(finalStatus) || "expired".equals(finalStatus)
                        ? R.string.note_subscribe_failed
                        : R.string.note_subscribe_pending;

        TextView badge = (TextView) holder.binding.badge;
        badge.setText(statusTextRes);
        badge.setTextColor(palette.shadeColor);
        badge.setBackground(AppUtils.createRoundedBackground(
                binderContext, palette.tintColor,
                Color.TRANSPARENT, 0, 14));

        // confirmedAt is used when it is non-blank, then createdAt. If both are blank the value is
        // null, and only a non-empty formatted result is appended to the pill text.
        String displayDate = (intent.confirmedAt != null && !intent.confirmedAt.trim().isEmpty())
                ? intent.confirmedAt
                : (intent.createdAt != null && !intent.createdAt.trim().isEmpty()
                        ? intent.createdAt : null);
        displayDate = DateUtils.formatDate(displayDate);

        final String providerName;
        String rawProvider = intent.provider;
        // A null provider gets the secure-provider label, and unknown non-null codes get the
        // provider_observatory string. Provider matching is case-sensitive.
        if (rawProvider == null) {
            providerName = binderContext.getString(R.string.provider_secure);
        } else if (rawProvider.equals("bazaar") || rawProvider.equals("cafebazaar")) {
            providerName = binderContext.getString(R.string.provider_bazaar);
        } else if (rawProvider.equals("myket")) {
            providerName = binderContext.getString(R.string.provider_myket);
        } else {
            providerName = binderContext.getString(R.string.provider_observatory);
        }

        final long amount = intent.amount;
        // The currency check ignores case. For IRR the amount is divided by ten with integer
        // division, so 125,005 shows as 12,500, and the same flag picks the short currency label.
        final boolean isRial = "IRR".equalsIgnoreCase(intent.currency);
        final long displayAmount = isRial ? amount / 10L : amount;
        // مبلغ با ارقام فارسی
        final String formattedAmount = NumberFormat.getNumberInstance(Locale.US).format(displayAmount)
                .replace('0', '\u06f0').replace('1', '\u06f1').replace('2', '\u06f2')
                .replace('3', '\u06f3').replace('4', '\u06f4').replace('5', '\u06f5')
                .replace('6', '\u06f6').replace('7', '\u06f7').replace('8', '\u06f8')
                .replace('9', '\u06f9');

        String pillText = binderContext.getString(
                R.string.premium_short_description,
                providerName,
                binderContext.getString(
                        isRial ? R.string.currency_storage_tokens_short : R.string.currency_irr_short,
                        formattedAmount));

        if (displayDate != null && !displayDate.isEmpty()) {
            pillText += "\n" + displayDate;
        }
        ((TextView) holder.binding.price).setText(pillText);
    }

    @Override
    public void submitList(List list) {
        // ListAdapter skips a submission that is the same list instance as its current one.
        // Copying lets a caller edit and resubmit its own list and still get a diff. A null list
        // throws here.
        super.submitList(new ArrayList<>(list));
    }
}
