/*
 * Receives a finished contact load and passes it to the UI thread as a DiscoverPeopleUpdater with
 * the same mode, error and list. The status argument is not used. In mode 0 the updater then
 * builds suggestions; in any other mode it refreshes them if ready.
 */
package app.handlers;

import com.fenlenor.android.view.activity.DiscoverPeopleActivity;

import contacts.ContactsCallback;

import java.util.ArrayList;

public final class DiscoverPeopleCallback implements ContactsCallback {
   public final int mode;
   public final DiscoverPeopleActivity activity;

   public DiscoverPeopleCallback(DiscoverPeopleActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onContactsLoaded(ArrayList contacts, int status, Throwable error) {
      DiscoverPeopleActivity activity = this.activity;
      int unset;
      if (this.mode != 0) {
         unset = DiscoverPeopleActivity.DEFAULT_VALUE;
         activity.getClass();
         activity.runOnUiThread(new DiscoverPeopleUpdater(activity, error, contacts, 1));
      } else {
         unset = DiscoverPeopleActivity.DEFAULT_VALUE;
         activity.getClass();
         activity.runOnUiThread(new DiscoverPeopleUpdater(activity, error, contacts, 0));
      }

   }
}
