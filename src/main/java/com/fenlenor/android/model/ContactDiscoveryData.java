/*
 * Contact-matching result: a list of candidate users plus a sync_after_seconds interval held as a
 * long.
 */
package com.fenlenor.android.model;

import java.util.List;

public class ContactDiscoveryData {
    public long sync_after_seconds;
    public List<Candidate> candidates;

    public static class Candidate {
        public String user_id;
        public String display_name;
        public String avatar_url;
        public String grade_level_key;
        public String academic_field_key;
        public String phone_hash;
        public boolean is_following;
        /**
         * These two fields are transient, so Gson neither reads nor writes them. They stay null
         * after parsing until code sets them.
         */
        public transient String e164_phone;
        public transient String contact_name;
    }
}
