/*
 * Holds one Exam read from the next_exam key, or null if that key is absent.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

public class ExamWrapper {
    @SerializedName("next_exam")
    public Exam nextExam;
}
