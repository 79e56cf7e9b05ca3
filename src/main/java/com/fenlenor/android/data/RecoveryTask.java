/*
 * Runnable with two jobs on an AvatarUploadHolder, chosen by which constructor built it. Mode 0
 * hands the stored StudyRecovery to the callback only while the holder is active, and null
 * otherwise. Mode 1 saves a valid recovery as JSON in SharedPreferences under the holder's key
 * prefix plus its sessionId. It then posts whether the save succeeded to the callback through the
 * holder's Handler.
 */
package com.fenlenor.android.data;

import app.home.AvatarUploadHolder;
import app.home.ConsumerTask;

import android.content.SharedPreferences;
import android.os.Handler;

import com.fenlenor.android.model.StudyRecovery;

import java.util.function.Consumer;

import json.JsonCodec;

public final class RecoveryTask implements Runnable {
    public final int mode;
    public final AvatarUploadHolder store;
    public final StudyRecovery recovery;
    public final Consumer callback;

    /**
     * Only the argument order tells the constructors apart: recovery before callback means save
     * (mode 1), callback first means lookup (mode 0).
     */
    public RecoveryTask(AvatarUploadHolder store, StudyRecovery recovery, Consumer callback) {
        this.mode = 1;
        this.store = store;
        this.recovery = recovery;
        this.callback = callback;
    }

    public RecoveryTask(AvatarUploadHolder store, Consumer callback, StudyRecovery recovery) {
        this.mode = 0;
        this.store = store;
        this.callback = callback;
        this.recovery = recovery;
    }

    @Override
    public void run() {
        switch(this.mode) {
            case 0:
                AvatarUploadHolder rs = this.store;
                StudyRecovery result;
                // In mode 0 the callback runs directly on the current thread; nothing is posted.
                if(rs.isActive()) {
                    result = this.recovery;
                } else {
                    result = null;
                }

                this.callback.accept(result);
                break;
            default:
                AvatarUploadHolder holder = this.store;
                boolean saved = false;
                try {
                    // An inactive holder, a null recovery or an invalid one leaves saved false.
                    if (holder.isActive()) {
                        StudyRecovery toSave = this.recovery;
                        if (toSave != null && toSave.isValid()) {
                            // commit writes synchronously and reports success. For example,
                            // sessionId "s1" is stored under keyPrefix() + "s1".
                            saved = ((SharedPreferences)holder.progressBar).edit()
                                    .putString(holder.keyPrefix() + toSave.sessionId, ((JsonCodec)holder.errorChip).toJson(toSave)).commit();
                        }
                    }
                } catch (RuntimeException e) {
                    // a failed write is reported as not saved
                }

                ((Handler)holder.materialRoot).post(new ConsumerTask(1, this.callback, saved));
        }

    }
}
