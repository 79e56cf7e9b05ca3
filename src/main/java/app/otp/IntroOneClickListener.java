/*
 * Click handler for IntroOneFragment. Action 0 triggers the activity's back press, and any other
 * action shows IntroTwoFragment through IntroActivity.showFragment.
 */
package app.otp;

import android.view.View;

import com.fenlenor.android.view.activity.IntroActivity;

public final class IntroOneClickListener implements View.OnClickListener {
    public final int action;
    public final IntroOneFragment fragment;

    public IntroOneClickListener(IntroOneFragment introOneFragment, int i) {
        this.action = i;
        this.fragment = introOneFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.fragment.requireActivity().onBackPressed();
                return;
            default:
                IntroOneFragment introOneFragment = this.fragment;
                ((IntroActivity) introOneFragment.requireActivity()).showFragment(new IntroTwoFragment(), true);
                return;
        }
    }
}
