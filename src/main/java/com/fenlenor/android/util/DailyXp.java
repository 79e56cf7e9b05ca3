package com.fenlenor.android.util;

/** One day of a WeeklyXpSeries: the yyyy-MM-dd date and the XP each side earned on it. */
public final class DailyXp {
    public final String date;
    public final int primaryXp;
    public final int viewerXp;

    public DailyXp(String date, int primaryXp, int viewerXp) {
        this.date = date;
        this.primaryXp = primaryXp;
        this.viewerXp = viewerXp;
    }
}
