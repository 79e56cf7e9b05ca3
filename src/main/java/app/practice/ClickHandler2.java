/*
 * Click listener for the session-loading screen, where the int kind picks the action. Kind 0 asks
 * the host ExamActivity to show a new PracticeFragment. Any other kind finishes the host activity.
 */
package app.practice;

import android.view.View;

import com.fenlenor.android.view.activity.ExamActivity;

public final class ClickHandler2 implements View.OnClickListener {
    public final int kind;
    public final SessionLoadingFragment fragment;

    public ClickHandler2(SessionLoadingFragment sessionLoadingFragment, int kind) {
        this.kind = kind;
        this.fragment = sessionLoadingFragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        SessionLoadingFragment sessionLoadingFragment = this.fragment;
        switch (kind) {
            // The cast assumes the host is an ExamActivity. Any other host throws
            // ClassCastException on click.
            case 0:
                ((ExamActivity) sessionLoadingFragment.requireActivity()).showFragment(new PracticeFragment(), false);
                return;
            default:
                sessionLoadingFragment.requireActivity().finish();
                return;
        }
    }
}
