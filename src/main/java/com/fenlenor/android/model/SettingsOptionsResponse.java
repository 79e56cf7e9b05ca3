/*
 * Settings form data: a success flag, the current profile keys and names, and option lists for
 * grade levels, academic fields and trial exam providers. Each option pairs a key with a display
 * title.
 */
package com.fenlenor.android.model;

import java.util.List;

public class SettingsOptionsResponse {
    public boolean success;
    public Data data;

    public static class Data {
        public Profile profile;
        public List<Option> grade_levels;
        public List<Option> academic_fields;
        public List<Option> trial_exam_providers;
    }

    public static class Profile {
        public String grade_level_key;
        public String academic_field_key;
        public String trial_exam_provider_key;
        public String first_name;
        public String last_name;
        public String avatar_url;
    }

    public static class Option {
        public String key;
        public String title;
    }
}
