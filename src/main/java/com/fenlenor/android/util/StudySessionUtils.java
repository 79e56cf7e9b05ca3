/*
 * Static helpers that read a learning path's current study session. They tell whether a session is
 * a replan, fill in a missing session type and map an answer to a numeric state code, and two
 * string helpers trim values and join the non-blank ones.
 */
package com.fenlenor.android.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlenor.android.model.LearningPathModels;

public abstract class StudySessionUtils {

    public static boolean isBlank(@Nullable String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * Either marker is enough: type session_replan or action replan_study.
     */
    public static boolean isReplan(@Nullable LearningPathModels.CurrentSession session) {
        return session != null
                && ("session_replan".equals(session.type)
                        || "replan_study".equals(session.action));
    }

    /**
     * Requires a non-null session; a blank type becomes session_replan for a replan action,
     * otherwise session_resume.
     */
    @NonNull
    public static String typeOrDefault(LearningPathModels.CurrentSession session) {
        if (session.type != null && !session.type.trim().isEmpty()) return session.type;
        return "replan_study".equals(session.action) ? "session_replan" : "session_resume";
    }

    /**
     * Example: a replan session with no answered concept gives 2 if correct, 3 if not. A normal
     * session answering its own concept gives 2 either way, and a different concept gives 5 or 4.
     * A missing session or blank id gives 1.
     */
    public static int stateCode(
            @Nullable LearningPathModels.CurrentSession session,
            @Nullable String answeredConceptKey,
            boolean correct) {
        if (session == null || isBlank(session.study_session_id)) return 1;
        if (isReplan(session)) {
            if (answeredConceptKey == null) return correct ? 2 : 3;
            return correct ? 5 : 4;
        }
        if (answeredConceptKey == null || answeredConceptKey.equals(session.concept_key)) {
            return 2;
        }
        return correct ? 5 : 4;
    }

    /**
     * Values are trimmed and joined with an Arabic comma and a space: ("  a ", null, "", "b")
     * gives "a، b"; all blank gives "".
     */
    @NonNull
    public static String joinNonBlank(@Nullable String... values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            String text = trimmedOrNull(value);
            if (text == null) continue;
            if (builder.length() > 0) builder.append("، ");
            builder.append(text);
        }
        return builder.toString();
    }

    @Nullable
    public static String trimmedOrNull(@Nullable String value) {
        if (value == null) return null;
        String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }
}
