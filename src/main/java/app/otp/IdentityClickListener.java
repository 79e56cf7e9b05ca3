/*
 * Click handler for OtpEntryFragment. Action 0 triggers the activity's back press. Any other
 * action submits, but only when both firstValid and secondValid are true. It then stores the
 * trimmed text of both inputs in the view model, reports an onboarding telemetry event and shows
 * GradeSelectionFragment through IntroActivity.
 */
package app.otp;

import android.view.View;
import android.widget.EditText;

import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.IntroActivity;

public final class IdentityClickListener implements View.OnClickListener {
    public final int action;
    public final OtpEntryFragment fragment;

    public IdentityClickListener(OtpEntryFragment otpEntryFragment, int i) {
        this.action = i;
        this.fragment = otpEntryFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.fragment.requireActivity().onBackPressed();
                return;
            default:
                OtpEntryFragment otpEntryFragment = this.fragment;
                // Both flags are maintained by IdentityTextWatcher; if either is false, the click
                // does nothing.
                if (otpEntryFragment.firstValid && otpEntryFragment.secondValid) {
                    // Validity was measured on the untrimmed text, so "  a" counts as valid there
                    // yet is stored here as "a".
                    otpEntryFragment.viewModel.firstEntry = ((EditText) otpEntryFragment.binding.firstInput).getText().toString().trim();
                    otpEntryFragment.viewModel.secondEntry = ((EditText) otpEntryFragment.binding.secondInput).getText().toString().trim();
                    Telemetry.reportEvent("onboarding_identity_submitted", Telemetry.mapOf("surface", "signup_intro_identity"));
                    ((IntroActivity) otpEntryFragment.requireActivity()).showFragment(new GradeSelectionFragment(), true);
                    break;
                }
                break;
        }
    }
}
