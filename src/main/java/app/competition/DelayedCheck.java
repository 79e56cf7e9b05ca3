/*
 * Delayed runnables that reach CompetitionFragment through a FragmentHolder and act only while the
 * match is unfinished. Kinds 0 and 1 both show the same waiting state with a zero wait time. Any
 * other kind joins the fragment's current match again when a match id is known.
 */
package app.competition;

import app.bridge.FragmentHolder;

public final class DelayedCheck implements Runnable {
    public final int kind;
    public final FragmentHolder holder;

    public DelayedCheck(FragmentHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The holder must hold a CompetitionFragment; any other fragment type fails this
                // cast.
                CompetitionFragment fragment = (CompetitionFragment) this.holder.fragment;
                if (!fragment.matchFinished) {
                    fragment.showWaitingState(2131951908, 2131951907, 0L);
                }
                return;
            }
            case 1: {
                CompetitionFragment fragment = (CompetitionFragment) this.holder.fragment;
                if (!fragment.matchFinished) {
                    fragment.showWaitingState(2131951908, 2131951907, 0L);
                }
                return;
            }
            default: {
                CompetitionFragment fragment = (CompetitionFragment) this.holder.fragment;
                if (!fragment.matchFinished) {
                    String matchId = fragment.matchId;
                    if (matchId != null) {
                        fragment.viewModel.joinMatch(matchId);
                    }
                }
                return;
            }
        }
    }
}
