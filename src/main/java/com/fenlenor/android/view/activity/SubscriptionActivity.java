/*
 * Builds the subscription screen: onCreate binds the layout's views, recovers a payment saved in
 * the "billing_recovery" preferences and sends it for verification again, handles a return from
 * the payment gateway, then starts the status, history and plan requests, whose results arrive
 * through LiveData observers. The static bindStatus turns a status response into the
 * active-subscription panel, using hasActivePremium to decide and setLabeledText to show or hide
 * each labelled row. The observers and click listeners are each constructed with this activity.
 * binding is set in onCreate, and highlightText and bindStatus dereference it, so neither may run
 * before that assignment.
 */
package com.fenlenor.android.view.activity;

import tasks.DelayedRunnable;

import app.handlers.SubscriptionClickListener;
import app.handlers.SubscriptionObserver;
import app.handlers.SubscriptionStatusObserver;
import app.handlers.StatusRefreshObserver;
import app.handlers.ObserverDispatcher;
import app.handlers.ReceiptVerifyObserver;
import app.handlers.ControllerRef;

import app.feed.PlanAdapter;

import views.ViewFinder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.android.R;
import com.fenlenor.android.data.CacheHelper;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.model.SubscriptionHistoryResponse;
import com.fenlenor.android.model.SubscriptionPlan;
import com.fenlenor.android.model.SubscriptionStatusResponse;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.BaseScreenActivity;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.util.DateUtils;
import com.fenlenor.android.util.CalligraphySetup;

import info.hoang8f.widget.FButton;

import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.binding.SubscriptionBinding;

import app.api.callback.HomeRepository;
import app.api.callback.ModeResultCallback;
import app.api.callback.BillingVerifyCallback;
import remote.PlansCallback;

import state.StateHolder;

/*
 * Zarinpal subscription screen. It shows the available plans or the active
 * subscription, retries a saved pending receipt, and refreshes the status
 * from the server after the payment callback returns.
 */
public class SubscriptionActivity extends BaseScreenActivity {

    public static final int UNSET = 0;

    /**
     * Assigned once in onCreate, only after every required child view was found.
     */
    public SubscriptionBinding binding;

    public HomeRepository repository;
    /**
     * Receives plan results from PlansCallback and hands them to the plan list adapter through
     * ObserverDispatcher.
     */
    public final MutableLiveData plansLiveData = new MutableLiveData();
    /**
     * The second LiveData given to PlansCallback; onCreate has SubscriptionObserver in mode 0
     * observe it.
     */
    public final MutableLiveData statusLiveData = new MutableLiveData();
    /**
     * Observed by SubscriptionObserver in mode 1, registered in onCreate.
     */
    public final MutableLiveData eventLiveData = new MutableLiveData();

    public SubscriptionPlan plan;
    public SubscriptionHistoryResponse history;
    /** The market billing connection, made on the first market purchase. */
    public app.analytics.EventQueue historyLiveData;
    public StateHolder stateHolder;
    /**
     * Used only for the status refresh after a non-failure gateway callback; the pending-receipt
     * retry uses a local LiveData instead, so the two results reach different observers.
     */
    public final MutableLiveData verifyLiveData = new MutableLiveData();
    /**
     * Overwritten by bindStatus on every call, with false as well as true.
     */
    public boolean premium = false;


