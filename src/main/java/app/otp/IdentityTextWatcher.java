/*
 * Validates the two inputs of OtpEntryFragment after each edit: kind 0 watches firstInput and any
 * other kind watches secondInput. Text longer than two characters shows a check icon, sets the
 * field's valid flag and plays the animation only when flags[0] is true. Once both fields are
 * valid, it also calls H.a on the progress bar and restyles the button as demibold. Shorter text
 * clears the icon and flag, may call H.a in the other direction and restores the regular style.
 * beforeTextChanged and onTextChanged do nothing.
 */
package app.otp;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.H;

import com.airbnb.lottie.LottieAnimationView;

import info.hoang8f.widget.FButton;

import compat.ContextDrawables;

import com.fenlenor.android.R;
import com.fenlenor.android.util.AppUtils;

public final class IdentityTextWatcher implements TextWatcher {
    /**
     * Only flags[0] is read, as the gate for playing the animation; the array is shared with
     * whatever writes it, such as FocusFlagListener.
     */
    public final boolean[] flags;
    public final int kind;
    public final OtpEntryFragment fragment;

    public IdentityTextWatcher(OtpEntryFragment otpEntryFragment, boolean[] flags, int kind) {
        this.kind = kind;
        this.fragment = otpEntryFragment;
        this.flags = flags;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        int kind = this.kind;
        OtpEntryFragment otpEntryFragment = this.fragment;
        switch (kind) {
            case 0:
                // The threshold is three characters, counted before any trimming: "ab" is invalid
                // and "abc" is valid.
                if (editable.toString().length() > 2) {
                    ((EditText) otpEntryFragment.binding.firstInput).setCompoundDrawablesWithIntrinsicBounds(ContextDrawables.getDrawable(otpEntryFragment.requireContext(), R.drawable.ic_correct), null, null, null);
                    if (this.flags[0]) {
                        ((LottieAnimationView) otpEntryFragment.binding.animation).playAnimation();
                    }
                    otpEntryFragment.firstValid = true;
                    // The button is emphasised only when the other field is already valid. H.a(…,
                    // 0, 25, 100) is called only while progress reads below 1, so it runs once at
                    // 0 and is skipped at 25.
                    if (otpEntryFragment.secondValid) {
                        if (((ProgressBar) otpEntryFragment.binding.progress).getProgress() < 1) {
                            H.a((ProgressBar) otpEntryFragment.binding.progress, 0, 25, 100L);
                        }
                        AppUtils.styleDemiBoldButtonPrimary((FButton) otpEntryFragment.binding.button, otpEntryFragment.requireContext());
                    }
                } else {
                    ((EditText) otpEntryFragment.binding.firstInput).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    otpEntryFragment.firstValid = false;
                    // H.a(…, 25, 0, 100) is called only when progress reads above 24. The button
                    // returns to the regular style whatever the other field's state, but it is
                    // only restyled, not disabled; IdentityClickListener checks the flags itself.
                    if (((ProgressBar) otpEntryFragment.binding.progress).getProgress() > 24) H.a((ProgressBar) otpEntryFragment.binding.progress, 25, 0, 100L);
                    AppUtils.styleRegularButtonPrimary((FButton) otpEntryFragment.binding.button, otpEntryFragment.requireContext());
                }
                break;
            default:
                // Mirrors case 0 for secondInput, setting secondValid and checking firstValid.
                if (editable.toString().length() > 2) {
                    ((EditText) otpEntryFragment.binding.secondInput).setCompoundDrawablesWithIntrinsicBounds(ContextDrawables.getDrawable(otpEntryFragment.requireContext(), R.drawable.ic_correct), null, null, null);
                    if (this.flags[0]) {
                        ((LottieAnimationView) otpEntryFragment.binding.animation).playAnimation();
                    }
                    otpEntryFragment.secondValid = true;
                    if (otpEntryFragment.firstValid) {
                        if (((ProgressBar) otpEntryFragment.binding.progress).getProgress() < 1) {
                            H.a((ProgressBar) otpEntryFragment.binding.progress, 0, 25, 100L);
                        }
                        AppUtils.styleDemiBoldButtonPrimary((FButton) otpEntryFragment.binding.button, otpEntryFragment.requireContext());
                    }
                } else {
                    ((EditText) otpEntryFragment.binding.secondInput).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    otpEntryFragment.secondValid = false;
                    if (((ProgressBar) otpEntryFragment.binding.progress).getProgress() > 24) H.a((ProgressBar) otpEntryFragment.binding.progress, 25, 0, 100L);
                    AppUtils.styleRegularButtonPrimary((FButton) otpEntryFragment.binding.button, otpEntryFragment.requireContext());
                }
                break;
        }
    }

    private void onNoOpFirst(int start, int before, int count, CharSequence text) {}

    private void onNoOpFourth(int start, int before, int count, CharSequence text) {}

    private void onNoOpSecond(int start, int before, int count, CharSequence text) {}

    private void onNoOpThird(int start, int before, int count, CharSequence text) {}

    /**
     * Only afterTextChanged reacts to edits, so validation always sees the final text of each
     * change.
     */
    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
