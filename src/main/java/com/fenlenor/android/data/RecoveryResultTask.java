package com.fenlenor.android.data;

import com.fenlenor.android.model.StudyRecovery;

import java.util.function.Consumer;

import app.home.AvatarUploadHolder;

/**
 * Hands the recovery a study store found (ActionRunner kind 20) to its consumer on the main
 * thread; a store whose owner is no longer the signed-in user hands on null.
 */
public final class RecoveryResultTask implements Runnable {
    public final AvatarUploadHolder store;
    public final Consumer consumer;
    public final StudyRecovery recovery;

    public RecoveryResultTask(AvatarUploadHolder store, Consumer consumer, StudyRecovery recovery) {
        this.store = store;
        this.consumer = consumer;
        this.recovery = recovery;
    }

    @Override
    public void run() {
        consumer.accept(store.isActive() ? recovery : null);
    }
}
