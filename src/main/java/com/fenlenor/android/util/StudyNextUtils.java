/*
 * Reads a next-step response to tell whether the study session has ended or is blocked by hearts.
 */
package com.fenlenor.android.util;

import androidx.annotation.Nullable;

import com.fenlenor.android.model.StudyModels;

public abstract class StudyNextUtils {

    public static boolean isSessionEnded(@Nullable StudyModels.StudyNext studyNext) {
        if (studyNext != null && !studyNext.idempotent_replay) {
            // Null or replayed responses never count as ended. A rejection for session_not_active
            // ends it; otherwise any non-null status other than active does.
            if (studyNext.accepted || !"session_not_active".equals(studyNext.reason)) {
                return studyNext.status != null && !"active".equals(studyNext.status);
            }
            return true;
        }
        return false;
    }

    public static boolean isBlockedByHearts(@Nullable StudyModels.StudyNext studyNext) {
        return studyNext != null && (Boolean.TRUE.equals(studyNext.hearts_blocked) || (!studyNext.accepted && "not_enough_hearts".equals(studyNext.reason)));
    }
}
