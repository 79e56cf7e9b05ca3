package com.fenlenor.android.util;

import com.fenlenor.android.model.HomeBootstrapResponse;

/**
 * What a home card's recommendation rests on, as far as the client can tell from the card.
 */
public final class RecommendationEvidence {

    private RecommendationEvidence() {}

    /**
     * True for a card that resumes a study session the server already started: its action is
     * resume_study and it names the session to resume.
     */
    public static boolean isStudyResumeReady(HomeBootstrapResponse.HomeCard card) {
        return card != null && card.cta != null && "resume_study".equals(card.cta.action)
                && card.cta.target != null && CardActionValidator.isNotBlank(card.cta.target.study_session_id);
    }
}
