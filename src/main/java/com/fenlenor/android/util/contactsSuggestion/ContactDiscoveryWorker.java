/*
 * Runs one contact sync synchronously for a background job. doWork starts ContactsLoader, hashes
 * each number, posts the hashes to the lookup endpoint in a blocking call and counts the
 * candidates not yet followed. It hands the outcome to an ActionCallback listener. The calling
 * thread waits on a latch that the listener must release, then returns the flag the listener set.
 */
package com.fenlenor.android.util.contactsSuggestion;

import android.content.Context;

import app.api.callback.HomeRepository;
import app.contacts.ContactSyncListener;
import app.handlers.ActionCallback;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.ContactDiscoveryData;
import com.fenlenor.android.view.activity.DiscoverPeopleActivity;

import contacts.ContactsLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Response;

/**
 * Background contact discovery: reads the phone's contacts, looks their hashes up on the server and
 * reports the people found, counting those the user does not follow yet; ActionCallback posts the
 * notice. doWork blocks until the sync ends, so it runs on a background thread; false means the
 * sync failed and may be tried again later.
 */
public final class ContactDiscoveryWorker {
    private final Context appContext;

    public ContactDiscoveryWorker(Context context) {
        // The application context is kept, so the worker does not hold on to whatever short-lived
        // context created it.
        this.appContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return appContext;
    }

    public boolean doWork() {
        AtomicBoolean succeeded = new AtomicBoolean(false);
        CountDownLatch done = new CountDownLatch(1);
        // succeeded and done are shared with the listener, which must count done down and set
        // succeeded. If it never counts down, doWork blocks indefinitely; if it never sets the
        // flag, doWork reports failure.
        ContactSyncListener listener = new ActionCallback(this, succeeded, done, 6);
        new ContactsLoader(getApplicationContext()).load((numbers, status, error) -> {
            // A loader error goes straight to the listener with no candidates and a zero count.
            if (error != null) {
                listener.onContactsSynced(null, 0, error);
                return;
            }
            ArrayList<ContactDiscoveryData.Candidate> found = new ArrayList<>();
            int fresh = 0;
            try {
                // With no numbers, the request is skipped and an empty list with zero fresh people
                // is reported as a success.
                if (!numbers.isEmpty()) {
                    ArrayList<String> hashes = new ArrayList<>();
                    for (Object number : numbers) hashes.add(DiscoverPeopleActivity.sha256((String) number));
                    HashMap<String, Object> body = new HashMap<>();
                    body.put("phone_hashes", hashes);
                    // execute() blocks the thread the loader calls back on until the reply
                    // arrives, unlike the enqueue used on the discover screen.
                    Response<ApiResponse<ContactDiscoveryData>> response =
                            new HomeRepository(getApplicationContext()).api.lookupContacts(body).execute();
                    ApiResponse<ContactDiscoveryData> reply = response.body();
                    if (!response.isSuccessful() || reply == null) {
                        // A non-2xx reply or a missing body becomes an exception, which is caught
                        // below and reported like a loader error.
                        throw new IllegalStateException("contact lookup failed: " + response.code());
                    }
                    if (reply.data != null && reply.data.candidates != null) found.addAll(reply.data.candidates);
                    // Example: three candidates, one of them already followed, give fresh = 2.
                    for (ContactDiscoveryData.Candidate candidate : found) if (!candidate.is_following) fresh++;
                }
            } catch (Exception e) {
                listener.onContactsSynced(null, 0, e);
                return;
            }
            listener.onContactsSynced(found, fresh, null);
        });
        try {
            // An interrupt while waiting restores the interrupt flag and counts as failure,
            // whatever the sync does afterwards.
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        return succeeded.get();
    }
}
