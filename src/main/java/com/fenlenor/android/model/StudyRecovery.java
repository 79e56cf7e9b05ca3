/*
 * Holds what is needed to resume one study question whose answer has not yet been confirmed, and
 * checks that the saved pieces still agree with each other.
 */
package com.fenlenor.android.model;

import com.google.gson.JsonObject;

import com.fenlenor.android.util.PendingStudyAnswer;

import java.util.List;

/** Saved state for one in-flight study question and its pending answer. */
public final class StudyRecovery {
    /**
     * Defaults to -1 rather than 0 when no value has been stored.
     */
    public int readinessBefore = -1;
    public String sessionId;
    public StudyModels.Step step;
    public PendingStudyAnswer pending;
    public StudyModels.SessionStats stats;
    public JsonObject sessionState;
    public long savedAt;

    /**
     * Returns false for an empty sessionId, a missing step or question, or a pending answer whose
     * matches call fails. It also returns false when selectedIndex is beyond the options list or
     * points at a null entry. Only then does it compare keys: with selectedIndex 2 and three
     * options the check reaches the key comparison, but with two options it returns false.
     */
    public boolean isValid() {
        if (sessionId == null || sessionId.isEmpty() || step == null
                || step.question == null || pending == null
                || !pending.matches(step.question.question_id)) return false;
        List<PracticeModels.Option> options = step.question.options;
        if (options == null
                || pending.selectedIndex >= options.size()
                || step.question.options.get(pending.selectedIndex) == null) return false;
        return pending.selectedKey.equals(step.question.options.get(pending.selectedIndex).key);
    }
}
