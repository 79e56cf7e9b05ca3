/*
 * On a tap of kind 0, pops the parent fragment manager's back stack; other kinds do nothing.
 */
package app.verification;

import android.view.View;

/**
 * Click listener of the login OTP screen; kind 0 returns to the phone number step so the number
 * can be changed.
 */
public final class LikeFollowClickListener implements View.OnClickListener {
    public final int kind;
    public final OtpVerificationFragment fragment;

    public LikeFollowClickListener(int kind, OtpVerificationFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // isAdded screens out taps that land after the fragment has left its manager, when
        // getParentFragmentManager would throw.
        if (kind == 0 && fragment.isAdded()) {
            fragment.getParentFragmentManager().popBackStack();
        }
    }
}
