/*
 * Implemented by the caller of ContactsLoader.load and called on the loader's background thread,
 * not the main thread.
 */
package contacts;

import java.util.ArrayList;

/** Receives the phone numbers ContactsLoader read; status 0 is success, error the failure if any. */
public interface ContactsCallback {
    void onContactsLoaded(ArrayList contacts, int status, Throwable error);
}
