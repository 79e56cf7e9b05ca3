/*
 * Each load starts its own thread, queries only the number column of the phone data and normalizes
 * each row. The callback then runs once: with the numbers and status 0, or, if the query or a row
 * throws a RuntimeException such as SecurityException for a missing permission, with an empty
 * list, status 1 and that exception.
 */
package contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Reads the phone numbers of the device's contacts off the main thread (READ_CONTACTS must be
 * granted) and hands them, digits only (the last ten) and without duplicates, to a
 * ContactsCallback on that background thread.
 */
public final class ContactsLoader {
    public final Context context;

    public ContactsLoader(Context context) {
        // Keeps the application context, so a loading thread that outlives an activity does not
        // hold the activity.
        this.context = context.getApplicationContext();
    }

    public void load(final ContactsCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A LinkedHashSet drops repeats of the same normalized number while keeping the
                // order of the contacts.
                LinkedHashSet<String> numbers = new LinkedHashSet<>();
                try (Cursor cursor = context.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
                    // A null cursor gives an empty list with status 0, not an error.
                    while (cursor != null && cursor.moveToNext()) {
                        // Example: a number that strips to 12 digits keeps its last 10 below,
                        // while one of 9 digits is kept whole.
                        String digits = cursor.getString(0) == null ? "" : cursor.getString(0).replaceAll("[^0-9]", "");
                        // The server knows a number by its last ten digits (+98 912…, 0912… and
                        // 912… are one number), so the hash of a saved number can match an account.
                        if (digits.length() > 10) digits = digits.substring(digits.length() - 10);
                        // Rows with no digits, for example empty or letters only, are skipped.
                        if (!digits.isEmpty()) numbers.add(digits);
                    }
                } catch (RuntimeException e) {
                    callback.onContactsLoaded(new ArrayList(), 1, e);
                    return;
                }
                // Copying the set into a list keeps the set's order.
                callback.onContactsLoaded(new ArrayList(numbers), 0, null);
            }
        }, "contacts-loader").start();
    }
}
