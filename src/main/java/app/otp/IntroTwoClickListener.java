/*
 * Click handler for IntroTwoFragment. Action 0 triggers the activity's back press, and any other
 * action shows IntroThreeFragment through IntroActivity.showFragment.
 */
package app.otp;

import android.view.View;

import com.fenlenor.android.view.activity.IntroActivity;

public final class IntroTwoClickListener implements View.OnClickListener {
    public final int action;
    public final IntroTwoFragment fragment;

    public IntroTwoClickListener(IntroTwoFragment introTwoFragment, int i) {
        this.action = i;
        this.fragment = introTwoFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.fragment.requireActivity().onBackPressed();
                return;
            default:
                IntroTwoFragment introTwoFragment = this.fragment;
                ((IntroActivity) introTwoFragment.requireActivity()).showFragment(new IntroThreeFragment(), true);
                return;
        }
    }
}
