/*
 * A map from String key to FieldExam, read from the gradeFields key by name.
 */
package com.fenlenor.android.model;

import java.util.Map;

public class GradeExams {
    public Map<String, FieldExam> gradeFields;
}
