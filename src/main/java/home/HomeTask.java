package home;

import android.app.Activity;

import app.home.HomeFragment;

import com.fenlenor.android.view.activity.MainActivity;

/**
 * A task of a home card, chosen by kind: 4 opens the contacts screen (READ_CONTACTS is granted),
 * 5 asks for READ_CONTACTS first; HomeCallback kind 4 handles the answer for the account held in
 * cachedAccountId.
 */
public final class HomeTask implements Runnable {
    public final HomeFragment fragment;
    public final int kind;

    public HomeTask(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) return;
        if (kind == 4) {
            Activity activity = fragment.getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showFragment(new app.contacts.ContactsFragment(), false);
            }
            return;
        }
        // The request is recorded first, so the capability sent to the server can tell
        // "denied" from "not asked yet" afterwards.
        fragment.requireContext().getSharedPreferences("home_native_capabilities_v1", 0).edit()
                .putBoolean("contacts_requested", true).apply();
        fragment.cachedAccountId = fragment.currentAccountKey();
        fragment.contactsPermissionLauncher.launch("android.permission.READ_CONTACTS");
    }
}
