package com.fenlenor.android.model;

import V4.a_2;

import java.util.List;

/**
 * Either list may be null when the key is absent from the response.
 */
public class SubscriptionHistoryResponse {
    public List<SubscriptionStatusResponse.ActiveSubscription> subscriptions;
    @a_2("purchase_intents")
    public List<PurchaseIntent> purchaseIntents;

    public static class PurchaseIntent {
        @a_2("purchase_intent_id")
        public String purchaseIntentId;
        public String provider;
        public String status;
        public SubscriptionPlan plan;
        /**
         * A long with no unit shown; it comes paired with the currency string.
         */
        public long amount;
        public String currency;
        @a_2("created_at")
        public String createdAt;
        @a_2("confirmed_at")
        public String confirmedAt;
    }
}
