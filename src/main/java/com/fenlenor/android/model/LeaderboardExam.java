/*
 * Gson model of a leaderboard exam with its date, days to exam, grade, field, provider icon and
 * stages. current_stage uses the same ExamStage type as the stages list.
 */
package com.fenlenor.android.model;

import java.util.List;

public class LeaderboardExam
{
    public int id;
    public String title;
    public String exam;
    public String series;
    public String date;
    public int days_to_exam;
    public int grade_id;
    public String grade;
    public int field_id;
    public String field;
    public String provider_icon_url;
    public ExamStage current_stage;
    public List<ExamStage> stages;
}
