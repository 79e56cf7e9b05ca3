/*
 * Decides whether a home card can be acted on. It needs a non-blank title and CTA label, and each
 * known CTA action needs its own target or card fields; any other action fails.
 */
package com.fenlenor.android.util;

import com.fenlenor.android.model.HomeBootstrapResponse;

/**
 * Checks whether a card's CTA carries all the data its action needs.
 */
public abstract class CardActionValidator {

    public static boolean isActionableCard(HomeBootstrapResponse.HomeCard card) {
        if (card == null || !isNotBlank(card.title)) return false;
        if (card.cta == null || !isNotBlank(card.cta.label)) return false;
        String action = card.cta.action;
        HomeBootstrapResponse.Target target = card.cta.target;
        // A null action maps to the empty string, so the switch never throws and falls to default.
        switch (action != null ? action : "") {
            case "resume_practice":
                return target != null && isNotBlank(target.practice_session_id);
            case "resume_study":
                return target != null && isNotBlank(target.study_session_id);
            case "start_recommended_practice":
                return target != null && isNotBlank(target.concept_key) && isNotBlank(card.reason_code);
            case "open_review":
                // A review card needs basis review_schedule and a due_count above zero; a null or
                // zero count fails.
                return "review_schedule".equals(card.basis)
                    && card.due_count != null && card.due_count > 0
                    && isNotBlank(card.reason_code) && isNotBlank(card.body);
            default:
                return false;
        }
    }

    public static boolean isNotBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
