/*
 * Streak detail model with a summary, progress toward the next goal, milestone rewards and a
 * calendar of marked days and streak ranges. Summary.current_days and Progress.next_goal_days are
 * boxed and may be null, while the other counters are primitives.
 */
package com.fenlenor.android.model;

import java.util.List;
import java.util.Map;

public class StreakDetailResponse {
    public Summary summary;
    public Progress progress;
    public List<Reward> rewards;
    public Calendar calendar;

    public static class Summary {
        public String label;
        public Integer current_days;
        public int longest_days;
    }

    public static class Progress {
        public int previous_goal_days;
        public Integer next_goal_days;
        public int percent_to_next_goal;
        public int current_days;
    }

    public static class Reward {
        public int milestone_days;
        public String reward_type;
        public String title;
        public String status;
        public boolean claimed;
        public boolean claimable;
        /**
         * Untyped map, so anyone reading it must cast each value.
         */
        public Map<String, Object> reward_payload;
    }

    public static class Calendar {
        public Range range;
        public List<MarkedDay> marked_days;
        public List<Range> streak_ranges;
    }

    /**
     * Uses from, to and length_days, unlike StreakCalendarResponse.Range, which uses start and
     * end.
     */
    public static class Range {
        public String from;
        public String to;
        public int length_days;
    }

    public static class MarkedDay {
        public String date;
        public int xp_earned;
        public int study_seconds;
    }
}
