/*
 * Retrofit callback for the referral history request; it rebuilds the activity's history list.
 * Responses that arrive after isActivityDead reports true are ignored. A failure, an unsuccessful
 * response, a null body or a false status sets listState to 2 and clears the list. On success, it
 * stores the page, sets listState to 1, clears the list and inflates one row per non-null item,
 * then calls updateHistorySection.
 */
package app.handlers;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.ReferralHubData;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.DateUtils;
import com.fenlenor.android.view.activity.ReferralActivity;

import views.ViewFinder;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReferralHubCallback implements Callback {

    public final ReferralActivity activity;

    public ReferralHubCallback(ReferralActivity referralActivity) {
        this.activity = referralActivity;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        ReferralActivity referralActivity = this.activity;
        // Returning here means nothing below touches the activity's fields or views for a late
        // response.
        if (ReferralActivity.isActivityDead(referralActivity)) {
            return;
        }
        ApiResponse apiResponse = (ApiResponse) response.body();
        // isSuccessful covers HTTP 2xx only, and the body's status flag must also be true for the
        // success path.
        if (!response.isSuccessful() || apiResponse == null || !apiResponse.status) {
            referralActivity.listState = 2;
            ((LinearLayout) referralActivity.binding.historySection).removeAllViews();
            referralActivity.updateHistorySection();
            return;
        }
        // data is cast to Page and may be null, which leaves an empty list that is still in state
        // 1.
        referralActivity.page = (ReferralHubData.Page) apiResponse.data;
        referralActivity.listState = 1;
        ((LinearLayout) referralActivity.binding.historySection).removeAllViews();
        ReferralHubData.Page page = referralActivity.page;
        // A null page, null items or an empty list add no rows, but updateHistorySection still
        // runs.
        if (page != null && page.items != null && !page.items.isEmpty()) {
            for (ReferralHubData.Item item : referralActivity.page.items) {
                // Null entries are skipped, so they produce no row.
                if (item != null) {
                    LinearLayout linearLayout = (LinearLayout) referralActivity.binding.historySection;
                    // Inflated with attachToRoot false; the row is added explicitly once all its
                    // views are filled.
                    View inflate = referralActivity.getLayoutInflater().inflate(2131558547, (LinearLayout) referralActivity.binding.historySection, false);
                    // i holds the id currently being looked up, so the exception below can name
                    // the first one that is missing.
                    int i = 2131361897;
                    TextView textView = (TextView) ViewFinder.findChildViewById(inflate, 2131361897);
                    if (textView != null) {
                        i = 2131362054;
                        TextView textView2 = (TextView) ViewFinder.findChildViewById(inflate, 2131362054);
                        if (textView2 != null) {
                            i = 2131362431;
                            TextView textView3 = (TextView) ViewFinder.findChildViewById(inflate, 2131362431);
                            if (textView3 != null) {
                                i = 2131362714;
                                TextView textView4 = (TextView) ViewFinder.findChildViewById(inflate, 2131362714);
                                if (textView4 != null) {
                                    LinearLayout linearLayout2 = (LinearLayout) inflate;
                                    ReferralHubData.Friend friend = item.friend;
                                    // Uses a default name string when the friend or its name is
                                    // missing or blank; otherwise it uses the trimmed name.
                                    String string = (friend == null || friend.name == null || friend.name.trim().isEmpty()) ? referralActivity.getString(2131952395) : item.friend.name.trim();
                                    String str = "";
                                    // The first code point of the name, upper-cased with
                                    // Locale.US, becomes the initial. Working by code point keeps
                                    // characters outside the BMP whole; for example, " ali " gives
                                    // "A".
                                    textView.setText((string == null || string.trim().isEmpty()) ? str : new String(Character.toChars(string.trim().codePointAt(0))).toUpperCase(Locale.US));
                                    textView3.setText(string);
                                    boolean equals = "rewarded".equals(item.status);
                                    boolean isEmpty = TextUtils.isEmpty(item.rewarded_at);
                                    // A rewarded item with a reward date shows that date; every
                                    // other item, including a rewarded one without a date, shows
                                    // registered_at.
                                    String str2 = equals && !isEmpty ? item.rewarded_at : item.registered_at;
                                    String formatDate = TextUtils.isEmpty(str2) ? str : DateUtils.formatDate(str2);
                                    // If the formatted value equals the raw string, it is dropped
                                    // and str stays empty; otherwise its digits are converted to
                                    // Persian.
                                    if (!TextUtils.isEmpty(formatDate) && !formatDate.equals(str2)) {
                                        str = AppUtils.toPersianDigits(formatDate);
                                    }
                                    if (!str.isEmpty()) {
                                        // Picks between two template strings, matching the
                                        // reward-or-registered date chosen above.
                                        str = referralActivity.getString(equals && !isEmpty ? 2131952397 : 2131952396, str);
                                    }
                                    textView2.setText(str);
                                    // The date view is hidden whenever no text resulted.
                                    ReferralActivity.setVisible(textView2, !str.isEmpty());
                                    String str3 = item.status;
                                    // The badge text covers five cases: rewarded, registered or
                                    // pending as decided by isRegisteredOrPending, expired,
                                    // rejected, and a fallback for any other status.
                                    textView4.setText("rewarded".equals(str3) ? 2131952417 : AppUtils.isRegisteredOrPending(str3) ? 2131952415 : "expired".equals(str3) ? 2131952414 : "rejected".equals(str3) ? 2131952416 : 2131952418);
                                    String str4 = item.status;
                                    // Color and background use only three tiers: rewarded,
                                    // registered or pending, and everything else, so expired and
                                    // rejected share the same look.
                                    textView4.setTextColor("rewarded".equals(str4) ? -15110099 : AppUtils.isRegisteredOrPending(str4) ? -8760832 : -10788235);
                                    String str5 = item.status;
                                    textView4.setBackground(AppUtils.createRoundedBackground(referralActivity, "rewarded".equals(str5) ? -1902618 : AppUtils.isRegisteredOrPending(str5) ? -3119 : -920071, 0, 0, 12));
                                    linearLayout.addView(linearLayout2);
                                    // continue skips the throw below, which is reached only when a
                                    // view lookup returned null.
                                    continue;
                                }
                            }
                        }
                    }
                    // The NullPointerException aborts the loop. Rows already added stay in place,
                    // and updateHistorySection is not called.
                    throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
                }
            }
        }
        referralActivity.updateHistorySection();
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        ReferralActivity referralActivity = this.activity;
        if (ReferralActivity.isActivityDead(referralActivity)) {
            return;
        }
        // A network or conversion failure is shown the same way as an unsuccessful response.
        referralActivity.listState = 2;
        ((LinearLayout) referralActivity.binding.historySection).removeAllViews();
        referralActivity.updateHistorySection();
    }
}
