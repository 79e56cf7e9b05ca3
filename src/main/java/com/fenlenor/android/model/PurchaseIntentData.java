package com.fenlenor.android.model;

import V4.a_2;

/**
 * Response data for creating a purchase intent.
 */
public class PurchaseIntentData {
    @a_2("purchase_intent")
    public PurchaseIntent purchaseIntent;
    @a_2("payment_session")
    public PaymentSession paymentSession;
    /**
     * Set when the server answers a repeated request with the intent it already has.
     */
    @a_2("idempotent_replay")
    public boolean idempotentReplay;

    public static class PurchaseIntent {
        @a_2("purchase_intent_id")
        public String purchaseIntentId;
        public String provider;
        public String status;
    }

    public static class PaymentSession {
        public String provider;
        @a_2("product_id")
        public String productId;
        @a_2("client_reference")
        public String clientReference;
        @a_2("payment_url")
        public String paymentUrl;
    }
}
