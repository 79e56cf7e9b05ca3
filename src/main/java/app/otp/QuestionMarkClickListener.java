/*
 * Routes clicks for QuestionMarkFragment by action code: 0 runs the activity's back handling, and
 * any other code opens OtpEntryFragment through IntroActivity.showFragment.
 */
package app.otp;

import android.view.View;

import com.fenlenor.android.view.activity.IntroActivity;

public final class QuestionMarkClickListener implements View.OnClickListener {
   public final QuestionMarkFragment question_mark_fragment;
   public final int action;

   public QuestionMarkClickListener(QuestionMarkFragment fragment, int id) {
      this.action = id;
      this.question_mark_fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
         case 0:
            this.question_mark_fragment.requireActivity().onBackPressed();
            return;
         // Any code other than 0 lands here, such as the 1 the fragment gives its next button.
         default:
            ((IntroActivity)this.question_mark_fragment.requireActivity()).showFragment(new OtpEntryFragment(), true);
      }
   }
}
