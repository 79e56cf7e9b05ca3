/*
 * Handles the third intro screen's two controls: mode 0 acts as the back key, and any other mode
 * asks the host IntroActivity to show the fourth intro screen.
 */
package app.otp;

import android.view.View;

import com.fenlenor.android.view.activity.IntroActivity;

public final class IntroClickListener
implements View.OnClickListener {
    public final IntroThreeFragment fragment;
    public final int mode;

    public IntroClickListener(IntroThreeFragment introThreeFragment, int mode) {
        this.mode = mode;
        this.fragment = introThreeFragment;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                this.fragment.requireActivity().onBackPressed();
                return;
            }
            // The host is cast to IntroActivity, so under any other activity this fails with
            // ClassCastException.
            default: {
                ((IntroActivity)this.fragment.requireActivity()).showFragment(new IntroFourFragment(), true);
                return;
            }
        }
    }
}
