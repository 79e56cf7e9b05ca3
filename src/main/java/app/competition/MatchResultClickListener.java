/*
 * Handles clicks on the competition review screen, and the kind fixed at construction picks the
 * action: kind 0 pops the activity's fragment back stack, and any other kind opens a question
 * report for the entry on the pager's current page. The report path reads the fragment's entries,
 * matchId and binding at click time, so it does nothing until all three are set and after the
 * view's binding has been cleared.
 */
package app.competition;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.binding.CompetitionReviewBinding;

import com.fenlenor.android.model.CompetitionReviewResponse;
import com.fenlenor.android.util.AppUtils;

public final class MatchResultClickListener implements View.OnClickListener {
    public final int kind;
    public final CompetitionReviewFragment fragment;

    public MatchResultClickListener(CompetitionReviewFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                this.fragment.requireActivity().getSupportFragmentManager().popBackStack();
                return;
            }
            default: {
                CompetitionReviewFragment fragment = this.fragment;
                if (fragment.entries != null && fragment.matchId != null) {
                    CompetitionReviewBinding binding = fragment.binding;
                    if (binding != null) {
                        int currentItem = ((ViewPager2) binding.pager).getCurrentItem();
                        // Guards against a pager position outside the list, e.g. currentItem 3
                        // with only 3 entries, which would otherwise make get() throw.
                        if (currentItem >= 0 && currentItem < fragment.entries.size()) {
                            String questionId = ((CompetitionReviewResponse.Item) fragment.entries.get(currentItem)).questionId;
                            if (questionId != null) {
                                // Passes the fixed string "competition_review" together with the
                                // question id and the match id.
                                AppUtils.openQuestionReport(fragment, "competition_review", questionId, fragment.matchId);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
