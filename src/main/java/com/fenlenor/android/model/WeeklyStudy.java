/*
 * Gson shape for one day's study minutes in a weekly series, keyed by a date string.
 */
package com.fenlenor.android.model;

public class WeeklyStudy {
    public String date;
    public int minutes;
}
