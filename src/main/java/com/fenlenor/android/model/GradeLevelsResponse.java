/*
 * Envelope listing grade levels, each a key and a title, under data.grade_levels; any level is
 * null when missing.
 */
package com.fenlenor.android.model;

import java.util.List;

public class GradeLevelsResponse {
    public boolean success;
    public Data data;

    public static class Data {
        public List<GradeLevel> grade_levels;
    }

    public static class GradeLevel {
        public String key;
        public String title;
    }
}
