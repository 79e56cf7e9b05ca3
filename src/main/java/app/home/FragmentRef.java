/*
 * Holds a single SettingsFragment reference passed in at construction.
 */
package app.home;

public final class FragmentRef {
    public final SettingsFragment owner;

    public FragmentRef(SettingsFragment owner) {
        this.owner = owner;
    }
}
