/*
 * Reacts to text changes for several unrelated screens through one TextWatcher, choosing behaviour
 * by the integer type given at construction. Type 0 debounces a people search, types 1 and 2
 * enable a submit button once all six one-character code fields are filled, type 3 restyles a
 * phone field after checking the number, type 4 refreshes a settings save state, and any higher
 * type reopens submission in a satisfaction dialog. The target object is cast to the class that
 * its type expects, so type and target must be passed as a matching pair.
 */
package app.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import app.analytics.PhoneValidator;
import app.home.SettingsFragment;
import app.otp.OtpVerificationFragment;
import app.verification.PhoneInputFragment;

import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.view.activity.DiscoverPeopleActivity;
import com.fenlenor.android.view.dialog.catalog.SatisfactionDialog;

import info.hoang8f.widget.FButton;

public final class MultiTextWatcher
        implements TextWatcher {
    /**
     * Selects the branch in each callback; with a wrong value the casts of target throw
     * ClassCastException.
     */
    public final int type;
    /**
     * The screen being driven: DiscoverPeopleActivity for 0, an OtpVerificationFragment from
     * app.otp for 1 and from app.verification for 2, PhoneInputFragment for 3, SettingsFragment
     * for 4, and SatisfactionDialog for anything else.
     */
    public final Object target;

    public MultiTextWatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    // No-op handlers for the modes that ignore these callbacks.
    private final void afterSearchTextChanged(Editable editable) {
    }

    private final void afterOtpTextChanged(Editable editable) {
    }

    private final void afterCodeTextChanged(Editable editable) {
    }

    private final void beforeSearchTextChanged(int start, int count, int after, CharSequence text) {
    }

    private final void beforeOtpTextChanged(int start, int count, int after, CharSequence text) {
    }

    private final void beforeCodeTextChanged(int start, int count, int after, CharSequence text) {
    }

    private final void beforePhoneTextChanged(int start, int count, int after, CharSequence text) {
    }

    private final void beforeSettingsTextChanged(int start, int count, int after, CharSequence text) {
    }

    private final void beforeSatisfactionTextChanged(int start, int count, int after, CharSequence text) {
    }

    private final void onPhoneTextChanged(int start, int before, int count, CharSequence text) {
    }

    private final void onSettingsTextChanged(int start, int before, int count, CharSequence text) {
    }

    private final void onSatisfactionTextChanged(int start, int before, int count, CharSequence text) {
    }

    /**
     * Types 3, 4 and the satisfaction-dialog types act once the edit has been committed; types 0
     * to 2 do their work in onTextChanged instead.
     */
    public final void afterTextChanged(Editable editable) {
        switch (this.type) {
            case 0: 
            case 1: 
            case 2: {
                return;
            }
            case 3: {
                PhoneInputFragment phoneInputFragment = (PhoneInputFragment)this.target;
                // The validity check reruns on every edit, so the styling follows the number as it
                // is typed and deleted.
                if (PhoneValidator.isMobileNumber(editable.toString())) {
                    AppUtils.styleDemiBoldButtonPrimary((FButton)phoneInputFragment.binding.trigger, phoneInputFragment.requireActivity());
                    ((EditText)phoneInputFragment.binding.code).setBackground(ContextCompat.getDrawable(phoneInputFragment.requireContext(), 2131230988));
                    ((EditText)phoneInputFragment.binding.code).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(phoneInputFragment.requireContext(), 2131231328), null, ContextCompat.getDrawable(phoneInputFragment.requireContext(), 2131231333), null);
                    // After a valid number is entered the soft keyboard is dismissed;
                    // getSystemService can return null, hence the check.
                    View view = (EditText)phoneInputFragment.binding.code;
                    InputMethodManager inputMethodManager = (InputMethodManager)phoneInputFragment.requireContext().getSystemService("input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    return;
                }
                // For an invalid or partial number the button is restored to its regular style and
                // the field drops its end drawable, keeping only the start one.
                AppUtils.styleRegularButtonPrimary((FButton)phoneInputFragment.binding.trigger, phoneInputFragment.requireActivity());
                ((EditText)phoneInputFragment.binding.code).setBackground(ContextCompat.getDrawable(phoneInputFragment.requireContext(), 2131230999));
                ((EditText)phoneInputFragment.binding.code).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(phoneInputFragment.requireContext(), 2131231328), null, null, null);
                return;
            }
            case 4: {
                SettingsFragment settingsFragment = (SettingsFragment)this.target;
                // When settingsFragment.enabled is already true the refresh is skipped, so
                // refreshSaveState runs only while it is false.
                if (settingsFragment.enabled) {
                    return;
                }
                settingsFragment.refreshSaveState();
                return;
            }
        }
        // Reached for any type above 4: clearing submitBlocked and redrawing lets the dialog be
        // submitted again after the user edits the text.
        SatisfactionDialog satisfactionDialog = (SatisfactionDialog)this.target;
        satisfactionDialog.submitBlocked = false;
        satisfactionDialog.refreshView();
    }

    /**
     * Every type returns without work, including 4 and higher, which fall off the end of the
     * switch.
     */
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        switch (this.type) {
            default: {
                return;
            }
            case 0: {
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                return;
            }
            case 3: {
                return;
            }
            case 4: 
        }
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (this.type) {
            default: {
                return;
            }
            case 0: {
                DiscoverPeopleActivity discoverPeopleActivity = (DiscoverPeopleActivity)this.target;
                // Each keystroke bumps pendingCount and hands the new value to the delayed task,
                // tagging which edit the search belongs to.
                int generation = ++discoverPeopleActivity.pendingCount;
                // Dropping every queued callback cancels the search still waiting from the
                // previous keystroke, so only the last edit within 400 ms fires.
                discoverPeopleActivity.handler.removeCallbacksAndMessages(null);
                String query = text == null ? "" : text.toString().trim();
                // Queries shorter than two characters start no search: empty text, such as after
                // clearing "ab", shows the pending suggestions, while a single character like "a"
                // only cancels the earlier search.
                if (query.length() < 2) {
                    if (query.isEmpty()) {
                        discoverPeopleActivity.showPendingSuggestions();
                        return;
                    }
                    return;
                }
                // For example typing "ali" schedules one task 400 ms later; a further keystroke in
                // that window removes it and schedules a new one.
                discoverPeopleActivity.handler.postDelayed(new ActivityRunnable(this, query, generation, 0), 400L);
                return;
            }
            case 1: {
                OtpVerificationFragment otpVerificationFragment = (OtpVerificationFragment)this.target;
                // The code counts as complete only when each of the six fields holds exactly one
                // character; any empty field keeps the button disabled.
                boolean complete = ((EditText)otpVerificationFragment.binding.bottomRightCorner).getText().length() == 1 && ((EditText)otpVerificationFragment.binding.bottomLeftCorner).getText().length() == 1 && ((EditText)otpVerificationFragment.binding.topLeftSize).getText().length() == 1 && ((EditText)otpVerificationFragment.binding.topRightSize).getText().length() == 1 && ((EditText)otpVerificationFragment.binding.bottomRightSize).getText().length() == 1 && ((EditText)otpVerificationFragment.binding.bottomLeftSize).getText().length() == 1;
                ((FButton)otpVerificationFragment.binding.topRightCorner).setEnabled(complete);
                // Once complete, the keyboard is hidden through the last field's window token and
                // the button gets the demi-bold style; otherwise the regular style comes back.
                if (complete) {
                    View view = (EditText)otpVerificationFragment.binding.bottomLeftSize;
                    InputMethodManager inputMethodManager = (InputMethodManager)otpVerificationFragment.requireContext().getSystemService("input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    AppUtils.styleDemiBoldButtonPrimary((FButton)otpVerificationFragment.binding.topRightCorner, otpVerificationFragment.requireActivity());
                    return;
                }
                AppUtils.styleRegularButtonPrimary((FButton)otpVerificationFragment.binding.topRightCorner, otpVerificationFragment.requireActivity());
                return;
            }
            // Only type 2 reaches the code below; every other unlisted type returns through
            // default.
            case 2: 
        }
        // Same completeness rule as type 1, applied to the verification package's fragment, whose
        // binding exposes the same field names.
        app.verification.OtpVerificationFragment verificationCodeFragment = (app.verification.OtpVerificationFragment)this.target;
        boolean complete = ((EditText)verificationCodeFragment.binding.bottomRightCorner).getText().length() == 1 && ((EditText)verificationCodeFragment.binding.bottomLeftCorner).getText().length() == 1 && ((EditText)verificationCodeFragment.binding.topLeftSize).getText().length() == 1 && ((EditText)verificationCodeFragment.binding.topRightSize).getText().length() == 1 && ((EditText)verificationCodeFragment.binding.bottomRightSize).getText().length() == 1 && ((EditText)verificationCodeFragment.binding.bottomLeftSize).getText().length() == 1;
        ((FButton)verificationCodeFragment.binding.topRightCorner).setEnabled(complete);
        if (complete) {
            View view = (EditText)verificationCodeFragment.binding.bottomLeftSize;
            InputMethodManager inputMethodManager = (InputMethodManager)verificationCodeFragment.requireContext().getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            AppUtils.styleDemiBoldButtonPrimary((FButton)verificationCodeFragment.binding.topRightCorner, verificationCodeFragment.requireActivity());
            return;
        }
        AppUtils.styleRegularButtonPrimary((FButton)verificationCodeFragment.binding.topRightCorner, verificationCodeFragment.requireActivity());
    }
}
