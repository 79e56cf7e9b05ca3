/*
 * One back-press callback type shared by several screens. handleOnBackPressed casts target to the
 * screen type that kind names and applies that screen's rule. Any value not listed in a case goes
 * to the default branch and treats target as a CompetitionFragment, so kind and target must match
 * or the cast throws.
 */
package app.handlers;

import androidx.activity.OnBackPressedCallback;

import app.competition.CompetitionFragment;

import com.fenlenor.android.view.activity.ExamBudgetActivity;
import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.activity.SplashActivity;
import com.fenlenor.android.view.drawer.views.DuoDrawerLayout;

/**
 * Back-press handler of several screens; kind selects the screen: 0 exam budget, 1 main,
 * 2 splash, 3 competition match, 5 profile page.
 */
public final class ListenerRegistry extends OnBackPressedCallback {
    public final int kind;
    public final Object target;

    public ListenerRegistry(int kind, Object target) {
        super(true);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 0:
                // Unsaved changes are confirmed first; the dialog closes the screen.
                ((ExamBudgetActivity) target).showLeaveDialog();
                return;
            case 1: {
                MainActivity activity = (MainActivity) target;
                // Back closes an open drawer, then returns to the home page, and only from home
                // leaves the app.
                if (activity.toolbarViews != null && ((DuoDrawerLayout) activity.toolbarViews.slotB).isDrawerOpen()) {
                    ((DuoDrawerLayout) activity.toolbarViews.slotB).closeDrawer();
                } else if (!activity.isHomeVisible()) {
                    activity.goHome();
                } else {
                    activity.finish();
                }
                return;
            }
            case 2: {
                SplashActivity activity = (SplashActivity) target;
                // Leaving the splash cancels the pending route, so no screen opens after the user
                // has backed out.
                activity.navigationCancelled = true;
                // Either task may be null, and removeCallbacks runs only for the tasks that are
                // set.
                if (activity.advanceTask != null) activity.mainHandler.removeCallbacks(activity.advanceTask);
                if (activity.autoAdvanceTask != null) activity.mainHandler.removeCallbacks(activity.autoAdvanceTask);
                activity.finish();
                return;
            }
            case 5: {
                // The profile page: standalone, back closes its screen; as a main tab, the main
                // screen's own back handling runs (close the drawer, else go home).
                app.home.ProfileFragment profile = (app.home.ProfileFragment) target;
                if (profile.showBackButton) {
                    profile.requireActivity().finish();
                } else {
                    // Disabling itself around the call makes the dispatcher skip this callback and
                    // reach the next enabled one; otherwise the call would come straight back
                    // here. Re-enabling it afterwards keeps it active for the next press.
                    setEnabled(false);
                    profile.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
                return;
            }
            default:
                // A running match asks before leaving.
                ((CompetitionFragment) target).confirmLeave();
        }
    }
}
