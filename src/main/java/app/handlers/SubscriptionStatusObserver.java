/*
 * Observer for a MutableLiveData that detaches on its first value and then acts by mode. Mode 0
 * binds a subscription status onto SubscriptionActivity. Mode 1 completes purchase recovery: with
 * active premium it clears stored recovery data and finishes with a success result, otherwise it
 * asks for a retry. Any other mode handles a heart wallet on MainActivity, opening the
 * subscription screen for unlimited hearts or else showing the hearts earn sheet. The activity
 * field is cast to the screen type each mode needs, so the mode must match the activity passed in.
 */
package app.handlers;

import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.fenlenor.android.data.DialogBuilder;
import com.fenlenor.android.model.HeartWallet;
import com.fenlenor.android.model.HeartWalletData;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.model.SubscriptionStatusResponse;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.BaseScreenActivity;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.activity.SubscriptionActivity;
import com.fenlenor.android.view.dialog.catalog.HeartsDialogs;

import app.events.EventBus;
import dialog.DialogSpec;
import options.OptionSet;

import java.util.ArrayList;

public final class SubscriptionStatusObserver implements Observer {
   public final int mode;
   public final BaseScreenActivity activity;
   public final MutableLiveData liveData;

   public SubscriptionStatusObserver(BaseScreenActivity activity, MutableLiveData liveData, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.liveData = liveData;
   }

   @Override
   public final void onChanged(Object value) {
      LiveData liveData = this.liveData;
      BaseScreenActivity screen = this.activity;
      switch(this.mode) {
      case 0: {
         SubscriptionStatusResponse response = (SubscriptionStatusResponse)value;
         // Detaching first means later values on the same LiveData do not bind the status again.
         liveData.removeObserver(this);
         SubscriptionActivity.bindStatus((SubscriptionActivity)screen, response);
         return;
      }
      case 1: {
         SubscriptionStatusResponse response = (SubscriptionStatusResponse)value;
         liveData.removeObserver(this);
         int unset = SubscriptionActivity.UNSET;
         SubscriptionActivity subscriptionActivity = (SubscriptionActivity)screen;
         subscriptionActivity.getClass();
         if (!SubscriptionActivity.hasActivePremium(response)) {
            AppUtils.postMainToast(subscriptionActivity, subscriptionActivity.getString(2131951851));
            subscriptionActivity.postRetry();
         } else {
            // Mode 0 in getSharedPreferences is MODE_PRIVATE, and apply writes the cleared
            // preferences asynchronously.
            subscriptionActivity.getApplicationContext().getSharedPreferences("billing_recovery", 0).edit().clear().apply();
            SubscriptionActivity.bindStatus(subscriptionActivity, response);
            AppUtils.postMainToast(subscriptionActivity, subscriptionActivity.getString(2131951852));
            // -1 is Activity.RESULT_OK, returned to the screen that started this one.
            subscriptionActivity.setResult(-1);
            subscriptionActivity.finish();
         }
         return;
      }
      default: {
         HeartWallet wallet = (HeartWallet)value;
         liveData.removeObserver(this);
         int unset = MainActivity.DEFAULT_ZERO;
         MainActivity mainActivity = (MainActivity)screen;
         // The hearts label is refreshed before branching, whatever the wallet holds.
         mainActivity.refreshHeartsLabel();
         // Either the wallet or the session cache can mark hearts unlimited. A null wallet leaves
         // the decision to the cache alone.
         if (wallet != null && wallet.isInfinite || SessionCache.heartsUnlimited()) {
            Intent intent = new Intent(mainActivity, SubscriptionActivity.class);
            intent.putExtra("entry_point", "infinite_heart_top_bar");
            intent.putExtra("show_active_subscription", true);
            mainActivity.startActivity(intent);
         } else if (!EventBus.isSheetShown(mainActivity.getSupportFragmentManager(), "hearts_earn")) {
            boolean heartsUnlimited = SessionCache.heartsUnlimited();
            int heartCount = SessionCache.getHeartCount();
            HeartWalletData.EarnMethods earnMethods = SessionCache.heartEarnMethods;
            OptionSet options = HeartsDialogs.buildEarnOptions(mainActivity, earnMethods);
            DialogBuilder builder = EventBus.sheetBuilder(mainActivity, "hearts_earn");
            DialogSpec spec = (DialogSpec)builder.state;
            spec.palette = "pink";
            spec.icon = 2131231090;
            // With limited hearts the count is clamped to zero or more before toPersianDigits. For
            // example, -2 becomes 0, while 7 stays 7 before conversion.
            spec.eyebrow = DialogBuilder.toStringOrNull(heartsUnlimited ? mainActivity.getString(2131951952) : mainActivity.getString(2131951943, AppUtils.toPersianDigits(String.valueOf(Math.max(0, heartCount)))));
            builder.setTitleRes(2131951945);
            ArrayList labels = (ArrayList)options.labels;
            // The body text is set only when there is at least one earn option; with none it is
            // null.
            builder.setBody(labels.isEmpty() ? null : mainActivity.getString(2131951944));
            // Keys and labels go in as parallel arrays, in the order the OptionSet built them.
            builder.setChoices((String[])((ArrayList)options.keys).toArray(new String[0]), (String[])labels.toArray(new String[0]), options.icons(), true);
            spec.dismiss = 1;
            // Telemetry is sent only when show reports the sheet was shown. The availability flags
            // default to true when no earn methods are cached.
            if (builder.show(mainActivity.getSupportFragmentManager())) {
               // hearts_after is reported as -1 when hearts are unlimited
               Telemetry.reportEvent("hearts_earn_sheet_viewed", Telemetry.mapOf("surface", "home_top_bar_heart", "hearts_after", !heartsUnlimited ? heartCount : -1, "subscription_available", earnMethods == null || earnMethods.subscription, "competition_available", earnMethods == null || earnMethods.competition, "invite_available", earnMethods == null || earnMethods.invite));
            }
         }
         return;
      }
      }
   }
}
