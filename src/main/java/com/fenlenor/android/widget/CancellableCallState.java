package com.fenlenor.android.widget;

import retrofit2.Call;

/** Shared, thread-visible state of a cancellable Retrofit call. */
public final class CancellableCallState {

    /**
     * Volatile, so a cancel set on one thread is seen by the thread running the call.
     */
    public volatile boolean cancelled;
    public volatile Call call;

}
