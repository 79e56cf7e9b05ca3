/*
 * Turns a Boolean result for a recommended concept into one state code, which feeds both the
 * analytics log and the fragment's card handling, so both see the same outcome.
 */
package app.home;

import com.fenlenor.android.model.LearningPathModels;
import com.fenlenor.android.util.StudySessionUtils;

import java.util.function.Consumer;

/**
 * Takes the result for a recommended concept card, logs the click with its outcome and hands the
 * outcome on to the fragment.
 */
public final class ConceptResultConsumer implements Consumer {
    public final int mode;
    public final LearningPathModels.CurrentSession session;
    public final LearningPathModels.RecommendedConcept concept;
    public final ReadinessFragment owner;

    public ConceptResultConsumer(ReadinessFragment owner, LearningPathModels.CurrentSession session,
                                 LearningPathModels.RecommendedConcept concept, int mode) {
        this.owner = owner;
        this.session = session;
        this.concept = concept;
        this.mode = mode;
    }

    @Override
    public final void accept(Object value) {
        // The value must be a non-null Boolean; anything else fails on the cast or on unboxing.
        Boolean success = (Boolean) value;
        ReadinessFragment fragment = this.owner;
        LearningPathModels.RecommendedConcept topic = this.concept;
        // Passes the concept key, while the session card path in DispatchConsumer passes null for
        // it.
        int stateCode = StudySessionUtils.stateCode(this.session, topic.concept_key, success.booleanValue());
        ReadinessFragment.logTopicClicked(topic, this.mode, stateCode);
        fragment.handleCardAction(stateCode, this.session, topic);
    }
}
