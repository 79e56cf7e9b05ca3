/*
 * Editor-action handler shared by ReferralActivity (mode 0) and ReferralCodeFragment (any other
 * mode); the target is stored untyped and cast according to the mode. Action id 6,
 * EditorInfo.IME_ACTION_DONE, either submits the manual code or hides the keyboard and returns
 * true to consume the action. Any other id returns false, so the default handling runs.
 */
package app.handlers;

import android.view.KeyEvent;
import android.widget.TextView;

import com.fenlenor.android.view.activity.ReferralActivity;

import app.otp.ReferralCodeFragment;

public final class ReferralEditorActionListener implements TextView.OnEditorActionListener {

    public final int mode;
    /**
     * Must be a ReferralActivity for mode 0 and a ReferralCodeFragment otherwise; a mismatch
     * throws ClassCastException on every path.
     */
    public final Object target;

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        Object obj = this.target;
        switch (mode) {
            case 0:
                int i2 = ReferralActivity.defaultFlag;
                ReferralActivity referralActivity = (ReferralActivity) obj;
                if (i == 6) {
                    referralActivity.submitManualCode();
                    return true;
                }
                referralActivity.getClass();
                return false;
            default:
                if (i == 6) {
                    ReferralCodeFragment referralCodeFragment = (ReferralCodeFragment) obj;
                    referralCodeFragment.hideKeyboard(referralCodeFragment.binding.codeInput);
                    return true;
                }
                ((ReferralCodeFragment) obj).getClass();
                return false;
        }
    }

    public ReferralEditorActionListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }
}
