/*
 * Routes clicks for IntroFourFragment by the action code passed in: 0 runs the activity's back
 * handling, and any other code opens QuestionMarkFragment through IntroActivity.showFragment.
 */
package app.otp;

import android.view.View;

import com.fenlenor.android.view.activity.IntroActivity;

public final class IntroFourClickListener implements View.OnClickListener {
   public final IntroFourFragment intro_four_fragment;
   public final int action;

   public IntroFourClickListener(IntroFourFragment introFourFragment, int id) {
      this.action = id;
      this.intro_four_fragment = introFourFragment;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
         case 0:
            this.intro_four_fragment.requireActivity().onBackPressed();
            return;
         // Any code other than 0 lands here, such as the 1 the fragment gives its next button.
         default:
            ((IntroActivity)this.intro_four_fragment.requireActivity()).showFragment(new QuestionMarkFragment(), true);
      }
   }
}
