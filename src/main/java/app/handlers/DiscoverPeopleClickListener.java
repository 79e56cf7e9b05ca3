/*
 * Handles two buttons on the people-discovery screen, chosen by mode: mode 0 goes back, and any
 * other mode starts the contacts flow. That flow first asks for READ_CONTACTS. It then loads
 * contacts once through ContactsLoader with a mode 0 callback, and on later clicks builds
 * suggestions from the contacts already held.
 */
package app.handlers;

import android.view.View;
import android.widget.ProgressBar;

import com.fenlenor.android.view.activity.DiscoverPeopleActivity;

import contacts.ContactsLoader;

public final class DiscoverPeopleClickListener implements View.OnClickListener {
   public final int mode;
   public final DiscoverPeopleActivity activity;

   public DiscoverPeopleClickListener(DiscoverPeopleActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      DiscoverPeopleActivity activity = this.activity;
      int unset;
      if (this.mode != 0) {
         unset = DiscoverPeopleActivity.DEFAULT_VALUE;
         activity.getClass();
         // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is held; any
         // other result triggers a request.
         if (androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") != 0) {
            // 431 is the contacts permission request code
            activity.requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, 431);
         } else if (!activity.contactsReady) {
            ((ProgressBar)activity.views.progressBar).setVisibility(0);
            (new ContactsLoader(activity)).load(new DiscoverPeopleCallback(activity, 0));
         } else {
            activity.buildSuggestions();
         }
      } else {
         unset = DiscoverPeopleActivity.DEFAULT_VALUE;
         activity.onBackPressed();
      }

   }
}
