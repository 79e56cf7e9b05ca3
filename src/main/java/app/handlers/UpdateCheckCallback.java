/*
 * Handles a dialog choice for MainActivity, chosen by action. With action 0, only the choice whose
 * value is "update" does anything: it opens the cached client release's store URL in a viewing
 * activity and posts a result through EventBus. When the URL fails validation or the start throws,
 * it posts a message with true. When the start succeeds, it posts null with false. Any other
 * action hands the entry to HeartsDialogs.
 */
package app.handlers;

import app.events.EventBus;
import app.links.UrlUtils;

import com.fenlenor.android.R;
import com.fenlenor.android.data.CacheHelper;
import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.dialog.catalog.HeartsDialogs;

import dialog.StudyActionListener;

/**
 * Dialog action callback for MainActivity: action 0 opens the store link for an update choice,
 * any other action passes the choice on to HeartsDialogs.
 */
public final class UpdateCheckCallback implements StudyActionListener {

    /**
     * 0 handles the update prompt; any other value forwards the choice to HeartsDialogs.
     */
    public final int action;
    public final MainActivity activity;

    public UpdateCheckCallback(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onAction(CacheHelper entry) {
        MainActivity activity = this.activity;
        switch (action) {

            case 0:
                HomeBootstrapResponse.ClientRelease clientRelease = SessionCache.clientRelease;
                // With no cached client release the URL stays null and goes to the validity check
                // below.
                String storeUrl = clientRelease != null ? clientRelease.store_url : null;
                if ("update".equals((String) entry.value)) {
                    if (!UrlUtils.isValidUrl(storeUrl)) {
                        String j = activity.getString(R.string.clientReleaseUpdateUnavailable);
                        EventBus.post(activity.getSupportFragmentManager(), j,true);
                        return;
                    }
                    try {
                        // The URL is trimmed before parsing, so leading and trailing spaces are
                        // dropped.
                        activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(storeUrl.trim())));
                        EventBus.post(activity.getSupportFragmentManager(), null,false);
                        return;
                    } catch (android.content.ActivityNotFoundException | SecurityException e) {
                        String j2 = activity.getString(R.string.clientReleaseStoreUnavailable);
                        EventBus.post(activity.getSupportFragmentManager(), j2,true);
                        return;
                    }
                }
                // Choices other than "update" are ignored.
                return;
            default:
                HeartsDialogs.handleChoiceAction(activity, entry);
                return;
        }
    }
}
