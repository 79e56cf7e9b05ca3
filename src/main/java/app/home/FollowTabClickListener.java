/*
 * Opens the follow screen for one profile when a followers or following button is tapped, passing
 * the profile's student id, a "name" built from it and the tab to start on.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.fenlenor.android.model.UserProfile;
import com.fenlenor.android.view.activity.FollowActivity;

public final class FollowTabClickListener implements View.OnClickListener {
   public final int tab;
   public final ProfileFragment fragment;
   public final UserProfile profile;

   /**
    * The tab value fixed here picks the start tab when onClick runs, and the profile is read at
    * click time, not at construction.
    */
   public FollowTabClickListener(ProfileFragment fragment, UserProfile profile, int tab) {
      this.tab = tab;
      this.fragment = fragment;
      this.profile = profile;
   }

   @Override
   public final void onClick(View view) {
      ProfileFragment fragment = this.fragment;
      UserProfile profile = this.profile;
      Intent intent = new Intent(fragment.requireContext(), FollowActivity.class);
      // Only 0 starts on tab 0, and any other value, such as 2, falls to the default branch and
      // starts on tab 1. In both branches the "name" extra is "own" plus the student id, so id 42
      // gives "own42".
      switch(this.tab) {
      case 0:
         intent.putExtra("name", "own" + profile.student_id);
         intent.putExtra("student_id", profile.student_id);
         intent.putExtra("start_tab", 0);
         fragment.startActivity(intent);
         break;
      default:
         intent.putExtra("name", "own" + profile.student_id);
         intent.putExtra("student_id", profile.student_id);
         intent.putExtra("start_tab", 1);
         fragment.startActivity(intent);
      }
   }
}
