/*
 * Retrofit callback that ignores the body and only logs: a non-2xx answer with its HTTP code, or a
 * transport failure with its exception.
 */
package net;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * For fire-and-forget requests whose answer the screen does not wait for; requestKind only names
 * the request in the log when it fails.
 */
public final class SilentCallback<T> implements Callback<T> {
    public final int requestKind;

    public SilentCallback(int requestKind) {
        this.requestKind = requestKind;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A successful reply produces nothing, and the body is never read.
        if (!response.isSuccessful()) {
            Log.w("SilentCallback", "request " + requestKind + " answered " + response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.w("SilentCallback", "request " + requestKind + " failed", t);
    }
}
