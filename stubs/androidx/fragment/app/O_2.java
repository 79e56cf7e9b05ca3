// Stand-in for androidx fragment's FragmentManagerViewModel (package-private in the served fragment
// 1.4.1, so not reachable by name): the view model SettingsAdapter's factory creates.
package androidx.fragment.app;

import androidx.lifecycle.ViewModel;

/**
 * This stub keeps only the flag, while androidx's FragmentManagerViewModel also keeps retained
 * fragments and child view model stores.
 */
public final class O_2 extends ViewModel {
    public final boolean stateAutomaticallySaved;

    public O_2(boolean stateAutomaticallySaved) {
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }
}
