/*
 * Handles the result of a receipt check on the subscription screen, once. It detaches from the
 * LiveData on the first value and reports the outcome to telemetry, marked as coming from
 * recovery. On success it loads the dashboard into a new LiveData watched by a mode 1
 * SubscriptionStatusObserver; on failure it shows a message and calls postRetry.
 */
package app.handlers;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.fenlenor.android.data.CacheHelper;
import com.fenlenor.android.model.SubscriptionPlan;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.SubscriptionActivity;

public final class ReceiptVerifyObserver implements Observer {
   public final SubscriptionActivity activity;
   public final MutableLiveData liveData;

   public ReceiptVerifyObserver(SubscriptionActivity activity, MutableLiveData liveData, CacheHelper cacheHelper) {
      this.activity = activity;
      this.liveData = liveData;
   }

   @Override
   public final void onChanged(Object value) {
      Boolean verified = (Boolean)value;
      // Removing the observer before anything else means a later value does not run this handler
      // again.
      this.liveData.removeObserver(this);
      SubscriptionActivity activity = this.activity;
      // A null result is treated the same as false.
      if (verified != null && verified) {
         SubscriptionPlan plan = activity.plan;
         Telemetry.reportEvent("billing_receipt_verified", Telemetry.mapOf("provider", "zarinpal", "plan_key", plan != null ? plan.key : null, "from_recovery", Boolean.TRUE));
         SubscriptionPlan currentPlan = activity.plan;
         if (currentPlan != null) {
            currentPlan.priceAmount();
         }

         activity.getClass();
         MutableLiveData statusLiveData = new MutableLiveData();
         // The observer is attached before loadDashboard runs. The mode 1 observer detaches after
         // its first value and either finishes the screen or asks for a retry.
         statusLiveData.observe(activity, new SubscriptionStatusObserver(activity, statusLiveData, 1));
         activity.repository.loadDashboard(statusLiveData);
      } else {
         AppUtils.postMainToast(activity, activity.getString(2131951851));
         SubscriptionPlan plan = activity.plan;
         Telemetry.reportEvent("billing_receipt_verify_failed", Telemetry.mapOf("provider", "zarinpal", "plan_key", plan != null ? plan.key : null, "from_recovery", Boolean.TRUE));
         activity.postRetry();
      }

   }
}
