/*
 * Receives the boolean outcome of saving the dynamic launcher switch, which ToggleListener kind 1
 * routes here through a TaggedCallback. It passes that outcome, the switch and the requested state
 * to DeferredTask kind 0 on the UI thread.
 */
package app.home;

import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import java.util.function.Consumer;

public final class ContactToggleResult implements Consumer {
    public final SettingsFragment fragment;
    public final CompoundButton button;
    public final boolean enabled;

    public ContactToggleResult(SettingsFragment fragment, CompoundButton button, boolean enabled) {
        this.fragment = fragment;
        this.button = button;
        this.enabled = enabled;
    }

    @Override
    public final void accept(Object val) {
        Boolean ok = (Boolean) val;
        Fragment f = fragment;
        // requireActivity throws once the fragment is detached, so a late result is dropped
        // instead.
        if (f.isAdded()) {
            f.requireActivity().runOnUiThread(
                    new DeferredTask(0, f, button, ok, enabled));
        }
    }
}
