/*
 * A Runnable that TaggedConsumer posts to the UI thread to apply a loaded boolean setting to one
 * settings switch. Kind 0 fills darkModeSwitch and wires it to ToggleListener kind 1, which saves
 * the dynamic launcher setting. Any other kind fills notificationsSwitch and wires it to
 * ToggleListener kind 0, which saves contact discovery.
 */
package app.home;

public final class CheckedStateUpdater implements Runnable {
    public final int kind;
    public final SettingsFragment fragment;
    public final Boolean value;

    public CheckedStateUpdater(SettingsFragment fragment, Boolean value, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: { // dynamic launcher switch
                SettingsFragment f = fragment;
                if (f.binding != null) {
                    Boolean launcherEnabled = value;
                    // A null value leaves the switch as it is and attaches no listener.
                    if (launcherEnabled != null) {
                        f.binding.darkModeSwitch.setChecked(launcherEnabled);
                        f.binding.darkModeSwitch.setEnabled(true);
                        // The listener is attached only after setChecked. Otherwise applying the
                        // loaded state would fire ToggleListener and send the same value back to
                        // the server.
                        f.binding.darkModeSwitch.setOnCheckedChangeListener(
                                new ToggleListener(1, f));
                    }
                }
                break;
            }
            default: { // contact discovery switch
                SettingsFragment f = fragment;
                if (f.binding != null) {
                    Boolean contacts = value;
                    if (contacts != null) {
                        f.binding.notificationsSwitch.setChecked(contacts);
                        f.binding.notificationsSwitch.setEnabled(true);
                        // Same order as above: the state is applied first and the listener is
                        // attached after.
                        f.binding.notificationsSwitch.setOnCheckedChangeListener(
                                new ToggleListener(0, f));
                    }
                }
                break;
            }
        }
    }
}
