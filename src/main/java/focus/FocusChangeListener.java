/*
 * Casts target to ReferralCodeFragment whatever the kind, so it must be built with that fragment.
 * Gaining focus while the fragment still has a binding posts a DelayedRunnable to the form's
 * scroll view, which defers the scroll until the current layout pass is over. Losing focus, or a
 * null binding, does nothing.
 */
package focus;

import android.view.View;

import app.otp.ReferralCodeFragment;
import tasks.DelayedRunnable;

/** Focus listener of the signup screens; `kind` selects the screen. */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // kind 2: the referral code field took focus; the form scrolls so the field and its
        // status line stay above the keyboard.
        ReferralCodeFragment fragment = (ReferralCodeFragment) target;
        if (hasFocus && fragment.binding != null) {
            fragment.binding.scrollView.post(new DelayedRunnable(11, fragment));
        }
    }
}
