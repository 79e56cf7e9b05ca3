/*
 * Click handler for AcademicFieldsFragment with two actions. Action 0 triggers the activity's back
 * press. Any other action moves on to ExamFragment through IntroActivity.showFragment, but only
 * once selectedIndex is not -1; otherwise it shows a short toast and stays put.
 */
package app.otp;

import android.view.View;

import android.widget.Toast;

import com.fenlenor.android.view.activity.IntroActivity;

public final class FieldChoiceClickListener implements View.OnClickListener {
    public final int action;
    public final AcademicFieldsFragment fragment;

    public FieldChoiceClickListener(AcademicFieldsFragment academicFieldsFragment, int i) {
        this.action = i;
        this.fragment = academicFieldsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.fragment.requireActivity().onBackPressed();
                return;
            default:
                AcademicFieldsFragment academicFieldsFragment = this.fragment;
                if (academicFieldsFragment.selectedIndex != -1) {
                    ((IntroActivity) academicFieldsFragment.requireActivity()).showFragment(new ExamFragment(), true);
                    break;
                } else {
                    // Toast duration 0 is Toast.LENGTH_SHORT; the click has no other effect while
                    // nothing is selected.
                    Toast.makeText(academicFieldsFragment.requireContext(), "\u0644\u0637\u0641\u0627\u064b \u06cc\u06a9 \u0631\u0634\u062a\u0647 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f", 0).show();
                    break;
                }
        }
    }
}
