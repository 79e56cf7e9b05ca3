/*
 * Gson shape for a user's profile page, with follow counts, streak, time and XP totals, weekly XP
 * and study series for both the user and the viewer, a cohort comparison and friend suggestions.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Mixes snake_case fields with one SerializedName-annotated camelCase field; the numeric counts read 0 when
 * absent.
 */
public class UserProfile {
    public int student_id;
    public String first_name;
    public String last_name;
    public String enrollment_date;
    public String avatar;
    public String exam;
    public String exam_icon_url;
    public String exam_title;
    public @SerializedName("exam_current_stage") ExamCurrentStage examCurrentStage;
    public String phone_number;
    public String created_at;
    public int streak_days;
    public int total_minutes;
    public int total_xp;
    public int followers_count;
    public int following_count;
    public boolean is_followed_by_viewer;
    public List<WeeklyXp> weekly_xp;
    public List<WeeklyXp> viewer_weekly_xp;
    public List<WeeklyStudy> weekly_study;
    /**
     * A boxed Double, so it stays null when no comparison is sent, unlike the int counts, which
     * fall back to 0.
     */
    public Double study_vs_cohort;
    public String study_vs_cohort_body;
    public List<FriendSuggestion> friend_suggestions;
}
