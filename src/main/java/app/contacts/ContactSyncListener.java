/*
 * Both outcomes arrive through one method, so an implementer tells them apart by checking error.
 */
package app.contacts;

import java.util.ArrayList;

/**
 * Told once a background contact sync ends: the matched people, how many of them are new to the
 * user, and the error when the sync failed.
 */
public interface ContactSyncListener {
    void onContactsSynced(ArrayList<?> matches, int newCount, Throwable error);
}
