/*
 * Heart balance with a cap, a daily quota, an infinite mode and refill times.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

public class HeartWallet {
    /**
     * Boxed so that an absent count stays null. displayCount turns that into a number: null gives
     * 0 and 5 gives 5.
     */
    @SerializedName("count")
    public Integer count;

    @SerializedName("can_continue")
    public boolean canContinue;

    @SerializedName("balance_cap")
    public int balanceCap;

    @SerializedName("daily_quota")
    public int dailyQuota;

    @SerializedName("is_infinite")
    public boolean isInfinite;

    @SerializedName("infinite_until")
    public String infiniteUntil;

    @SerializedName("next_refill_at")
    public String nextRefillAt;

    public int displayCount() {
        return count != null ? count : 0;
    }
}
