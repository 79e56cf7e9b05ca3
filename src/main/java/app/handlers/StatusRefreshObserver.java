/*
 * Observer whose action is set by mode. Mode 0 handles a refreshed subscription status for
 * SubscriptionActivity once: it detaches from verifyLiveData and reports whether premium is
 * active. It then either binds the status and closes the screen, or shows a message and re-enables
 * the purchase button. Any other mode treats target as a DialogFragment. When a non-null value
 * arrives and the fragment shows a dialog, it sets the fragment's view as the dialog's content.
 */
package app.handlers;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import com.fenlenor.android.model.SubscriptionStatusResponse;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.SubscriptionActivity;

public final class StatusRefreshObserver implements Observer {
   public final int mode;
   public final Object target;

   public StatusRefreshObserver(int mode, Object target) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void onChanged(Object value) {
      switch(this.mode) {
      case 0: {
         SubscriptionStatusResponse response = (SubscriptionStatusResponse)value;
         SubscriptionActivity activity = (SubscriptionActivity)this.target;
         // Detaching first makes this handle only the first status delivered.
         activity.verifyLiveData.removeObserver(this);
         boolean active = SubscriptionActivity.hasActivePremium(response);
         Telemetry.reportEvent("billing_status_refreshed", Telemetry.mapOf("provider", "zarinpal", "outcome", active ? "premium_active" : "premium_inactive"));
         if (active) {
            // On active premium the status is bound, a toast is posted and the screen closes, in
            // that order.
            SubscriptionActivity.bindStatus(activity, response);
            AppUtils.postMainToast(activity, activity.getString(2131951849));
            activity.finish();
         } else {
            AppUtils.postMainToast(activity, activity.getString(2131951851));
            activity.binding.purchaseButton.setEnabled(true); // was postRetry(): re-observing the sticky inactive value looped forever
         }
         return;
      }
      default:
         if (value != null) {
            DialogFragment fragment = (DialogFragment)this.target;
            if (fragment.getShowsDialog()) {
               // requireView throws IllegalStateException if the fragment has no view yet.
               View view = fragment.requireView();
               // A view that already has a parent sits in a container and cannot also become the
               // dialog's content, so this fails at once.
               if (view.getParent() != null) {
                  throw new IllegalStateException("DialogFragment can not be attached to a container view");
               }

               if (fragment.getDialog() != null) {
                  // Level 3 is Log.DEBUG, so the message string is built only when debug logging
                  // is on for this tag.
                  if (Log.isLoggable("FragmentManager", 3)) {
                     Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + fragment.getDialog());
                  }

                  // If the dialog has not been created yet, the view is left where it is.
                  fragment.getDialog().setContentView(view);
               }
            }
         }
         return;
      }
   }
}
