/*
 * Runnable run after an attribution call. For kind 5 it stores a SHA-256 hash of the link under
 * last_deep_link_hash; other kinds do nothing.
 */
package io.sentry.android.replay.capture;

import android.net.Uri;

import app.api.callback.HomeRepository;

import storage.PhoneStorage;

/** Follow-up of an attribution call; kind 5 remembers the link so it is not sent twice. */
public final class e_2 implements Runnable {
    public final HomeRepository repository;
    public final int kind;
    public final Uri uri;

    public e_2(HomeRepository repository, int kind, Uri uri) {
        this.repository = repository;
        this.kind = kind;
        this.uri = uri;
    }

    @Override
    public void run() {
        if (kind == 5) {
            // Only the hash is kept, so a later launch can compare hashLink of its own link
            // against it. uri must be non-null here.
            PhoneStorage.getPreferences(repository.appContext).edit()
                    .putString("last_deep_link_hash", PhoneStorage.hashLink(uri.toString())).apply();
        }
    }
}
