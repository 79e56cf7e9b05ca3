/*
 * Cached profile of the current user, bound with Gson. Most fields carry serialized names, while
 * avatar, exam, exam_icon_url and the readiness fields bind by their own names. SessionCache holds
 * one instance, rewrites the names, avatar and exam fields when a profile save is applied, and
 * resets the exam-dependent values.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

public class ProfileUser {
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    public String avatar;
    public String exam;
    public String exam_icon_url;
    @SerializedName("exam_current_stage")
    public ExamStage examCurrentStage;

    /**
     * SessionCache.profileSaved sets this to -1 after a save.
     */
    @SerializedName("days_to_exam")
    public int daysToExam;

    /**
     * SessionCache.getReadinessPercent also treats any value above 100 as unknown.
     */
    public int readinessPercent = -1; // 0-100, -1 = unknown
    public String readinessCategory;

    /**
     * Boxed so that an absent value stays null; getKnownStreakDays treats null or negative values
     * as unknown, and getStreakDays turns them into 0.
     */
    @SerializedName("streak_days")
    public Integer streakDays;
    @SerializedName("total_xp")
    public int totalXp;
    @SerializedName("enrollment_date")
    public String enrollmentDate;
    @SerializedName("invite_link")
    public String inviteLink;
    @SerializedName("hearts")
    public Hearts hearts;
    @SerializedName("student_id")
    public int studentId;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("followers_count")
    public int followersCount;
    @SerializedName("following_count")
    public int followingCount;
    @SerializedName("study_vs_cohort")
    public Integer studyVsCohort;
    @SerializedName("study_vs_cohort_body")
    public String studyVsCohortBody;
    @SerializedName("weekly_study")
    public java.util.List<WeeklyStudyItem> weeklyStudy;
    @SerializedName("weekly_xp")
    public java.util.List<WeeklyXpItem> weeklyXp;
    @SerializedName("total_minutes")
    public int totalMinutes;

    /**
     * SessionCache.getHeartCount reads total when no wallet is cached, and counts a null Hearts or
     * a null total as 0.
     */
    public static class Hearts {
        public Integer total;
        public Integer daily;
        public Integer bonus;
        @SerializedName("is_unlimited")
        public boolean isUnlimited;
    }
}
