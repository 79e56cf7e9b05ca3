package app.otp;

import android.view.View;

import com.fenlenor.android.view.activity.IntroActivity;

/**
 * Clicks of the exam step: kind 0 back, kind 1 the status text (loads the exams again), kind 2
 * continue to the phone step once an offered exam is chosen.
 */
public final class ExamClickListener implements View.OnClickListener {
    public final ExamFragment fragment;
    public final int kind;

    public ExamClickListener(ExamFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                fragment.requireActivity().onBackPressed();
                return;
            case 1:
                if (!fragment.busy) fragment.viewModel.loadExams();
                return;
            default:
                if (fragment.busy || !fragment.items.stream().anyMatch(new ExamMatchPredicate(0, fragment))) return;
                ((IntroActivity) fragment.requireActivity()).showFragment(new ReferralCodeFragment(), true);
        }
    }
}
