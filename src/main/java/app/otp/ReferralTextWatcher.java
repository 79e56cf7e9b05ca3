/*
 * Watches the referral screen's two inputs and acts only after each edit. Mode 0 handles the phone
 * field: it revalidates the form and sets the field's background and end icon by whether the text
 * is a mobile number, hiding the keyboard once it is. Any other mode handles the referral field
 * and records the edit in the view model unless the fragment has suppressed the watcher.
 */
package app.otp;

import android.text.Editable;
import android.text.TextWatcher;

import app.analytics.PhoneValidator;
import androidx.core.content.ContextCompat;
import app.match.ExamViewModel;

public final class ReferralTextWatcher
implements TextWatcher {
    public final ReferralCodeFragment fragment;
    public final int mode;

    public ReferralTextWatcher(ReferralCodeFragment referralCodeFragment, int mode) {
        this.mode = mode;
        this.fragment = referralCodeFragment;
    }

    private void beforePhoneTextChanged(int start, int count, int after, CharSequence charSequence) {
    }

    private void beforeReferralTextChanged(int start, int count, int after, CharSequence charSequence) {
    }

    private void onPhoneTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private void onReferralTextChanged(int start, int before, int count, CharSequence charSequence) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0: {
                ReferralCodeFragment referralCodeFragment = this.fragment;
                boolean validPhone = PhoneValidator.isMobileNumber(editable.toString());
                // Runs on every edit, not only on valid numbers, so the form state follows the
                // field.
                referralCodeFragment.validateInput();
                referralCodeFragment.binding.phoneInput.setBackground(ContextCompat.getDrawable(referralCodeFragment.requireContext(), validPhone ? 2131230988 : 2131230999));
                // The start icon stays fixed; the end icon is shown only for a valid number and is
                // removed otherwise by passing null.
                referralCodeFragment.binding.phoneInput.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(referralCodeFragment.requireContext(), 2131231328), null, validPhone ? ContextCompat.getDrawable(referralCodeFragment.requireContext(), 2131231333) : null, null);
                if (validPhone) {
                    referralCodeFragment.hideKeyboard(referralCodeFragment.binding.phoneInput);
                }
                return;
            }
            default: {
                ReferralCodeFragment referralCodeFragment = this.fragment;
                // Edits made while suppressTextWatcher is set are not recorded.
                if (!referralCodeFragment.suppressTextWatcher) {
                    ExamViewModel viewModel = referralCodeFragment.viewModel;
                    viewModel.referralEdited = true;
                    // The referral text is stored in phoneText exactly as typed.
                    viewModel.phoneText = editable.toString();
                    referralCodeFragment.showStatusMessage(2131952465, 2131100666);
                }
                return;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.mode) {
            default: {
                return;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            default: {
                return;
            }
        }
    }
}
