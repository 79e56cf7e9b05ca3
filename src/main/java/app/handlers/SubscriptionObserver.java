/*
 * Handles three LiveData streams for the subscription screen, chosen by mode. Mode 0 fills the
 * headline and weekly line from plan data, but only for users who are not premium. Mode 1 turns a
 * purchase intent into checkout: a payment URL opens in a browser, otherwise a product id takes
 * the in-app market path. Each checkout path reports telemetry with the current plan key, and a
 * missing intent or session ends in postRetry. Any other mode stores purchase history and shows
 * the history view only when it has entries.
 */
package app.handlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.analytics.EventQueue;
import app.delegate.TypedDelegate;
import app.dispatch.TaskRunnable;
import app.toast.MessageToaster;

import com.fenlenor.android.model.PurchaseIntentData;
import com.fenlenor.android.model.SubscriptionHistoryResponse;
import com.fenlenor.android.model.SubscriptionPlan;
import com.fenlenor.android.model.SubscriptionPlansData;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.SubscriptionActivity;

public final class SubscriptionObserver implements Observer {
   public final int mode;
   public final SubscriptionActivity activity;

   public SubscriptionObserver(SubscriptionActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      SubscriptionActivity activity = this.activity;
      switch(this.mode) {
      case 0: {
         SubscriptionPlansData data = (SubscriptionPlansData)value;
         if (data != null) {
            if (!activity.premium) {
               SubscriptionPlansData.Headline headline = data.headline;
               // The headline is applied only when its text is non-empty; otherwise the current
               // headline stays.
               if (headline != null && headline.text != null && !headline.text.isEmpty()) {
                  activity.highlightText(data.headline.text, data.headline.highlight);
               }

               // A missing week block or empty line hides weekText (8 is View.GONE) and clears its
               // text. Otherwise the view is shown (0) with the line.
               String line = data.week != null ? data.week.line : null;
               boolean hasLine = line != null && !line.isEmpty();
               ((TextView)activity.binding.weekText).setVisibility(hasLine ? 0 : 8);
               ((TextView)activity.binding.weekText).setText(hasLine ? line : null);
            }
         } else {
            int unset = SubscriptionActivity.UNSET;
            activity.getClass();
         }
         return;
      }
      case 1: {
         PurchaseIntentData data = (PurchaseIntentData)value;
         int unset = SubscriptionActivity.UNSET;
         if (data != null) {
            activity.getClass();
            PurchaseIntentData.PaymentSession session = data.paymentSession;
            if (session != null) {
               String paymentUrl = session.paymentUrl;
               // A payment URL wins over a product id: when both are set, only the web redirect
               // runs.
               if (paymentUrl != null && !paymentUrl.isEmpty()) {
                  SubscriptionPlan plan = activity.plan;
                  Telemetry.reportEvent("billing_checkout_started", Telemetry.mapOf("provider", "zarinpal", "purchase_flow_type", "web_redirect", "plan_key", plan != null ? plan.key : null));
                  String url = session.paymentUrl;

                  try {
                     // The URL is opened with ACTION_VIEW. If no installed app can handle it,
                     // ActivityNotFoundException is caught and a MessageToaster message is shown
                     // instead.
                     activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                  } catch (ActivityNotFoundException e) {
                     (new MessageToaster(activity, "\u0628\u0631\u0627\u06cc \u0627\u062f\u0627\u0645\u0647\u200c\u06cc \u067e\u0631\u062f\u0627\u062e\u062a\u060c \u06cc\u06a9 \u0645\u0631\u0648\u0631\u06af\u0631 \u0631\u0648\u06cc \u06af\u0648\u0634\u06cc \u0646\u0635\u0628 \u06a9\u0646.", 1, 4)).show();
                  }
                  return;
               }

               String productId = session.productId;
               if (productId != null && !productId.isEmpty()) {
                  SubscriptionPlan plan = activity.plan;
                  Telemetry.reportEvent("billing_checkout_started", Telemetry.mapOf("provider", "zarinpal", "purchase_flow_type", "market_iab", "plan_key", plan != null ? plan.key : null, "product_id", session.productId));
                  // historyLiveData is created on the first market checkout, with 25 passed to
                  // EventQueue, and reused afterwards.
                  if (activity.historyLiveData == null) {
                     activity.historyLiveData = new EventQueue(25);
                  }

                  EventQueue queue = activity.historyLiveData;
                  TypedDelegate delegate = new TypedDelegate(1, activity);
                  queue.getClass();
                  // The TaskRunnable wraps a mode 1 TypedDelegate for this activity, the code 3
                  // and a fixed message, and runs on the UI thread.
                  activity.runOnUiThread(new TaskRunnable(delegate, 3, "\u067e\u0631\u062f\u0627\u062e\u062a \u06a9\u0627\u0641\u0647\u200c\u0628\u0627\u0632\u0627\u0631 \u0641\u0642\u0637 \u062f\u0631 \u0646\u0633\u062e\u0647\u0654 \u06a9\u0627\u0641\u0647\u200c\u0628\u0627\u0632\u0627\u0631 \u0641\u0639\u0627\u0644 \u0627\u0633\u062a"));
                  return;
               }

               // Neither a payment URL nor a product id: the gateway is unavailable
               activity.postRetry();
               // The retry is posted before the message and the gateway_unavailable event, so the
               // screen is ready for another attempt.
               AppUtils.postMainToast(activity, activity.getString(2131951847));
               SubscriptionPlan plan = activity.plan;
               Telemetry.reportEvent("billing_gateway_unavailable", Telemetry.mapOf("provider", "zarinpal", "plan_key", plan != null ? plan.key : null));
               return;
            }
         }

         // A null intent or a null payment session falls through to a plain retry, with no message
         // or telemetry.
         activity.postRetry();
         return;
      }
      default: {
         SubscriptionHistoryResponse response = (SubscriptionHistoryResponse)value;
         // The response is stored even when null, replacing any earlier history.
         activity.history = response;
         // Example: two purchase intents show historyView (0). A null response, null list or empty
         // list hides it (8).
         boolean hasHistory = response != null && response.purchaseIntents != null && !response.purchaseIntents.isEmpty();
         ((TextView)activity.binding.historyView).setVisibility(hasHistory ? 0 : 8);
         return;
      }
      }
   }
}
