package com.fenlenor.android.model;

import V4.a_2;

public class ProfileUser {
    @a_2("first_name")
    public String firstName;
    @a_2("last_name")
    public String lastName;
    public String avatar;
    public String exam;
    public String exam_icon_url;
    @a_2("exam_current_stage")
    public ExamStage examCurrentStage;

    /**
     * Set to -1 by SessionCache.profileSaved when the exam may have changed.
     */
    @a_2("days_to_exam")
    public int daysToExam;

    public int readinessPercent = -1; // 0-100, -1 = unknown
    public String readinessCategory;

    /**
     * Boxed so an absent streak stays null; SessionCache also treats negative values as unknown.
     */
    @a_2("streak_days")
    public Integer streakDays;
    @a_2("total_xp")
    public int totalXp;
    @a_2("enrollment_date")
    public String enrollmentDate;
    @a_2("invite_link")
    public String inviteLink;
    @a_2("hearts")
    public Hearts hearts;
    @a_2("student_id")
    public int studentId;
    @a_2("created_at")
    public String createdAt;
    @a_2("followers_count")
    public int followersCount;
    @a_2("following_count")
    public int followingCount;
    @a_2("study_vs_cohort")
    public Integer studyVsCohort;
    @a_2("study_vs_cohort_body")
    public String studyVsCohortBody;
    @a_2("weekly_study")
    public java.util.List<WeeklyStudyItem> weeklyStudy;
    @a_2("weekly_xp")
    public java.util.List<WeeklyXpItem> weeklyXp;
    @a_2("total_minutes")
    public int totalMinutes;

    /**
     * Null counts mean unknown; SessionCache reads total as 0 when absent.
     */
    public static class Hearts {
        public Integer total;
        public Integer daily;
        public Integer bonus;
        @a_2("is_unlimited")
        public boolean isUnlimited;
    }
}
