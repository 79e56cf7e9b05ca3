/*
 * Signup draft reply: a success flag and data with the draft id, status, next step and a referral
 * record holding a code, status and reason.
 */
package com.fenlenor.android.model;

public class SignupDraftResponse {
    public boolean success;
    public Data data;

    public static class Data {
        public String signup_draft_id;
        public String status;
        public String next_step;
        public Referral referral;
    }

    public static class Referral {
        public String code;
        public String status;
        public String reason;
    }
}
