package com.fenlenor.android.model;

import V4.a_2;

import java.util.List;

/**
 * Exam source lists for each academic field.
 */
public class ExamSource {
    @a_2("math_physics")
    public List<String> math_physics;

    @a_2("humanities")
    public List<String> humanities;

    @a_2("experimental")
    public List<String> experimental;
}
