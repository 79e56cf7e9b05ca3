/*
 * Dispatches a click to one of several MainActivity actions, chosen by the menuAction number fixed
 * at construction. Some actions open other screens: subscription, competition, exam budget, or a
 * share chooser for the invite link. Others close the drawer, and several recolour the toolbar and
 * hide the slotE view first. The hearts action opens the active-subscription screen directly when
 * hearts are unlimited. Otherwise it loads settings through the activity's repository and lets a
 * SubscriptionStatusObserver handle the reply. Cases 1, 4, 6, 7 and the default cast toolbarViews
 * slots without a null check, so they need toolbarViews set.
 */
package app.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;

import app.api.callback.HomeRepository;
import app.home.ReadinessFragment;

import com.fenlenor.android.R;
import com.fenlenor.android.model.ProfileUser;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.view.activity.BambooActivity;
import com.fenlenor.android.view.activity.CompetitionActivity;
import com.fenlenor.android.view.activity.ExamBudgetActivity;
import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.activity.SubscriptionActivity;
import com.fenlenor.android.view.drawer.views.DuoDrawerLayout;

/**
 * Click listener for MainActivity's toolbar and drawer actions, selected by menuAction.
 */
public final class MainMenuClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick. Values 0 to 7 have their own case, and any other value opens
     * BambooActivity.
     */
    public final int menuAction;

    public final MainActivity activity;

    public MainMenuClickListener(MainActivity activity, int menuAction) {
        this.menuAction = menuAction;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (menuAction) {
            case 0:
                // The repository is created on first use and kept on the activity, so later clicks
                // reuse it.
                if (activity.homeDataManager == null) {
                    activity.homeDataManager = new HomeRepository(activity);
                }
                if (SessionCache.heartsUnlimited()) {
                    android.content.Intent infiniteIntent = new android.content.Intent(activity, SubscriptionActivity.class);
                    infiniteIntent.putExtra("entry_point", "infinite_heart_top_bar");
                    infiniteIntent.putExtra("show_active_subscription", true);
                    activity.startActivity(infiniteIntent);
                } else {
                    // A fresh LiveData is made on each click. The observer is bound to the
                    // activity's lifecycle and constructed with action 2.
                    MutableLiveData statusLd = new MutableLiveData();
                    statusLd.observe(activity,
                        new SubscriptionStatusObserver(activity, statusLd, 2));
                    // loadSettings delivers its result into statusLd, where the observer
                    // registered above handles it.
                    activity.homeDataManager.loadSettings(statusLd);
                }
                return;
            case 1:
                ((Toolbar) activity.toolbarViews.slotD).setBackgroundColor(
                    activity.getColor(R.color.overviewCardWarmAmber));
                ((RelativeLayout) activity.toolbarViews.slotE).setVisibility(View.GONE);
                return;
            case 2:
                // Each hearts-earn option records which source was tapped before it opens its
                // screen.
                MainActivity.trackHeartsEarnClick("competition");
                activity.startActivity(new Intent(activity, CompetitionActivity.class));
                return;
            case 3:
                MainActivity.trackHeartsEarnClick("referral_invite");
                ProfileUser profile = SessionCache.currentProfile;
                // Without a cached profile, the shared text ends with an empty link.
                String inviteLink = profile != null ? profile.inviteLink : "";
                SharedPreferences appConfigs =
                    activity.getSharedPreferences("app_configs", 0);
                String shareBody = appConfigs.getString(
                    "invite_message",
                    null) + "\n\n👉 " + inviteLink;
                android.content.Intent shareIntent = new android.content.Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.TEXT", shareBody);
                android.content.Context ctx = v.getContext();
                // The chooser is started from the clicked view's context rather than from the
                // activity field.
                ctx.startActivity(android.content.Intent.createChooser(shareIntent, "دعوت از دوستان"));
                return;
            case 4:
                ((DuoDrawerLayout) activity.toolbarViews.slotB).closeDrawer();
                activity.startActivity(new android.content.Intent(activity, ExamBudgetActivity.class));
                return;
            case 5:
                MainActivity.trackHeartsEarnClick("premium");
                activity.startActivity(new Intent(activity, SubscriptionActivity.class));
                return;
            case 6:
                ((DuoDrawerLayout) activity.toolbarViews.slotB).closeDrawer();
                return;
            case 7:
                ((Toolbar) activity.toolbarViews.slotD).setBackgroundColor(
                    activity.getColor(R.color.overviewCardWarmAmber));
                ((RelativeLayout) activity.toolbarViews.slotE).setVisibility(View.GONE);
                activity.showFragment(new ReadinessFragment(), true);
                return;
            default:
                ((Toolbar) activity.toolbarViews.slotD).setBackgroundColor(
                    activity.getColor(R.color.overviewCardWarmAmber));
                ((RelativeLayout) activity.toolbarViews.slotE).setVisibility(View.GONE);
                activity.startActivity(new android.content.Intent(activity, BambooActivity.class));
                return;
        }
    }
}
