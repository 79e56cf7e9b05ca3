package com.fenlenor.android.util;

/**
 * The four stat rows of a profile overview. A null value means the stat is unknown and is shown as
 * not registered; bestDayCount is how many days tied for the best XP.
 */
public final class ProfileStats {
    public final Integer totalXp;
    public final Integer streakDays;
    public final Integer activeDays;
    public final Integer bestDayXp;
    public final String bestDate;
    public final int bestDayCount;

    public ProfileStats(Integer totalXp, Integer streakDays, Integer activeDays, Integer bestDayXp,
                        String bestDate, int bestDayCount) {
        this.totalXp = totalXp;
        this.streakDays = streakDays;
        this.activeDays = activeDays;
        this.bestDayXp = bestDayXp;
        this.bestDate = bestDate;
        this.bestDayCount = bestDayCount;
    }
}
