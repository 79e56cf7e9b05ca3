/*
 * Dialog result listener for the match screen that finishes the hosting activity when the chosen
 * value is "leave". Any other value leaves the match running.
 */
package handlers;

import com.fenlenor.android.data.CacheHelper;

import dialog.StudyActionListener;

import app.competition.CompetitionFragment;

/**
 * Result of a dialog the match screen opened; kind 9 is the leave confirmation: "leave" closes
 * the screen (onDestroyView then tells the server), "stay" keeps the match.
 */
public final class ResultListener implements StudyActionListener {
    public final int kind;
    public final Object target;

    public ResultListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAction(CacheHelper result) {
        CompetitionFragment fragment = (CompetitionFragment) target;
        // isAdded guards requireActivity, which throws once the fragment is detached. Calling
        // equals on the literal also copes with a null value.
        if ("leave".equals(result.value) && fragment.isAdded()) {
            fragment.requireActivity().finish();
        }
    }
}
