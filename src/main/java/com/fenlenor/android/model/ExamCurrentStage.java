/*
 * Minimal exam stage: id, title, series, and exam_date mapped to examDate.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

public class ExamCurrentStage {
    public int id;
    public String title;
    public String series;
    @SerializedName("exam_date")
    public String examDate;
}
