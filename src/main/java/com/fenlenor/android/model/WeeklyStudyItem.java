/*
 * Same date and minutes shape as WeeklyStudy, kept as a separate class.
 */
package com.fenlenor.android.model;

public class WeeklyStudyItem {
    public String date;
    public int minutes;
}
