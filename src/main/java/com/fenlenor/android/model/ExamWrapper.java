package com.fenlenor.android.model;

import V4.a_2;

/**
 * Holds the upcoming exam within ExamSourceWrapper.
 */
public class ExamWrapper {
    @a_2("next_exam")
    public Exam nextExam;
}
