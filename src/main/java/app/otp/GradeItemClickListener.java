/*
 * Handles the clicks of GradeSelectionFragment, chosen by the action code given at construction.
 * Code 0 asks the fragment's activity to go back. Any other code reads the fragment's
 * selectedIndex and items, stores the chosen grade's key in its view model, and then opens
 * AcademicFieldsFragment through IntroActivity.
 */
package app.otp;

import android.view.View;

import com.fenlenor.android.model.GradeLevelsResponse;
import com.fenlenor.android.view.activity.IntroActivity;

public final class GradeItemClickListener implements View.OnClickListener {
   public final GradeSelectionFragment grade_selection_fragment;
   public final int action;

   public GradeItemClickListener(GradeSelectionFragment gradeSelectionFragment, int id) {
      this.action = id;
      this.grade_selection_fragment = gradeSelectionFragment;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
         case 0:
            this.grade_selection_fragment.requireActivity().onBackPressed();
            return;
         default:
            GradeSelectionFragment grade_selection_fragment = this.grade_selection_fragment;
            int i = grade_selection_fragment.selectedIndex;
            // A negative selectedIndex means no grade is chosen, so the click does nothing; for
            // example, -1 falls through and returns.
            if (i >= 0) {
               GradeLevelsResponse.GradeLevel gradeLevel = (GradeLevelsResponse.GradeLevel) grade_selection_fragment.items.get(i);
               grade_selection_fragment.viewModel.selectedGradeKey = gradeLevel.key;
               ((IntroActivity) grade_selection_fragment.requireActivity()).showFragment(new AcademicFieldsFragment(), true);
               return;
            }
      }
   }
}
