/*
 * Reports the exam's stage number only while it is positive and ExamDates still yields a
 * countdown, so it disappears for past exams or once the exam day's switch time passes.
 */
package com.fenlenor.android.util;

import com.fenlenor.android.model.HomeBootstrapResponse;

public abstract class ExamStages {

    public static Integer getActiveStageNumber(HomeBootstrapResponse.UpcomingExam exam, long nowMillis) {
        if (exam == null || exam.stage_number == null || exam.stage_number <= 0) {
            return null;
        }
        if (ExamDates.daysUntilExam(exam, nowMillis) == null) {
            return null;
        }

        return exam.stage_number;
    }
}