    @Override
    public final boolean shouldUseEdgeToEdge() {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphySetup.initCalligraphy();
        // Inflated without a parent; setContentView attaches it only after every required child is
        // found.
        View view = getLayoutInflater().inflate(2131558450, null, false);
        // Look up the layout's views in order; the first missing one is reported below.
        SubscriptionBinding inflated = null;
        // Holds the id of the lookup in progress, so after a break it names the missing view in
        // the exception message.
        int missingId;
        lookup:
        {
            missingId = 2131361866;
            LinearLayout statusPanel = (LinearLayout) ViewFinder.findChild(view, missingId);
            if (statusPanel == null) break lookup;
            missingId = 2131361921;
            FButton purchaseButton = (FButton) ViewFinder.findChild(view, missingId);
            if (purchaseButton == null) break lookup;
            missingId = 2131362018;
            RelativeLayout innerLayout = (RelativeLayout) ViewFinder.findChild(view, missingId);
            if (innerLayout == null) break lookup;
            missingId = 2131362210;
            ImageView iconView = (ImageView) ViewFinder.findChild(view, missingId);
            if (iconView == null) break lookup;
            // The inflated root itself becomes the binding's root; it is cast, not looked up.
            RelativeLayout root = (RelativeLayout) view;
            missingId = 2131362599;
            RecyclerView planList = (RecyclerView) ViewFinder.findChild(view, missingId);
            if (planList == null) break lookup;
            missingId = 2131362813;
            TextView firstText = (TextView) ViewFinder.findChild(view, missingId);
            if (firstText == null) break lookup;
            missingId = 2131362814;
            TextView secondText = (TextView) ViewFinder.findChild(view, missingId);
            if (secondText == null) break lookup;
            missingId = 2131362815;
            TextView thirdText = (TextView) ViewFinder.findChild(view, missingId);
            if (thirdText == null) break lookup;
            missingId = 2131362816;
            TextView fourthText = (TextView) ViewFinder.findChild(view, missingId);
            if (fourthText == null) break lookup;
            missingId = 2131362817;
            TextView fifthText = (TextView) ViewFinder.findChild(view, missingId);
            if (fifthText == null) break lookup;
            missingId = 2131362818;
            TextView sixthText = (TextView) ViewFinder.findChild(view, missingId);
            if (sixthText == null) break lookup;
            missingId = 2131362852;
            TextView seventhText = (TextView) ViewFinder.findChild(view, missingId);
            if (seventhText == null) break lookup;
            missingId = 2131362914;
            TextView eighthText = (TextView) ViewFinder.findChild(view, missingId);
            if (eighthText == null) break lookup;
            missingId = 2131362983;
            // This view must exist, but it is not passed to the binding.
            if ((TextView) ViewFinder.findChild(view, missingId) == null) break lookup;
            missingId = 2131363000;
            TextView ninthText = (TextView) ViewFinder.findChild(view, missingId);
            if (ninthText == null) break lookup;
            // Reached only when every lookup succeeded; any break leaves inflated null and leads
            // to the exception below.
            inflated = new SubscriptionBinding(root, statusPanel, purchaseButton, innerLayout, iconView,
                    planList, firstText, secondText, thirdText, fourthText, fifthText,
                    sixthText, seventhText, eighthText, ninthText);
        }
        if (inflated == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        binding = inflated;
        setContentView(view);
        // entry_point is reported as null when the activity has no intent.
        Telemetry.reportEvent("subscription_plans_viewed", Telemetry.mapOf("provider", "zarinpal", "entry_point", getIntent() == null ? null : getIntent().getStringExtra("entry_point")));

        AppUtils.setSystemBarAppearance(this, true);
        // Top and bottom system-bar insets are both applied to the same content layout.
        AppUtils.addTopInset(binding.contentLayout);
        AppUtils.addBottomInset(binding.contentLayout);

        ((ImageView) binding.iconView).setOnClickListener(new SubscriptionClickListener(this, 0));

        AppUtils.styleRegularButtonPrimary((FButton) binding.purchaseButton, this);
        // Every request this screen makes goes through this repository or its api.
        repository = new HomeRepository(this);
        // Durable pending-payment recovery: the saved gateway callback values
        // are restored as they were stored.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("billing_recovery", MODE_PRIVATE);
        CacheHelper pendingReceipt = null;
        String purchaseIntentId = prefs.getString("purchase_intent_id", null);
        String receiptToken = prefs.getString("receipt_token", null);
        // Recovery needs both a non-empty intent id and a non-empty token; a missing transaction
        // id is restored as an empty string, and a missing provider falls back to the same
        // provider string used in telemetry.
        if (purchaseIntentId != null && !purchaseIntentId.isEmpty() && receiptToken != null && !receiptToken.isEmpty()) {
            pendingReceipt = new CacheHelper(5);
            pendingReceipt.source = purchaseIntentId;
            pendingReceipt.value = prefs.getString("provider_transaction_id", "");
            pendingReceipt.extra = receiptToken;
            pendingReceipt.callback = prefs.getString("provider", "zarinpal");
            prefs.getLong("saved_at", 0L);
        }
        if (pendingReceipt != null) {
            // Retry the pending receipt first; the purchase button stays disabled meanwhile.
            AppUtils.postMainToast(this, getString(R.string.billing_processing_toast));
            ((FButton) binding.purchaseButton).setEnabled(false);
            // Telemetry is category/label only; no receipt or transaction value.
            Telemetry.reportEvent("billing_pending_receipt_retry", Telemetry.mapOf("provider", (String) pendingReceipt.callback != null ? (String) pendingReceipt.callback : "zarinpal"));
            if ((String) pendingReceipt.source == null) postRetry();
            else {
                // A local LiveData, separate from the verifyLiveData field, so only
                // ReceiptVerifyObserver sees this verification result; that observer also receives
                // the saved receipt.
                MutableLiveData verifyLiveData = new MutableLiveData();
                verifyLiveData.observe(this, new ReceiptVerifyObserver(this, verifyLiveData, pendingReceipt));
                HomeRepository hasTransactionId = repository;
                String extra = (String) pendingReceipt.source;
                String value = (String) pendingReceipt.value;
                // A null transaction id or token is sent as an empty string rather than omitted.
                if (value == null) value = "";
                String s = (String) pendingReceipt.extra;
                if (s == null) s = "";
                // The three saved values go to verifyReceipt under the same keys they were stored
                // under.
                HashMap<String, String> parameters = new HashMap<String, String>();
                parameters.put("purchase_intent_id", extra);
                parameters.put("provider_transaction_id", value);
                parameters.put("receipt_token", s);
                // BillingVerifyCallback delivers the verification outcome into the local LiveData
                // observed above.
                hasTransactionId.api.verifyReceipt(parameters).enqueue((retrofit2.Callback) new BillingVerifyCallback(verifyLiveData, 1));

            }
        }
        // Only a gateway failure is reported immediately; any other callback
        // waits for a server-side status refresh.
        Intent i = getIntent();
        // Only intents whose payment_callback extra is true are handled; payment_status must equal
        // "failure" exactly, so a missing status counts as a non-failure and starts a refresh.
        if (i != null && i.getBooleanExtra("payment_callback", false)) {
            boolean intentParsed = "failure".equals(i.getStringExtra("payment_status"));
            if (intentParsed) {
                AppUtils.postMainToast(this, getString(R.string.billing_payment_failed));
                Telemetry.reportEvent("billing_status_refreshed", Telemetry.mapOf("provider", "zarinpal", "outcome", "gateway_failure"));
            } else {
                ((FButton) binding.purchaseButton).setEnabled(false);
                AppUtils.postMainToast(this, getString(R.string.billing_processing_toast));
                // StatusRefreshObserver watches the verifyLiveData field, which the loadDashboard
                // call on the next line fills.
                this.verifyLiveData.observe(this, new StatusRefreshObserver(0, this));
                this.repository.loadDashboard(this.verifyLiveData);
            }

        }
        // This status load runs on every open, so a non-failure callback open issues two
        // loadDashboard calls, each with its own LiveData and observer.
        MutableLiveData loadStatus = new MutableLiveData();
        loadStatus.observe(this, new SubscriptionStatusObserver(this, loadStatus, 0));
        repository.loadDashboard(loadStatus);

        // Subscription history, requested before the plans.
        MutableLiveData loadHistory = new MutableLiveData();
        // SubscriptionObserver in mode 2 handles the history result; the history request is sent
        // before the plan request.
        loadHistory.observe(this, new SubscriptionObserver(this, 2));
        repository.api.getSubscriptionHistory(30)
                .enqueue(new ModeResultCallback(loadHistory, 1));

        ((RecyclerView) binding.planList).setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        PlanAdapter honestAdapter = new PlanAdapter(PlanAdapter.DIFF_CALLBACK);
        honestAdapter.selectedIndex = (-1);
        ((RecyclerView) binding.planList).setAdapter(honestAdapter);
        // The adapter's listener is a ControllerRef in mode 4 that holds this activity.
        honestAdapter.listener = new ControllerRef(4, this);
        MutableLiveData loadZarinpalPlans = plansLiveData;
        loadZarinpalPlans.observe(this, new ObserverDispatcher(3, honestAdapter));
        MutableLiveData loadPlans = statusLiveData;
        loadPlans.observe(this, new SubscriptionObserver(this, 0));
        // PlansCallback receives both LiveData: the plan list fills through loadZarinpalPlans, and
        // SubscriptionObserver mode 0 observes loadPlans.
        repository.api.getSubscriptionPlans("zarinpal").enqueue(new PlansCallback(loadPlans, loadZarinpalPlans));

        eventLiveData.observe(this, new SubscriptionObserver(this, 1));

        ((FButton) binding.purchaseButton).setOnClickListener(new SubscriptionClickListener(this, 1));
        ((TextView) binding.linkText).setOnClickListener(new SubscriptionClickListener(this, 2));

        // Runs last, after binding is set, because highlightText writes to heroText.
        highlightText(getString(R.string.subscription_hero), getString(R.string.subscription_hero_highlight));
    }

    // Schedules the pending-receipt retry on the UI thread.
    public final void postRetry() { runOnUiThread(new DelayedRunnable(2, this)); }

    /**
     * Colors only the first occurrence of last inside hero. A null or empty last is caught by the
     * guard, and an absent one gets -1 from indexOf, so in both cases the text is set unstyled.
     * Example: hero "Learn more" with last "more" colors characters 6 to 10.
     */
    public final void highlightText(String hero, String last) {
        SpannableString attachHandler = new SpannableString(hero);
        int uniqueVectorId = (last != null && !last.isEmpty()) ? hero.indexOf(last) : -1;
        if (uniqueVectorId >= 0) {
            attachHandler.setSpan((new ForegroundColorSpan(getApplicationContext().getColor(R.color.red_admin))), uniqueVectorId, uniqueVectorId + last.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        ((TextView) binding.heroText).setText(attachHandler);
    }

    /**
     * True when any one of three signals holds: the premium flag, a non-null active subscription,
     * or entitlements reporting premium. A null response is false.
     */
    public static boolean hasActivePremium(SubscriptionStatusResponse response) {
        return response != null && (response.isPremium || (response.activeSubscription != null) || (response.entitlements != null && response.entitlements.hasPremium));
    }

    public static void bindStatus(SubscriptionActivity activity, SubscriptionStatusResponse status) {
        // The assignment stores the result in premium before testing it, so a non-premium status
        // clears the flag but leaves every view as it was.
        if (activity.premium = hasActivePremium(status)) {
            SubscriptionStatusResponse.ActiveSubscription active = status.activeSubscription;
            // Without an active subscription object, the expiry date comes from the session cache
            // instead.
            String endsAt = active != null ? active.expiresAt : SessionCache.premiumExpiresAt();
            ((TextView) activity.binding.heroText).setText("با قلب\u200cهای بی\u200cنهایت، بدون توقف یاد بگیر");
            ((RecyclerView) activity.binding.planList).setVisibility(8);
            ((FButton) activity.binding.purchaseButton).setVisibility(8);
            ((LinearLayout) activity.binding.activePanel).setVisibility(0);
            SubscriptionPlan activePlan = active != null ? active.plan : null;
            // The title falls back to a fixed name when the plan, its title, or the trimmed title
            // is missing or empty.
            TextView title = activity.binding.planTitleText; String planTitle = (activePlan != null && activePlan.title != null && !activePlan.title.trim().isEmpty()) ? activePlan.title : "اشتراک ویژه لکسورا"; title.setText(planTitle);

            // A null or unparsable expiry leaves remaining empty, which later shows the generic
            // active message.
            Date expiresAt = DateUtils.parseDate(endsAt);
            String remaining;
            if (expiresAt == null) {
                remaining = "";
            } else {
                long left = expiresAt.getTime() - System.currentTimeMillis();
                // Zero or negative time left shows the expired message instead of a countdown.
                if (left <= 0L) {
                    remaining = "اعتبار اشتراک به پایان رسیده";
                } else {
                    // Shows at most two units: days with hours, hours with minutes, or minutes
                    // alone, dropping a zero second unit. Example: 90,061,000 ms is 1501 minutes,
                    // which gives 1 day and 1 hour, since minutes are not shown once days are
                    // present. Under one minute, totalMinutes is 0 and Math.max shows 1 minute.
                    long totalMinutes = TimeUnit.MILLISECONDS.toMinutes(left);
                    long days = totalMinutes / 1440L;
                    long hours = totalMinutes % 1440L / 60L;
                    long minutes = totalMinutes % 60L;
                    remaining = DateUtils.localizeDigits(days > 0L
                            ? days + (hours > 0L ? " روز و " + hours + " ساعت باقی مانده" : " روز باقی مانده")
                            : hours > 0L
                            ? hours + (minutes > 0L ? " ساعت و " + minutes + " دقیقه باقی مانده" : " ساعت باقی مانده")
                            : Math.max(1L, minutes) + " دقیقه باقی مانده");
                }
            }

            ((TextView) activity.binding.remainingText).setText(remaining.isEmpty() ? "اشتراک تو فعال است"
                         : remaining);
            // With no active subscription, the empty start date hides this row through
            // setLabeledText's blank check.
            setLabeledText((TextView) activity.binding.startedText, "تاریخ فعال\u200cسازی", active != null ? DateUtils.formatDate(active.startedAt) : "");
            setLabeledText(activity.binding.expiresText, "پایان اعتبار", DateUtils.formatDate(endsAt));
            // IRR amounts are shown in toman, with Persian digits.
            String priceLabel = "";
            // Division by 10 is integer division. Any currency other than IRR keeps its amount and
            // gets the rial unit. Example: 1,990,000 IRR becomes 199,000 toman.
            if (activePlan != null && activePlan.price != null) {
                long amount = activePlan.price.amount;
                String unit;
                if ("IRR".equalsIgnoreCase(activePlan.price.currency)) {
                    amount /= 10L;
                    unit = "تومان";
                } else {
                    unit = "ریال";
                }
                // Locale.US formatting yields ASCII digits with comma grouping; each digit is then
                // replaced by its Extended Arabic-Indic form while the commas stay, so 199000
                // becomes ۱۹۹,۰۰۰ followed by the unit.
                priceLabel = NumberFormat.getNumberInstance(Locale.US).format(amount).replace('0', '\u06f0').replace('1', '\u06f1')
                        .replace('2', '\u06f2').replace('3', '\u06f3').replace('4', '\u06f4').replace('5', '\u06f5')
                        .replace('6', '\u06f6').replace('7', '\u06f7').replace('8', '\u06f8').replace('9', '\u06f9')
                        + " " + unit;
            }
            setLabeledText((TextView) activity.binding.priceText, "مبلغ پلن", priceLabel);
            String sourceLabel = "";
            if (active != null && active.source != null) {
                // Sources are matched in lower case, and two pairs of spellings map to shared
                // labels; an unknown source gets the generic store label, while a null source
                // leaves the label empty and hides the row.
                switch (active.source.toLowerCase(Locale.US)) {
                    case "cafebazaar":
                    case "bazaar":
                        sourceLabel = "کافه\u200cبازار";
                        break;
                    case "admin":
                        sourceLabel = "هدیه لکسورا";
                        break;
                    case "myket":
                        sourceLabel = "مایکت";
                        break;
                    case "local_gateway":
                    case "zarinpal":
                        sourceLabel = "درگاه آنلاین";
                        break;
                    default:
                        sourceLabel = "فروشگاه اپلیکیشن";
                        break;
                }
            }
            setLabeledText((TextView) activity.binding.sourceText, "خرید از", sourceLabel);
        }
    }

    /**
     * Hides the view as GONE for a null or blank value and sets text only when visible, as label,
     * colon, two spaces, value; a hidden view keeps whatever text it had before.
     */
    public static void setLabeledText(TextView view, String label, String value) {
        view.setVisibility(value != null && !value.trim().isEmpty() ? View.VISIBLE : 8);
        if (view.getVisibility() == 0) view.setText(label + ":  " + value);
    }

}
