/*
 * ViewModelProvider factory that builds CompetitionState around the MatchSocketDataSource it was
 * given.
 */
package app.match;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenlenor.android.data.MatchSocketDataSource;

public final class MatchmakingViewModelFactory implements ViewModelProvider.Factory {

    public final MatchSocketDataSource repository;

    public MatchmakingViewModelFactory(MatchSocketDataSource repository) {
        this.repository = repository;
    }

    @Override
    public ViewModel create(Class modelClass) {
        // This is true for CompetitionState or any of its supertypes, such as ViewModel itself;
        // any other class throws.
        if (modelClass.isAssignableFrom(CompetitionState.class)) {
            return new CompetitionState(repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel");
    }
}
