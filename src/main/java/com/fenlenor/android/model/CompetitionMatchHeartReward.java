/*
 * Parses a match's heart_reward object: the hearts granted and a limited_by string, with two
 * constants for that string declared here.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

public class CompetitionMatchHeartReward {
    public static final String LIMITED_BY_DAILY_LIMIT = "daily_limit";

    @SerializedName("heart_reward")
    public HeartReward heartReward;

    public static class HeartReward {
        public int hearts;

        /**
         * Kept as a raw String, so check it against the LIMITED_BY_ constants with equals, not ==.
         */
        @SerializedName("limited_by")
        public String limitedBy;
    }

    public static final String LIMITED_BY_WALLET_FULL = "wallet_full";
}
