/*
 * Decides whether a path targets one of the listed user endpoints.
 */
package com.fenlenor.android.util;

import androidx.annotation.Nullable;

/** Matches /api/v1/user/ paths against a fixed list of user endpoints. */
public abstract class UserApiPaths {

    public static boolean isUserApiPath(@Nullable String path) {
        // Matching is case-sensitive and ignores query strings only if the caller has already
        // stripped them.
        if (path == null || !path.startsWith("/api/v1/user/")) return false;
        String suffix = path.substring("/api/v1/user/".length());
        // Exact suffixes only, so a trailing slash fails. Example: /api/v1/user/profile/me matches
        // but /api/v1/user/profile/me/ does not; any path under leaderboard/ matches.
        return suffix.equals("home/bootstrap")
                || suffix.equals("profile/me")
                || suffix.equals("profile/settings/options")
                || suffix.equals("learning/path")
                || suffix.equals("learning/readiness")
                || suffix.equals("curriculum/exam-budget")
                || suffix.equals("onboarding/exam-availability")
                || suffix.startsWith("leaderboard/")
                || suffix.equals("competition/summary")
                || suffix.equals("engagement/hearts/wallet")
                || suffix.equals("engagement/subscriptions/status")
                || suffix.equals("engagement/streak/detail");
    }
}
