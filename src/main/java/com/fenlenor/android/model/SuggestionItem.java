/*
 * Gson-mapped suggestion of a user to follow, with counts, reason texts, signals and a ranking
 * score.
 */
package com.fenlenor.android.model;

import java.util.List;

public class SuggestionItem {
    public String user_id;
    public String display_name;
    public String avatar_url;
    public boolean is_following;
    public boolean can_open_profile;
    public int mutual_followers_count;
    public int xp_total;
    public String reason;
    public String secondary_reason;
    public List<String> signals;
    public double score;

    /** user_id as a long; -1 when it cannot be parsed. */
    public long userIdLong() {
        // A null user_id also falls into the catch, as do "abc" and values beyond the long range;
        // "42" gives 42.
        try {
            return Long.parseLong(user_id);
        } catch (Exception e) {
            return -1L;
        }
    }
}
