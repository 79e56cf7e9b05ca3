/*
 * Runs one of several home-screen actions against a HomeFragment, chosen by an integer code fixed
 * at construction. This lets a single Runnable type serve as a posted task or as a card's action
 * for every case. run() reads the code once and calls into the fragment. Codes 0 to 5 each map to
 * one action, and any other code shows the update notice dialog.
 */
package app.home;

import android.content.Intent;

import app.contacts.ContactsFragment;
import app.events.EventBus;
import com.fenlenor.android.R;
import com.fenlenor.android.data.DialogBuilder;
import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.activity.OfflineReviewActivity;
import dialog.DialogSpec;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(). Any value outside 0 to 5 falls through to the default branch,
     * so a wrong code shows the update dialog instead of failing.
     */
    public final int action;
    public final HomeFragment fragment;

    public ActionRunnable(HomeFragment homeFragment, int i) {
        this.action = i;
        this.fragment = homeFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                // Code 0 reloads the home with true. The offline cards built in
                // OfflineSyncCallback and the refreshing card built in CtaCallback use this code
                // as their retry action.
                this.fragment.loadHome(true);
                return;
            case 1:
                this.fragment.updateStageVisibility();
                return;
            case 2:
                HomeFragment baseFragment = this.fragment;
                baseFragment.startActivity(new Intent(baseFragment.requireContext(), OfflineReviewActivity.class));
                return;
            case 3:
                this.fragment.trackCardVisibility();
                return;
            case 4:
                HomeFragment homeFragment = this.fragment;
                // Only a MainActivity host can swap in the contacts screen. Under any other host,
                // or with no activity, this action does nothing.
                if (homeFragment.getActivity() instanceof MainActivity) {
                    ((MainActivity) homeFragment.getActivity()).showFragment(
                            new ContactsFragment(),
                            false);
                    return;
                }
                return;
            case 5:
                HomeFragment fragment = this.fragment;
                // The preference is written in private mode (0) and the current account key is
                // stored in cachedAccountId. Both steps happen before the permission launch, so
                // they are already in place when the request result comes back.
                fragment.requireContext()
                        .getSharedPreferences("home_native_capabilities_v1", 0)
                        .edit()
                        .putBoolean("contacts_requested", true)
                        .apply();
                fragment.cachedAccountId = fragment.currentAccountKey();
                fragment.contactsPermissionLauncher.launch("android.permission.READ_CONTACTS");
                return;
            default:
                HomeFragment homeFragment2 = this.fragment;
                // The dialog is built only while the fragment is attached and its view binding
                // exists. Otherwise the action is dropped without any feedback.
                if (homeFragment2.isAdded()) {
                    if (homeFragment2.viewBinding != null) {
                        DialogBuilder bazaarNotice = EventBus.newDialog(homeFragment2.requireContext(),
                                "home_bazaar_auto_update");
                        DialogSpec spec = (DialogSpec) bazaarNotice.state;
                        spec.palette = "sky";
                        spec.scene = "bazaar";
                        bazaarNotice.setTitleRes(R.string.dialog_update_title);
                        bazaarNotice.setBodyRes(R.string.dialog_update_message);
                        bazaarNotice.addPrimaryAction(R.string.dialog_update_yes, "confirmed");
                        // The secondary answer is added straight onto the spec with kind 3 and
                        // result tag not_yet. It sits beside the primary action, which reports
                        // confirmed.
                        spec.addAction(3, homeFragment2.getString(R.string.dialog_update_no), "not_yet");
                        spec.dismiss = 2;
                        bazaarNotice.showFromFragment(homeFragment2);
                        return;
                    }
                    return;
                }
        }
    }
}
