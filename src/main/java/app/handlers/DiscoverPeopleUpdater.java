/*
 * Applies a finished contact load to the discover-people activity on the UI thread. Both modes
 * replace the activity's contact list, leave it empty when an error was passed, and mark contacts
 * ready. Mode 0 then builds suggestions, and any other mode calls refreshSuggestionsIfReady.
 */
package app.handlers;

import com.fenlenor.android.view.activity.DiscoverPeopleActivity;

import java.util.ArrayList;

public final class DiscoverPeopleUpdater implements Runnable {
   public final int mode;
   public final DiscoverPeopleActivity activity;
   public final Throwable error;
   public final ArrayList items;

   public DiscoverPeopleUpdater(DiscoverPeopleActivity activity, Throwable error, ArrayList items, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.error = error;
      this.items = items;
   }

   @Override
   public final void run() {
      DiscoverPeopleActivity activity = this.activity;
      if (this.mode != 0) {
         ArrayList contacts = activity.contacts;
         // The list is cleared first so a failed load keeps no old contacts. contactsReady is
         // still set after an error, so later clicks build suggestions from an empty list instead
         // of reloading.
         contacts.clear();
         if (this.error == null) {
            contacts.addAll(this.items);
         }

         activity.contactsReady = true;
         activity.refreshSuggestionsIfReady();
      } else {
         ArrayList contacts = activity.contacts;
         contacts.clear();
         if (this.error == null) {
            contacts.addAll(this.items);
         }

         activity.contactsReady = true;
         activity.buildSuggestions();
      }

   }
}
