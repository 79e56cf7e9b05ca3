/*
 * Reports the outcome of the sign-out call. Both Retrofit paths end in repository.restartToWelcome
 * with the same listener, so the server's answer never changes what the user sees next.
 */
package app.requests;

import app.api.callback.HomeRepository;
import app.otp.ReportListenerWrapper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of the sign-out request (kind 19, from the sign-out page): whether the server answers,
 * refuses or cannot be reached, the session on this device is cleared and the welcome screen
 * opened, so the user is never left signed in after asking to leave.
 */
public final class RequestCallback implements Callback<ResponseBody> {
    public final HomeRepository repository;
    public final int kind;
    public final ReportListenerWrapper callback;

    public RequestCallback(HomeRepository repository, int kind, ReportListenerWrapper callback) {
        this.repository = repository;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // The body is never read, so it is closed to free its connection; an unclosed ResponseBody
        // keeps it held.
        if (response.body() != null) response.body().close();
        repository.restartToWelcome(callback);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        repository.restartToWelcome(callback);
    }
}
