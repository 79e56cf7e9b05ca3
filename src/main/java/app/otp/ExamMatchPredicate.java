/*
 * Matches a listed exam provider against the selection. test casts each item to
 * ExamAvailabilityResponse.Provider, so the list must hold only those.
 */
package app.otp;

import com.fenlenor.android.model.ExamAvailabilityResponse;

import java.util.function.Predicate;

/** kind 0: the listed exam provider is the one chosen in the view model. */
public final class ExamMatchPredicate implements Predicate<Object> {
    public final int kind;
    public final ExamFragment fragment;

    public ExamMatchPredicate(int kind, ExamFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean test(Object item) {
        String key = ((ExamAvailabilityResponse.Provider) item).provider;
        // A null provider key never matches, and no key matches when selectedExamKey is null.
        return key != null && key.equals(fragment.viewModel.selectedExamKey);
    }
}
