/*
 * Gson shape for the current premium state: a top-level isPremium flag, an Entitlements block with
 * its own hasPremium, source, expiry and feature flags, and the active subscription, if there is
 * one.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SubscriptionStatusResponse {
    @SerializedName("is_premium")
    public boolean isPremium;
    public Entitlements entitlements;
    @SerializedName("active_subscription")
    public ActiveSubscription activeSubscription;

    public static class Entitlements {
        @SerializedName("has_premium")
        public boolean hasPremium;
        public String source;
        @SerializedName("expires_at")
        public String expiresAt;
        /**
         * Maps a feature name to a flag. A value is null if the JSON holds null for that feature.
         */
        public Map<String, Boolean> features;
    }

    /**
     * Also used for each entry of SubscriptionHistoryResponse.subscriptions. Its dates stay
     * unparsed strings.
     */
    public static class ActiveSubscription {
        public String id;
        public String status;
        public String source;
        public SubscriptionPlan plan;
        @SerializedName("started_at")
        public String startedAt;
        @SerializedName("expires_at")
        public String expiresAt;
    }

}
