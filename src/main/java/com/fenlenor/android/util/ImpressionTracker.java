/*
 * Tracks one home-card impression for a study-engine recommendation and decides which cards and
 * rationales belong to it. The card test, the identity match and the rationale match are kept
 * separate.
 */
package com.fenlenor.android.util;

import com.fenlenor.android.model.HomeBootstrapResponse;

import java.util.Objects;

public final class ImpressionTracker {

    /**
     * There are five delays in milliseconds, doubling from 2000 to 16000 and then rising to 24000,
     * for 54000 in total.
     */
    public static final long[] retryDelaysMs = {2000L, 4000L, 8000L, 16000L, 24000L};
    public final String key;
    public final String decisionId;
    public final String conceptKey;
    public final long createdAt;
    public final String kind;
    public boolean active = true;
    public int shownCount;
    public boolean shown;

    public ImpressionTracker(String key, String decisionId, String conceptKey, long createdAt, boolean personalized) {
        this.key = key;
        this.decisionId = decisionId;
        this.conceptKey = conceptKey;
        this.createdAt = createdAt;
        // This kind string is also compared in matchesRationale.
        kind = personalized ? "personalized_reason" : "educational_context";
    }

    public static boolean isStudyEngineCard(HomeBootstrapResponse.HomeCard card) {
        // A card whose evidence flag is set but whose body is blank is rejected.
        if (card == null || !"study_engine".equals(card.basis)) return false;
        if (Boolean.TRUE.equals(card.reason_evidence_available) && (card.body == null || card.body.trim().isEmpty())) return false;
        if (card.cta != null && ("start_recommended_practice".equals(card.cta.action) || RecommendationEvidence.isStudyResumeReady(card)) && card.cta.target != null) {
            String targetConcept = card.cta.target.concept_key;
            // The concept key only has to be non-empty. A key made only of spaces passes here,
            // unlike the trimmed check in RecommendationClassifier.
            return targetConcept != null && !targetConcept.isEmpty();
        }
        return false;
    }

    public final boolean matches(String key, String decision, long createdAt) {
        // This needs an exact createdAt and an active tracker. Two null decision ids count as
        // equal.
        return active && this.key != null && this.key.equals(key) && Objects.equals(decisionId, decision) && this.createdAt == createdAt;
    }

    public final boolean matchesRationale(HomeBootstrapResponse.StudyRationale r) {
        return r != null
                && Objects.equals(decisionId, r.decision_id)
                && Objects.equals(conceptKey, r.concept_key)
                && Objects.equals(kind, r.kind);
    }

}
