/*
 * Counts down one question and drives the two progress bars and the seconds label every 50 ms. The
 * own bar freezes once hasAnswered is set and the opponent bar once isPaused is set, so each bar
 * stops where that player answered while the label keeps counting.
 */
package app.competition;

import android.os.CountDownTimer;
import android.widget.ProgressBar;

import app.binding.FragmentCompetitionBinding;

public final class ProgressCountdown extends CountDownTimer {
    public final CompetitionFragment fragment;
    public final long totalMillis;

    /**
     * millisInFuture is how long this timer runs, while totalMillis is the full span used for
     * scaling, so a timer started with less time left still draws the bars relative to the whole
     * question.
     */
    public ProgressCountdown(CompetitionFragment fragment, long millisInFuture, long totalMillis) {
        super(millisInFuture, 50L);
        this.fragment = fragment;
        this.totalMillis = totalMillis;
    }

    @Override
    public final void onFinish() {
        CompetitionFragment fragment = this.fragment;
        FragmentCompetitionBinding binding = fragment.binding;
        if (binding == null) {
            return;
        }
        // Only bars that are still moving are emptied, so a bar frozen by an answer keeps its
        // position.
        if (!fragment.hasAnswered) {
            ((ProgressBar) binding.ownProgressBar).setProgress(0);
        }
        if (!fragment.isPaused) {
            ((ProgressBar) fragment.binding.opponentProgressBar).setProgress(0);
        }
        fragment.binding.countdownText.setText("0");
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        CompetitionFragment fragment = this.fragment;
        FragmentCompetitionBinding binding = fragment.binding;
        if (binding == null) {
            return;
        }
        // Progress is scaled to 0..1000 of the full question time
        long progress = (1000 * millisUntilFinished) / totalMillis;
        if (!fragment.hasAnswered) {
            ((ProgressBar) binding.ownProgressBar).setProgress((int) progress);
        }
        if (!fragment.isPaused) {
            ((ProgressBar) fragment.binding.opponentProgressBar).setProgress((int) progress);
        }
        // Rounding up shows 7 for 6.2 s left and shows 1 until the last moment; 0 appears only
        // through onFinish.
        fragment.binding.countdownText.setText(String.valueOf((int) Math.ceil(millisUntilFinished / 1000.0)));
    }
}
