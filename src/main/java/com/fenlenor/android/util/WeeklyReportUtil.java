package com.fenlenor.android.util;

import com.fenlenor.android.model.WeeklyReport;

/**
 * Small pure helpers for the weekly report.
 */
public abstract class WeeklyReportUtil {

    /** Styling for one calendar day square: exam day, today and future days each get
     *  their own ring color; studied days are filled and fully opaque, future days are
     *  faint, the rest are dimmed. */
    public static DayProgress styleForDay(WeeklyReport.Day day) {
        // 0 means no ring for past days that are not today and not exam days; an exam day's ring
        // overrides today and future.
        int ringColor = 0;
        if (day.exam) {
            ringColor = 0xFFFF9F43;
        } else if (day.today) {
            ringColor = 0xFF23913C;
        } else if (day.future) {
            ringColor = 0xFFE1E2EA;
        }
        // Studied is checked first, so a studied day is fully opaque even if flagged future.
        if (day.studied) {
            return new DayProgress(true, 0xFFE2F7E6, ringColor, 0xFF2E1B8F, 1.0F);
        }
        if (day.future) {
            return new DayProgress(false, 0xFFFFFFFF, ringColor, 0xFF5B6275, 0.3F);
        }
        return new DayProgress(false, 0xFFF1F1F4, ringColor, 0xFF5B6275, 0.55F);
    }

    /** Whether a focus payload carries the fields its kind needs. */
    public static boolean isFocusValid(WeeklyReport.Focus focus) {
        if (focus == null || focus.kind == null) {
            return false;
        }
        switch (focus.kind) {
            case "resume":
                // A resume needs a non-blank session id; a topic needs both a concept key and a
                // title; a replan needs no fields; unknown kinds are invalid.
                return focus.study_session_id != null && !focus.study_session_id.trim().isEmpty();
            case "topic":
                return focus.concept_key != null && !focus.concept_key.trim().isEmpty()
                        && focus.title != null && !focus.title.trim().isEmpty();
            case "replan":
                return true;
            default:
                return false;
        }
    }
}
