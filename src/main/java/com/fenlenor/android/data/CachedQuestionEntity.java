package com.fenlenor.android.data;

/**
 * One answered question kept for offline review (table cached_questions); field names are the
 * column names.
 */
public final class CachedQuestionEntity {
    public String questionId;
    public String stem;
    public String optionsJson;
    public String subjectKey;
    public String conceptKey;
    public String correctKey;
    public String myLastPick;
    public boolean wasCorrect;
    public String explanation;
    public String diagnosisJson;
    public long answeredAt;
    public int timesReviewed;
    /** Null until the question is reviewed. */
    public Long lastReviewedAt;
    /** Null until reviewed, so "never reviewed" differs from "reviewed wrong". */
    public Boolean lastReviewCorrect;
}
