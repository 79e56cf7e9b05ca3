/*
 * Immutable record of one study answer, serialized with Gson under the given JSON names. The
 * constructors reject incomplete answers, and an optional selection trail is copied into a
 * read-only list. isValid repeats the same checks for instances that do not come through a
 * constructor, and matches uses it to confirm an answer belongs to the expected question.
 */
package com.fenlenor.android.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PendingStudyAnswer {

    @com.google.gson.annotations.SerializedName("questionId")
    public final String questionId;

    @com.google.gson.annotations.SerializedName("selectedKey")
    public final String selectedKey;

    @com.google.gson.annotations.SerializedName("selectedIndex")
    public final int selectedIndex;

    @com.google.gson.annotations.SerializedName("elapsedMs")
    public final long elapsedMs;

    @com.google.gson.annotations.SerializedName("selectionTrail")
    public final List<OptionTiming> selectionTrail;

    /**
     * For answers without a selection trail; the trail is stored as null.
     */
    public PendingStudyAnswer(String questionId, String selectedKey, int selectedIndex, long elapsedMs) {
        this(questionId, selectedKey, selectedIndex, elapsedMs, null);
    }

    public PendingStudyAnswer(String questionId, String selectedKey, int selectedIndex, long elapsedMs,
                              List<OptionTiming> selectionTrail) {
        // Indices 0 to 3 only: selectedIndex 4, a blank key or elapsedMs -1 throws.
        if (questionId == null || questionId.isEmpty() || selectedKey == null || selectedKey.isEmpty()
                || selectedIndex < 0 || selectedIndex > 3 || elapsedMs < 0L) {
            throw new IllegalArgumentException("Incomplete study attempt");
        }
        this.questionId = questionId;
        this.selectedKey = selectedKey;
        this.selectedIndex = selectedIndex;
        this.elapsedMs = elapsedMs;
        // An empty trail becomes null, which Gson omits by default. A non-empty one is copied, so
        // later edits to the caller's list do not show through.
        this.selectionTrail = selectionTrail == null || selectionTrail.isEmpty() ? null
                : Collections.unmodifiableList(new ArrayList<>(selectionTrail));
    }

    /**
     * Gson can build an instance without calling a constructor, so the constructor checks are
     * repeated here.
     */
    public boolean isValid() {
        return questionId != null && !questionId.isEmpty()
                && selectedKey != null && !selectedKey.isEmpty()
                && selectedIndex >= 0 && selectedIndex <= 3
                && elapsedMs >= 0L;
    }

    /**
     * False for any invalid answer even when the ids agree; a null expectedQuestionId never
     * matches.
     */
    public boolean matches(String expectedQuestionId) {
        return isValid() && questionId.equals(expectedQuestionId);
    }
}
