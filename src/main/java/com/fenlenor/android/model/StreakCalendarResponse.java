/*
 * Streak calendar model with private fields that can only be read through getters. The top-level
 * status field has no getter. Each Range holds its start and end dates as strings.
 */
package com.fenlenor.android.model;

import java.util.List;

/**
 * Streak calendar DTO: {@code data.streak_ranges[]} of day ranges.
 */
public class StreakCalendarResponse {
    private String status;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Range> streak_ranges;

        public List<Range> getStreak_ranges() {
            return streak_ranges;
        }
    }

    public static class Range {
        private String start;
        private String end;

        /**
         * Leaves start and end null.
         */
        public Range() {}

        /**
         * Builds a range with both bounds set at once.
         */
        public Range(String start, String end) {
            this.start = start;
            this.end = end;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
