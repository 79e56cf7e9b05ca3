/*
 * Consumer that turns one kind of response into a partial home header update and dispatches it
 * through HomeHeaderStore.runOnMain with the repository's context and scope. The kind given at
 * construction decides how the incoming object is cast. Kind 0 expects an ExamProgressResponse,
 * kind 1 a StreakDetailResponse, and any other value a Readiness. An object of the wrong type for
 * its kind throws ClassCastException.
 */
package app.api.callback;

import app.home.DispatchConsumer;

import app.analytics.ClientInfo;

import com.fenlenor.android.model.ExamProgressResponse;
import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.model.StreakDetailResponse;
import com.fenlenor.android.util.HomeHeaderStore;

import java.util.function.Consumer;

/**
 * Pushes exam progress, streak or readiness updates into the home header.
 */
public final class ResponseConsumer implements Consumer {
    public final int kind;

    public final HomeRepository repository;

    public final ClientInfo scope;

    public ResponseConsumer(HomeRepository repository, ClientInfo scope, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.scope = scope;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0: {
                ExamProgressResponse response = (ExamProgressResponse) obj;
                HomeRepository repository = this.repository;
                repository.getClass();
                // Exam progress is passed through whole, with dispatch code 4.
                HomeHeaderStore.runOnMain(repository.appContext, scope, new DispatchConsumer(response, 4, scope));
                break;
            }
            case 1: {
                StreakDetailResponse response = (StreakDetailResponse) obj;
                HomeRepository repository = this.repository;
                repository.getClass();
                // A streak reply without a summary sends nothing. Otherwise a TopBar carrying only
                // the current and longest day counts is sent with code 5.
                if (response.summary != null) {
                    HomeBootstrapResponse.TopBar top = new HomeBootstrapResponse.TopBar();
                    HomeBootstrapResponse.Streak streak = new HomeBootstrapResponse.Streak();
                    top.streak = streak;
                    streak.current_days = response.summary.current_days;
                    streak.longest_days = response.summary.longest_days;
                    HomeHeaderStore.runOnMain(repository.appContext, scope, new DispatchConsumer(top, 5, scope));
                }
                break;
            }
            default: {
                HomeBootstrapResponse.Readiness readiness = (HomeBootstrapResponse.Readiness) obj;
                HomeRepository repository = this.repository;
                repository.getClass();
                // Readiness is wrapped in an otherwise empty TopBar and shares code 5 with the
                // streak update.
                HomeBootstrapResponse.TopBar top = new HomeBootstrapResponse.TopBar();
                top.readiness = readiness;
                HomeHeaderStore.runOnMain(repository.appContext, scope, new DispatchConsumer(top, 5, scope));
                break;
            }
        }
    }
}
