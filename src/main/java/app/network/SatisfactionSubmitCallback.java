/*
 * Turns the submit reply into a single boolean for a ResultListener. token is the session token
 * captured when the rating was sent. On a reply, it is compared with the token StudentSession
 * holds now. A transport failure reports false without that check.
 */
package app.network;

import app.api.callback.HomeRepository;
import app.api.callback.ResultListener;
import app.session.StudentSession;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of the satisfaction-survey submit: reports one boolean, true only when the
 * server accepted the rating and the same session is still signed in.
 */
public final class SatisfactionSubmitCallback implements Callback<ResponseBody> {
    public final HomeRepository repository;
    public final String token;
    public final ResultListener callback;

    public SatisfactionSubmitCallback(HomeRepository repository, String token, ResultListener callback) {
        this.repository = repository;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // The body is closed because it is never read, and an unclosed OkHttp body holds on to its
        // connection.
        if (response.body() != null) response.body().close();
        // After a sign-out or account switch the reply belongs to the old session and counts as
        // not accepted.
        boolean current = token.equals(StudentSession.getToken(repository.appContext));
        // token must not be null here; equals returns false when the stored token is null.
        callback.onResult(current && response.isSuccessful());
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        callback.onResult(false);
    }
}
