/*
 * Gson model of the signed-in identity reply: a success flag and data holding the user, the
 * current session and a student profile snapshot. Field names match the JSON keys, and all
 * timestamps stay unparsed strings.
 */
package com.fenlenor.android.model;

public class IdentityMeResponse
{
    public boolean success;
    public Data data;

    public static class Data
    {
        public User user;
        public Session session;
        public StudentProfileSnapshot student_profile;
    }

    public static class User
    {
        public String id;
        public String name;
        public String phone_number;
        public String phone_verified_at;
    }

    public static class Session
    {
        public String expires_at;
        public String device_name;
        public String last_used_at;
    }

    public static class StudentProfileSnapshot
    {
        public String first_name;
        public String last_name;
        public String grade_level;
        public String academic_field;
        public String trial_exam_provider;
        public String joined_at;
    }
}
