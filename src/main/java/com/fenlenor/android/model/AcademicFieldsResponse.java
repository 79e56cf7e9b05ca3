/*
 * A Gson-mapped envelope with a success flag, plus data holding a list of academic fields, each a
 * key and a title.
 */
package com.fenlenor.android.model;

import java.util.List;

public class AcademicFieldsResponse {
    public boolean success;
    public Data data;

    public static class Data {
        public List<AcademicField> academic_fields;
    }

    public static class AcademicField {
        public String key;
        public String title;
    }
}
