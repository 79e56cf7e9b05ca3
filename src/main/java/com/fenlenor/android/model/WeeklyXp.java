/*
 * One dated XP amount in a weekly series, read from the xp_amount key as written.
 */
package com.fenlenor.android.model;

public class WeeklyXp {
    public String date;
    public int xp_amount;
}
