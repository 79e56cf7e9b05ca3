package app.handlers;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.view.activity.MainActivity;

/**
 * Observer for the readiness response.
 * When the response arrives, the profile revision has not changed since the request and a
 * profile is cached, it calls invalidateOptionsMenu() to refresh the options menu.
 */
public final class InvalidateMenuObserver implements Observer<HomeBootstrapResponse.Readiness> {

    public final long revision;

    public final MainActivity activity;
    public final MutableLiveData<HomeBootstrapResponse.Readiness> liveData;

    public InvalidateMenuObserver(MainActivity activity, MutableLiveData<HomeBootstrapResponse.Readiness> liveData, long revision) {
        this.activity = activity;
        this.liveData = liveData;
        this.revision = revision;
    }

    @Override
    public final void onChanged(HomeBootstrapResponse.Readiness readiness) {
        HomeBootstrapResponse.Readiness readiness2 = readiness;
        MainActivity activity = this.activity;
        // Removed before the checks, so a stale response also ends the observation.
        liveData.removeObservers(activity);
        // The menu is refreshed only when no profile change happened since the request and a
        // profile is still cached.
        if (this.revision == SessionCache.profileRevision() && readiness2 != null
                && SessionCache.currentProfile != null) {
            try {
                this.activity.invalidateOptionsMenu();
            } catch (Exception e) {
                // Failure to refresh the menu is ignored.
            }
        }
    }
}
