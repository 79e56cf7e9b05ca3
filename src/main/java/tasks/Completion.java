/*
 * Runs one of two deferred UI actions chosen by kind, casting target to the screen type that kind
 * expects. value is a string resource id for kind 1 and is passed unchanged to loadEntries for
 * kind 3.
 */
package tasks;

import android.widget.Toast;

import app.home.FeedFragment;

import com.fenlenor.android.view.activity.MainActivity;

/**
 * A deferred step; kind selects what runs: 1 MainActivity shows the string resource value as a
 * toast, 3 FeedFragment resumes adding value entries once a message page has arrived.
 */
public final class Completion implements Runnable {
    public final Object target;
    public final int value;
    public final int kind;

    public Completion(Object target, int value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                MainActivity activity = (MainActivity) target;
                // The step may run after the activity has begun closing, and a toast on a
                // finishing or destroyed activity is skipped.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Toast.makeText(activity, value, Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 3: {
                FeedFragment feed = (FeedFragment) target;
                // isAdded guards against the fragment having been detached before the posted step
                // ran.
                if (feed.isAdded()) {
                    feed.loadEntries(value);
                }
                return;
            }
            // Any other kind does nothing.
            default:
        }
    }
}
