package com.fenlenor.android.util;

/** How one day square of the weekly report is drawn; WeeklyReportUtil.styleForDay picks it. */
public final class DayProgress {
    public final boolean active;
    /** The same flag under the name WeeklyReportActivity reads. */
    public final boolean completed;
    public final int fillColor;
    // 0 means the day gets no ring.
    public final int strokeColor;
    public final int textColor;
    public final float alpha;

    public DayProgress(boolean active, int fillColor, int strokeColor, int textColor, float alpha) {
        this.active = active;
        this.completed = active;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.textColor = textColor;
        this.alpha = alpha;
    }
}
