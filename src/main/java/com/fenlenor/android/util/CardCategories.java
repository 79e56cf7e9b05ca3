package com.fenlenor.android.util;

import com.fenlenor.android.model.HomeBootstrapResponse;

/**
 * Card type → layout category resolution.
 *
 * Categories returned:
 *   status, continuation, review, repair, learning, achievement, social, invitation
 * (invitation covers every type not listed explicitly).
 */
public abstract class CardCategories {

    /**
     * A not-yet-started study-engine session with a complete resume target; such a card
     * is treated as next_best_action.
     */
    public static boolean isStudyResumeReady(HomeBootstrapResponse.HomeCard card) {
        // Both resume ids must be non-blank after trimming; one missing field keeps the card as a
        // plain session_resume.
        return card != null
            && "session_resume".equals(card.type)
            && "not_started".equals(card.resume_state)
            && "study_engine".equals(card.basis)
            && card.cta != null
            && "resume_study".equals(card.cta.action)
            && card.cta.target != null
            && card.cta.target.study_session_id != null
            && !card.cta.target.study_session_id.trim().isEmpty()
            && card.cta.target.concept_key != null
            && !card.cta.target.concept_key.trim().isEmpty();
    }

    /**
     * A null card is shown as status rather than the invitation default.
     */
    public static String categoryOf(HomeBootstrapResponse.HomeCard card) {
        if (card == null) return "status";
        // A null type becomes "" so the switch does not throw and the card falls to invitation.
        String type = isStudyResumeReady(card)
            ? "next_best_action"
            : card.type != null ? card.type : "";
        switch (type) {
            case "learning_unavailable":
            case "heart_blocked":
            case "app_update":
            case "learning_refreshing":
                return "status";

            case "session_replan":
            case "session_resume":
                return "continuation";

            case "review_due":
                return "review";

            case "next_best_action":
                // Sub-route by algorithm_action; unknown values fall back to learning.
                if ("review".equals(card.algorithm_action)) {
                    return "review";
                }
                if ("repair".equals(card.algorithm_action)) {
                    return "repair";
                }
                return "learning";

            case "reward_unlocked":
            case "goal_complete":
            case "weekly_report":
                return "achievement";

            case "league_rank_shift":
            case "competition_recap":
            case "follow_suggestions":
            case "invite_friends":
                return "social";

            default:
                return "invitation";
        }
    }
}
