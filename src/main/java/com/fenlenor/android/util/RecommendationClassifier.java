/*
 * Maps a home card to "review", "repair", "practice", "learn" or null. A recognised backend
 * algorithm_action wins. Otherwise, a resume-ready card, or a next_best_action card with a
 * practice CTA and a non-blank target concept, gives "learn". The card must not be null.
 */
package com.fenlenor.android.util;

import com.fenlenor.android.model.HomeBootstrapResponse;

public abstract class RecommendationClassifier {
    public static String classifyAction(HomeBootstrapResponse.HomeCard card) {
        String backendAction = card.algorithm_action;
        if ("review".equals(backendAction)) return "review";
        if ("repair".equals(backendAction)) return "repair";
        // For example, "assess" and "performance" are also classed as "practice".
        if ("practice".equals(backendAction) || "performance".equals(backendAction) || "assess".equals(backendAction)) {
            return "practice";
        }

        if ("review".equals(card.algorithm_action) || "repair".equals(card.algorithm_action)) {
            return null;
        }

        // Resume readiness gives "learn" even when the card type is not next_best_action.
        if (RecommendationEvidence.isStudyResumeReady(card)) return "learn";
        if (!"next_best_action".equals(card.type)) return null;
        if (card.cta == null || !"start_recommended_practice".equals(card.cta.action) || card.cta.target == null || !isNotBlank(card.cta.target.concept_key)) return null;
        return "learn";
    }

    public static boolean isNotBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }

}
