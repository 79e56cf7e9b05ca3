/*
 * Handles a click by sending a back press to the activity that hosts the given
 * MatchmakingFragment. The stored action code picks a switch branch, and every branch makes that
 * same call.
 */
package app.competition;

import android.view.View;

public final class BackClickListener
        implements View.OnClickListener {

    public final int action;

    public final MatchmakingFragment fragment;

    public BackClickListener(
            MatchmakingFragment fragment,
            int action) {

        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        switch (action) {

            case 0:
                fragment.requireActivity().onBackPressed();
                return;

            default:
                fragment.requireActivity().onBackPressed();
                return;
        }
    }
}
