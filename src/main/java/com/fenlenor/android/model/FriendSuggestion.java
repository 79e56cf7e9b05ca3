/*
 * A suggested user with names, an avatar, a numeric score and a reason string.
 */
package com.fenlenor.android.model;

public class FriendSuggestion {
    public long id;
    public String first_name;
    public String last_name;
    public String avatar;
    public double score;
    public String reason;
}
