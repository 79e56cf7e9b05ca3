// Stand-in for androidx loader's LoaderManagerImpl.LoaderViewModel (package-private in androidx.loader,
// so not reachable by name): the view model that SettingsFactory's factory creates.
package viewmodel;

import androidx.lifecycle.ViewModel;

public final class LoaderViewModel extends ViewModel {
}
