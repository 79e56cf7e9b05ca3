/*
 * A named source whose exams sit in a two-level, String-keyed map of ExamWrapper.
 */
package com.fenlenor.android.model;

import java.util.Map;

public class ExamSourceWrapper {
    public String name;
    public Map<String, Map<String, ExamWrapper>> exams;
}
