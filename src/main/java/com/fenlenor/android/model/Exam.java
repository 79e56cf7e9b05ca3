package com.fenlenor.android.model;

import V4.a_2;

import java.io.Serializable;

/**
 * Serializable so it can be passed between screens; the date arrives both in Shamsi form and in
 * plain form.
 */
public class Exam implements Serializable {
    public int id;
    public String title;
    public String series;
    @a_2("exam_date_shamsi")
    public String examDateShamsi;
    @a_2("exam_date")
    public String examDate;
    @a_2("days_left")
    public int daysLeft;
    @a_2("total_questions")
    public int totalQuestions;
}
