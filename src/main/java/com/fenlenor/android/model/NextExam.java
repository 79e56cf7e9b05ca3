/*
 * Gson model of an upcoming exam: exam_date and exam_date_shamsi as strings, days left and
 * question count.
 */
package com.fenlenor.android.model;

public class NextExam
{
    public int id;
    public String title;
    public String series;
    public String exam_date;
    public String exam_date_shamsi;
    public int days_left;
    public int total_questions;
}
