package com.fenlenor.android.model;

/**
 * Home top-bar state merged per block. Each block keeps its own value, write time and version;
 * a null block in an incoming top bar never replaces the stored one, and an older version never
 * replaces a newer one.
 */
public final class HomeHeaderSnapshot
{
    /**
     * Six hours in milliseconds: 6 * 60 * 60 * 1000 = 21600000.
     */
    private static final long MAX_AGE = java.util.concurrent.TimeUnit.HOURS.toMillis(6);

    /**
     * An unversioned update (0) is taken only while the block has never been written: version 0
     * and write time 0. A versioned update wins on an equal or higher version, so a repeated
     * version replaces the stored value. The incoming time is not consulted.
     */
    private static boolean accepts(long incoming, long currentVersion, long incomingAt, long currentAt)
    {
        return incoming == 0 ? currentVersion == 0 && currentAt == 0 : incoming >= currentVersion;
    }

    /** The header context this snapshot belongs to: its owner and revision. */
    public String owner, revision;

    public HomeBootstrapResponse.Hearts hearts;
    public long heartsAt;
    public HomeBootstrapResponse.Streak streak;
    public long streakAt;
    public HomeBootstrapResponse.Readiness readiness;
    public long readinessAt;
    public HomeBootstrapResponse.ExamContext exam;
    public long examAt;
    // Each block has its own version, so an update of one block never blocks another.
    public transient long heartsVersion, streakVersion, readinessVersion, examVersion;

    /** Clears each block whose write time is unset, in the future, older than six hours or on another
     * Tehran calendar day. Write times and versions are kept, so accepts() still rejects an
     * unversioned response after a block was cleared. */
    public void expire(long now)
    {
        // Only the values are cleared; write times and versions stay as they are.
        if (!valid(heartsAt, now)) hearts = null;
        if (!valid(streakAt, now)) streak = null;
        if (!valid(readinessAt, now)) readiness = null;
        if (!valid(examAt, now)) exam = null;
        // The embedded exam date can age out even while the block itself is fresh.
        if (exam != null && com.fenlenor.android.util.ExamDates.daysUntilExam(exam.upcoming_exam, now) == null) exam.upcoming_exam = null;
    }

    /**
     * Returns this snapshot when owner and revision both match, after expiring stale blocks. A
     * null owner always yields a fresh snapshot.
     */
    public HomeHeaderSnapshot forContext(String owner, String revision, long now)
    {
        expire(now);
        if (owner != null && owner.equals(this.owner) && revision.equals(this.revision)) return this;
        // The new snapshot starts with all versions at zero.
        HomeHeaderSnapshot fresh = new HomeHeaderSnapshot(owner, revision);
        // Only hearts and streak carry over to a new revision of the same owner; another owner starts empty.
        if (owner != null && owner.equals(this.owner))
        {
            // Write times carry over with the values so expiry still applies, but versions restart
            // at zero.
            fresh.hearts = hearts; fresh.heartsAt = heartsAt;
            fresh.streak = streak; fresh.streakAt = streakAt;
        }
        return fresh;
    }

    public HomeHeaderSnapshot() {}

    public HomeHeaderSnapshot(String owner, String revision) { this.owner = owner; this.revision = revision; }
    /**
     * Formats the calendar day in Asia/Tehran, so a day boundary follows that zone, not the device
     * zone.
     */
    private static String day(long millis)
    {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Tehran"));
        return f.format(new java.util.Date(millis));
    }
    /**
     * Example: a block written at 23:50 Tehran time is invalid at 00:10 the next day, even though
     * only 20 minutes passed.
     */
    private static boolean valid(long writtenAt, long now) { return writtenAt > 0 && writtenAt <= now && now - writtenAt <= MAX_AGE && day(writtenAt).equals(day(now)); }

    public void mergeExam(HomeBootstrapResponse.ExamContext incoming, long revision, long at)
    {
        // A null incoming exam that passes the version check clears the stored exam.
        if (!accepts(revision, examVersion, at, examAt)) return;
        // An incoming provider without a title keeps the stored title while the provider key is unchanged.
        if (incoming != null && incoming.trial_exam_provider != null && incoming.trial_exam_provider.title == null && exam != null && exam.trial_exam_provider != null && java.util.Objects.equals(incoming.trial_exam_provider.key, exam.trial_exam_provider.key))
            incoming.trial_exam_provider.title = exam.trial_exam_provider.title;
        exam = incoming; examAt = at; examVersion = revision;
    }

    public void mergeTopBar(HomeBootstrapResponse.TopBar top, long revision, long at)
    {
        // A null top bar leaves every block, time and version untouched.
        if (top == null) return;
        // Finite hearts need a non-negative count; infinite hearts need none.
        if (top.hearts != null && (top.hearts.is_infinite || (top.hearts.count != null && top.hearts.count >= 0))
            && accepts(revision, heartsVersion, at, heartsAt)) { this.hearts = top.hearts; heartsAt = at; heartsVersion = revision; }
        // A streak without a non-negative day count is ignored.
        if (top.streak != null && top.streak.current_days != null && top.streak.current_days >= 0
            && accepts(revision, streakVersion, at, streakAt)) { this.streak = top.streak; streakAt = at; streakVersion = revision; }
        // Readiness has no content check; any non-null readiness is accepted if its version
        // passes.
        if (top.readiness != null && accepts(revision, readinessVersion, at, readinessAt)) { this.readiness = top.readiness; readinessAt = at; readinessVersion = revision; }
    }
}
