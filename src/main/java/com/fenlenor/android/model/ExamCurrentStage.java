package com.fenlenor.android.model;

import V4.a_2;

/**
 * Minimal exam identity used for the current stage.
 */
public class ExamCurrentStage {
    public int id;
    public String title;
    public String series;
    @a_2("exam_date")
    public String examDate;
}
