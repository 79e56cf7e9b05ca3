/*
 * Runnable that performs one of four actions on its ContactsFragment, chosen by the integer code
 * given at construction: ask for the contacts permission, open this app's settings page, open
 * ReferralActivity, or reload contacts. showPermissionPrompt hands codes 0 and 1 to the prompt
 * button.
 */
package app.contacts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import android.widget.Toast;
import com.fenlenor.android.view.activity.ReferralActivity;

public final class ContactsAction implements Runnable {
    public final int action;
    public final ContactsFragment owner;

    public ContactsAction(ContactsFragment contactsFragment, int action) {
        this.action = action;
        this.owner = contactsFragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // Goes through the launcher the fragment registered in its constructor; the result
                // reaches the ControllerRef callback, not this class.
                this.owner.permissionLauncher.launch("android.permission.READ_CONTACTS");
                return;
            case 1: {
                // Opens this app's page in the system settings, where the permission can still be granted.
                final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.fromParts("package", this.owner.requireContext().getPackageName(), null));
                try {
                    this.owner.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // With no activity able to show the settings page, a short toast appears and
                    // the exception goes no further.
                    Toast.makeText(this.owner.requireContext(),
                            "\u0635\u0641\u062d\u0647\u0654 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0628\u0627\u0632 \u0646\u0634\u062f.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 2:
                this.owner.startActivity(new Intent(this.owner.requireContext(), ReferralActivity.class));
                return;
            // Any code other than 0, 1 or 2, such as 3, reloads the contacts.
            default:
                this.owner.loadContacts();
                return;
        }
    }
}
