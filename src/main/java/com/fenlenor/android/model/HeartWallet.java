package com.fenlenor.android.model;

import V4.a_2;

/**
 * The user's heart balance; count may be absent, for instance when hearts are infinite.
 */
public class HeartWallet {
    @a_2("count")
    public Integer count;

    @a_2("can_continue")
    public boolean canContinue;

    @a_2("balance_cap")
    public int balanceCap;

    @a_2("daily_quota")
    public int dailyQuota;

    @a_2("is_infinite")
    public boolean isInfinite;

    @a_2("infinite_until")
    public String infiniteUntil;

    @a_2("next_refill_at")
    public String nextRefillAt;

    /**
     * Shows 0 when count is null, so check isInfinite before showing this value.
     */
    public int displayCount() {
        return count != null ? count : 0;
    }
}
