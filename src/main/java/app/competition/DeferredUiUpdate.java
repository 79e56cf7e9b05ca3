/*
 * Runs delayed UI follow-ups for CompetitionFragment, chosen by kind. Kind 0 retries joining the
 * match while the loading layout is still visible, meaning no question has arrived yet. Any other
 * kind switches a still-visible waiting layout to the waiting-for-opponent text. Both do nothing
 * once the view is gone or the match has finished.
 */
package app.competition;

import android.view.View;
import android.widget.RelativeLayout;

import app.binding.FragmentCompetitionBinding;
import app.match.CompetitionState;

public final class DeferredUiUpdate implements Runnable {
    public final int kind;
    public final CompetitionFragment fragment;

    public DeferredUiUpdate(CompetitionFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CompetitionFragment fragment = this.fragment;
                if (fragment.binding == null) {
                    return;
                }
                // isAdded prevents touching a fragment that has already been detached from its
                // activity when the runnable fires.
                if (fragment.isAdded() && !fragment.matchFinished) {
                    if (((RelativeLayout) fragment.binding.loadingLayout).getVisibility() == View.VISIBLE) {
                        CompetitionState viewModel = fragment.viewModel;
                        // The view model's id is copied into the fragment before joining, so later
                        // events compare against the id that was actually joined.
                        String pendingMatchId = viewModel.matchId;
                        if (pendingMatchId != null && !pendingMatchId.isEmpty()) {
                            fragment.matchId = pendingMatchId;
                            viewModel.joinMatch(pendingMatchId);
                        }
                    }
                }
                return;
            }
            default: {
                CompetitionFragment fragment = this.fragment;
                FragmentCompetitionBinding binding = fragment.binding;
                if (binding == null) {
                    return;
                }
                if (!fragment.matchFinished) {
                    // The flag and text change only while the waiting layout is visible, so a
                    // question that arrived in the meantime is not overwritten.
                    if (binding.waitingLayout.getVisibility() == View.VISIBLE) {
                        fragment.waitingForOpponent = true;
                        fragment.setStatusText(2131951904, 2131951903);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            }
        }
    }
}
