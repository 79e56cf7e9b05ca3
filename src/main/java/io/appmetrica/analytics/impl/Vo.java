/*
 * Runnable run after an attribution call. Only kind 25 acts, setting the organic_captured flag in
 * the attribution preferences; every other kind does nothing.
 */
package io.appmetrica.analytics.impl;

import app.api.callback.HomeRepository;

import storage.PhoneStorage;

/** Follow-up of an attribution call; kind 25 marks the organic install as captured. */
public final class Vo implements Runnable {
    public final int kind;
    public final HomeRepository repository;

    public Vo(int kind, HomeRepository repository) {
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public void run() {
        // apply writes asynchronously, so the flag is visible in memory at once but reaches disk
        // later.
        if (kind == 25) {
            // Once stored, the splash stops sending the organic attribution on every launch.
            PhoneStorage.getPreferences(repository.appContext).edit().putBoolean("organic_captured", true).apply();
        }
    }
}
