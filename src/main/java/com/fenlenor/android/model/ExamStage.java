/*
 * Exam stage fields read straight from snake_case keys, including exam_window_id and switches_at.
 */
package com.fenlenor.android.model;

public class ExamStage {
    public int id;
    public String title;
    public String series;
    public String date;
    public int stage_number;
    public String exam_window_id;
    public String switches_at;
}
