/*
 * Wraps one fragment reference, fixed at construction, so deferred work can reach it.
 */
package app.bridge;

import androidx.fragment.app.Fragment;

/** Hands a fragment to work that runs later (see DelayedCheck). */
public final class FragmentHolder {
    public final Fragment fragment;

    public FragmentHolder(Fragment fragment) {
        this.fragment = fragment;
    }
}
