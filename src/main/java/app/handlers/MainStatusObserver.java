/*
 * Reacts to a LiveData value for MainActivity in one of three ways, chosen by action. Actions 0
 * and 1 ignore the value's content and refresh the hearts label. Any other action treats the value
 * as an online flag and opens the offline screen when it is false.
 */
package app.handlers;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.fenlenor.android.model.HeartWallet;
import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.activity.OfflineLineActivity;

/**
 * Status observer for MainActivity.
 * Actions 0 and 1 refresh the hearts label after wallet or subscription updates; the default
 * action opens the offline screen when the connection is lost.
 */
public final class MainStatusObserver implements Observer<Object> {

    /**
     * Action 0 expects a HeartWallet value and action 1 accepts any value. Other actions need a
     * non-null Boolean.
     */
    public final int action;

    public final MainActivity activity;

    public MainStatusObserver(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object response) {
        MainActivity activity = this.activity;
        switch (action) {

            case 0:
                HeartWallet wallet = (HeartWallet) response;
                MainActivity activity2 = this.activity;
                activity2.refreshHeartsLabel();
                return;
            case 1:
                activity.refreshHeartsLabel();
                return;
            default:
                // A null value would fail when unboxed below, so this action needs a LiveData that
                // only posts true or false.
                Boolean isOnline = (Boolean) response;
                MainActivity activity3 = this.activity;
                if (!isOnline.booleanValue()) {
                    Intent offlineIntent = new Intent(activity3, OfflineLineActivity.class);
                    // With FLAG_ACTIVITY_SINGLE_TOP, a repeated offline signal does not start a
                    // second offline screen while one is already on top.
                    offlineIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity3.startActivity(offlineIntent);
                }
        }
    }
}
