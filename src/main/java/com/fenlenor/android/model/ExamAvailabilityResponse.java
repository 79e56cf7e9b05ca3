/*
 * Providers available for an academic field and grade level, each with has_exams and selectable
 * flags and an optional next_exam.
 */
package com.fenlenor.android.model;

import java.util.List;

public class ExamAvailabilityResponse {
    public boolean success;
    public Data data;

    public static class Data {
        public String academic_field;
        public String grade_level;
        public List<Provider> providers;
    }

    public static class Provider {
        public String provider;
        public String title;
        public String icon_url;
        public boolean has_exams;
        public boolean selectable;
        /**
         * Null when the provider has no next_exam object. days_left inside it is a primitive and
         * reads 0 if its key is missing.
         */
        public NextExam next_exam;
    }

    public static class NextExam {
        public String title;
        public String exam_date;
        public int days_left;
    }
}
