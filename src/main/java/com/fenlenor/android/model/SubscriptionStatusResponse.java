package com.fenlenor.android.model;

import V4.a_2;

import java.util.Map;

/**
 * isPremium and entitlements.hasPremium are separate fields, read separately.
 */
public class SubscriptionStatusResponse {
    @a_2("is_premium")
    public boolean isPremium;
    public Entitlements entitlements;
    @a_2("active_subscription")
    public ActiveSubscription activeSubscription;

    public static class Entitlements {
        @a_2("has_premium")
        public boolean hasPremium;
        public String source;
        @a_2("expires_at")
        public String expiresAt;
        /**
         * Values are boxed, so a lookup of a missing feature returns null.
         */
        public Map<String, Boolean> features;
    }

    public static class ActiveSubscription {
        public String id;
        public String status;
        public String source;
        public SubscriptionPlan plan;
        @a_2("started_at")
        public String startedAt;
        @a_2("expires_at")
        public String expiresAt;
    }

}
