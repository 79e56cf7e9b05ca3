/*
 * Serializable exam record. Gson maps snake_case keys such as days_left and total_questions onto
 * camelCase fields, and both exam_date and exam_date_shamsi are kept as strings.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Exam implements Serializable {
    public int id;
    public String title;
    public String series;
    @SerializedName("exam_date_shamsi")
    public String examDateShamsi;
    @SerializedName("exam_date")
    public String examDate;
    @SerializedName("days_left")
    public int daysLeft;
    @SerializedName("total_questions")
    public int totalQuestions;
}
