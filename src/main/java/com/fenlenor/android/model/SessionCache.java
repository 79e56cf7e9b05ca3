package com.fenlenor.android.model;

/**
 * Process-wide static cache of the user's session data; callers read and replace these fields
 * directly.
 */
public class SessionCache {
    public static ProfileUser currentProfile;
    public static Rank currentRank;
    public static boolean leagueNotJoined;

    /** Counter bumped each time a profile save is applied to this cache. */
    private static final java.util.concurrent.atomic.AtomicLong PROFILE_REVISION =
            new java.util.concurrent.atomic.AtomicLong();

    public static long profileRevision() {
        return PROFILE_REVISION.get();
    }

    /**
     * Applies a saved profile to the cached user and returns the new profile revision.
     */
    public static long profileSaved(ProfileMeResponse.Data profileData) {
        // Updates the cached profile in place if there is one, otherwise starts a fresh one; the
        // fields not set here keep their old values.
        ProfileUser user = currentProfile != null ? currentProfile : new ProfileUser();
        if (profileData.profile != null) {
            user.firstName = profileData.profile.first_name;
            user.lastName = profileData.profile.last_name;
            user.avatar = profileData.profile.avatar_url;
        }
        ProfileMeResponse.Ref exam = profileData.academic != null
                ? profileData.academic.trial_exam_provider : null;
        user.exam = exam != null ? exam.key : null;
        user.exam_icon_url = exam != null ? exam.icon_url : null;
        // Exam-dependent values are reset to unknown rather than kept stale.
        user.examCurrentStage = null;
        user.daysToExam = -1;
        user.readinessPercent = -1;
        user.readinessCategory = null;
        currentProfile = user;
        // The rank and league state are cleared too, so they are read again after a save.
        currentRank = null;
        leagueNotJoined = false;
        // Every save gets a new, increasing revision, which callers can compare with
        // profileRevision().
        return PROFILE_REVISION.incrementAndGet();
    }

    public static Integer getKnownStreakDays() {
        Integer streak = currentProfile != null ? currentProfile.streakDays : null;
        // Negative or absent streaks both come back as null.
        return streak == null || streak < 0 ? null : streak;
    }

    public static int getStreakDays() {
        Integer streak = getKnownStreakDays();
        return streak == null ? 0 : streak;
    }

    public static String getReadinessCategory() {
        ProfileUser profile = currentProfile;
        return profile != null ? profile.readinessCategory : null;
    }

    /** Readiness in 0-100, or -1 when unknown or out of range. */
    public static int getReadinessPercent() {
        ProfileUser profile = currentProfile;
        if (profile != null && profile.readinessPercent >= 0 && profile.readinessPercent <= 100) {
            return profile.readinessPercent;
        }
        return -1;
    }

    public static HomeBootstrapResponse.ClientRelease clientRelease;
    public static HeartWallet heartWallet;
    public static SubscriptionStatusResponse subscriptionStatus;
    public static HeartWalletData.EarnMethods heartEarnMethods;

    /**
     * Known local count only; 0 when nothing is cached.
     */
    public static int getHeartCount() {
        if (heartWallet == null) {
            // Wallet not cached yet: fall back to the profile's heart total.
            ProfileUser profile = currentProfile;
            return profile != null && profile.hearts != null && profile.hearts.total != null
                    ? profile.hearts.total : 0;
        }
        // An infinite wallet reports Integer.MAX_VALUE, so count comparisons still pass.
        return heartWallet.isInfinite ? Integer.MAX_VALUE : heartWallet.displayCount();
    }

    /**
     * Unlimited hearts from an infinite wallet or a premium subscription; a null status answers false.
     */
    public static boolean heartsUnlimited() {
        if (heartWallet != null && heartWallet.isInfinite) {
            return true;
        }
        SubscriptionStatusResponse status = subscriptionStatus;
        if (status == null) return false;
        // Any one of the three signals counts as premium.
        return status.isPremium
                || status.activeSubscription != null
                || (status.entitlements != null && status.entitlements.hasPremium);
    }

    /** Expiry of the cached entitlement, or null when none is known. */
    public static String premiumExpiresAt() {
        SubscriptionStatusResponse status = subscriptionStatus;
        if (status == null) return null;
        // The active subscription's expiry wins over the entitlement's.
        if (status.activeSubscription != null && status.activeSubscription.expiresAt != null) {
            return status.activeSubscription.expiresAt;
        }
        return status.entitlements != null ? status.entitlements.expiresAt : null;
    }
}
