/*
 * Reacts to each fragment resume in one of two ways, chosen by the action fixed at construction.
 * With action 0 it keeps MainActivity's toolbar in step with the fragment that is current in the
 * main container. It switches the toolbar style between home and non-home, picks a title for the
 * fragment type, and rebuilds the options menu only when the style changed. With any other action
 * it records a screen view for each resumed fragment, logging dialog fragments separately from
 * plain ones.
 */
package app.handlers;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenlenor.android.R;
import com.fenlenor.android.util.BaseScreenActivity;
import com.fenlenor.android.view.activity.MainActivity;
import dialog.DialogCallback;
import app.competition.CompetitionOverviewFragment;
import app.home.FaqFragment;
import app.home.FeedFragment;
import app.home.HomeFragment;
import app.home.LeagueFragment;
import app.home.NotificationSettingsFragment;
import app.home.ProfileFragment;
import app.home.ReadinessFragment;
import app.home.SettingsFragment;
import app.submit.SubmitFragment;

/** Fragment lifecycle callbacks: action 0 updates MainActivity's toolbar title and menu for the
    fragment shown in the main container; any other action logs the screen view of fragments
    and dialogs. */
public final class FragmentTracker extends FragmentManager.FragmentLifecycleCallbacks {

   /**
    * Selects the behaviour in onFragmentResumed: 0 means toolbar syncing, and any other value
    * means screen-view logging.
    */
   public final int action;

   /**
    * With action 0 this must be a MainActivity, because the toolbar branch casts it without a
    * check.
    */
   public final BaseScreenActivity analytics;

   public FragmentTracker(BaseScreenActivity analytics, int action) {
      super();
      this.action = action;
      this.analytics = analytics;
   }

    @Override
    public final void onFragmentResumed(FragmentManager manager, Fragment fragment) {
        BaseScreenActivity analytics = this.analytics;
        switch (action) {

            case 0:
                // Two checks are made. The id test skips fragments hosted in other containers, and
                // the findFragmentById test skips a fragment with that id that is not the one the
                // manager currently finds there.
                if (fragment.getId() == R.id.container_mobile_layer) {
                    if (manager.findFragmentById(R.id.container_mobile_layer) == fragment) {
                        boolean isHome = fragment instanceof HomeFragment;
                        MainActivity activity = (MainActivity) analytics;
                        // The returned flag records whether the toolbar style changed, and it
                        // decides at the end whether the menu is invalidated.
                        boolean styleChanged = activity.setToolbarStyle(isHome);
                        if (isHome) {
                            activity.updateHomeTitle();
                        } else if (activity.toolbarViews != null) {
                            CharSequence title;
                            if (fragment instanceof ReadinessFragment) {
                                title = activity.getString(R.string.readinessDrawerTitle);
                            } else if (fragment instanceof NotificationSettingsFragment) {
                                title = activity.getString(R.string.drawerItemReminders);
                            } else {
                                // Maps the fragment type to a position in menuTitles. For example,
                                // a FeedFragment gives 3, so the title is menuTitles.get(3). An
                                // unlisted type keeps -1, and an index past the list's end also
                                // yields null, which leaves the current title unchanged.
                                int idx = -1;
                                if (fragment instanceof LeagueFragment) idx = 1;
                                else if (fragment instanceof CompetitionOverviewFragment) idx = 2;
                                else if (fragment instanceof FeedFragment) idx = 3;
                                else if (fragment instanceof ProfileFragment) idx = 4;
                                else if (fragment instanceof SettingsFragment) idx = 5;
                                else if (fragment instanceof FaqFragment) idx = 6;
                                else if (fragment instanceof SubmitFragment) idx = 7;
                                title = (idx >= 0 && idx < activity.menuTitles.size())
                                        ? (CharSequence) activity.menuTitles.get(idx) : null;
                            }
                            if (title != null) activity.setTitle(title);
                            ((Toolbar) activity.toolbarViews.slotD).setTitle(activity.getTitle());
                        }
                        // The menu is rebuilt only when the style changed, so a resume within the
                        // same style leaves it as it is.
                        if (styleChanged) {
                            activity.invalidateOptionsMenu();
                        }
                    }
                }
                return;
            default:
                // A dialog's logged name comes from its own tag with a "dialog:" prefix, while
                // other fragments are logged under their simple class name; both record the full
                // class name.
                if (fragment instanceof DialogCallback) {
                    String dialogType = "dialog:" + ((DialogCallback) fragment).getDialogTag();
                    String className = fragment.getClass().getName();
                    BaseScreenActivity.logScreenView(dialogType, className, "dialog");
                } else {
                    String tag = fragment.getClass().getSimpleName();
                    String className2 = fragment.getClass().getName();
                    BaseScreenActivity.logScreenView(tag, className2, "fragment");
                }
                return;
        }
    }
}
