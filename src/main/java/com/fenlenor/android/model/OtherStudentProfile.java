/*
 * Gson model of another student's public profile as the viewer sees it. It covers identity, exam
 * and current stage, follow counts and state, streak, weekly XP for both the student and the
 * viewer, and weekly study minutes.
 */
package com.fenlenor.android.model;

import java.util.List;

public class OtherStudentProfile
{
    public String first_name;
    public String last_name;
    public String avatar;
    public long student_id;
    public String created_at;
    public List<WeeklyXp> viewer_weekly_xp;
    public String exam;
    public String exam_title;
    public String exam_icon_url;
    public String enrollment_date;
    public ExamCurrentStage exam_current_stage;
    public int followers_count;
    public int following_count;
    public boolean is_followed_by_viewer;
    public boolean news_muted;
    /**
     * streak_days, weekly_xp_available and total_xp are boxed, so a missing key reads as null
     * rather than 0 or false.
     */
    public Integer streak_days;
    public Boolean weekly_xp_available;
    public WeeklyXpPeriod weekly_xp_period;
    public List<WeeklyXp> weekly_xp;
    public List<WeeklyStudy> weekly_study;
    public int total_minutes;
    public Integer total_xp;
    public String study_vs_cohort_body;

    /**
     * Bounds and timezone stay strings and are not parsed here.
     */
    public static class WeeklyXpPeriod { public String from; public String to; public String timezone; }

    public static class WeeklyStudy { public String date; public int minutes; }

    public static class ExamCurrentStage
    {
        public int id;
        public String title;
        public String series;
        public String exam_date;
    }
}
