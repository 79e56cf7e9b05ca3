/*
 * Only a carrier: the settings fragment is its single field and it has no methods, so all
 * behaviour lies with whoever receives it.
 */
package app.settings;

import app.home.SettingsFragment;

/**
 * An action taken from the settings screen that ends the session (as after an account deletion):
 * HomeRepository.restartToWelcome opens the welcome screen and finishes the settings screen's
 * activity through it.
 */
public final class SettingsAction {
    public final SettingsFragment fragment;

    public SettingsAction(SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
