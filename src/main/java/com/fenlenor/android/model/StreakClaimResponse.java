/*
 * Streak claim reply: an accepted flag, a reason, a replay flag and a StreakDetailResponse.
 */
package com.fenlenor.android.model;

public class StreakClaimResponse {
    public boolean accepted;
    public String reason;
    public boolean idempotent_replay;
    public StreakDetailResponse detail;
}
