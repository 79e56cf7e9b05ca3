/*
 * Gson shape for a user's subscription history. Subscriptions reuse
 * SubscriptionStatusResponse.ActiveSubscription, and purchase attempts arrive as PurchaseIntent
 * entries, each with its own plan.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionHistoryResponse {
    public List<SubscriptionStatusResponse.ActiveSubscription> subscriptions;
    @SerializedName("purchase_intents")
    public List<PurchaseIntent> purchaseIntents;

    public static class PurchaseIntent {
        @SerializedName("purchase_intent_id")
        public String purchaseIntentId;
        public String provider;
        public String status;
        public SubscriptionPlan plan;
        /**
         * A long here, whereas SubscriptionPlan.Price.amount is an int. The timestamps are kept as
         * unparsed strings.
         */
        public long amount;
        public String currency;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("confirmed_at")
        public String confirmedAt;
    }
}
