/*
 * Holds next_exam as a NextExam, or null when that key is absent.
 */
package com.fenlenor.android.model;

public class FieldExam {
    public NextExam next_exam;
}
