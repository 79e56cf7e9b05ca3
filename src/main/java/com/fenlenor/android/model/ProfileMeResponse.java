/*
 * Holds the parsed profile reply: a success flag and a data object split into profile, study,
 * social and academic sections. Fields carry the snake_case key names directly, with no
 * serialized-name annotations. SessionCache.profileSaved copies the names, avatar_url and the
 * trial exam provider's key and icon from here into the cached ProfileUser.
 */
package com.fenlenor.android.model;

import java.util.List;

/**
 * Profile response DTOs; the root object is data { profile, study, social, academic }.
 */
public class ProfileMeResponse {

    public boolean success;
    /**
     * Any section under data may be null; profileSaved checks profile and academic before reading
     * them.
     */
    public Data data;

    public static class Data {
        public Profile profile;
        public Study study;
        public Social social;
        public Academic academic;
    }

    public static class Profile {
        public String user_id;
        public String first_name;
        public String last_name;
        public String display_name;
        public String phone_number;
        public String avatar_url;
        public String joined_at;
        public String joined_label;
        public int streak_days;
        public int xp_total;
    }

    public static class Study {
        public Total total;
        public List<DailyChart> daily_chart;
        public ClassmateComparison classmate_comparison;
    }

    /**
     * The same total is kept in minutes, hours and seconds, plus a label; seconds alone is a long.
     */
    public static class Total {
        public int minutes;
        public int hours;
        public long seconds;
        public String label;
    }

    /**
     * One entry of the daily study chart, keyed by a date string, with study time in minutes and
     * seconds and the XP earned.
     */
    public static class DailyChart {
        public String date;
        public int study_minutes;
        public int study_seconds;
        public int xp_earned;
    }

    public static class ClassmateComparison {
        public String label;
        public int percentile;
    }

    public static class Social {
        public int followers_count;
        public int following_count;
    }

    public static class Academic {
        public Ref trial_exam_provider;
        public Ref academic_field;
        public Ref grade_level;
    }

    /**
     * The same key, title and icon triple describes each of the three academic choices.
     */
    public static class Ref {
        public String key;
        public String title;
        public String icon_url;
    }
}
