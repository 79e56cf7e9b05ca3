/*
 * Runnable holding a store, a kind and a string value. run acts only for kind 2, and does nothing
 * for other kinds or while store.isActive() is false.
 */
package work;

import android.content.SharedPreferences;

import app.home.AvatarUploadHolder;

/**
 * Work queued on a study recovery store's executor, by kind: 2 removes the stored recovery of the
 * session given as value, while the store's owner is still the signed-in user.
 */
public final class QueuedAction implements Runnable {
    public final AvatarUploadHolder store;
    public final int kind;
    public final String value;

    public QueuedAction(AvatarUploadHolder store, int kind, String value) {
        this.store = store;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        // The removed key is keyPrefix() followed by value, and commit writes synchronously on the
        // thread running this action.
        if (kind == 2 && store.isActive()) {
            ((SharedPreferences) store.progressBar).edit().remove(store.keyPrefix() + value).commit();
        }
    }
}
