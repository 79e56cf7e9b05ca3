/*
 * Gson model of a purchase-intent reply: the intent record, the payment session with its product,
 * client reference and payment URL, and the idempotent_replay flag.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

public class PurchaseIntentData {
    @SerializedName("purchase_intent")
    public PurchaseIntent purchaseIntent;
    @SerializedName("payment_session")
    public PaymentSession paymentSession;
    @SerializedName("idempotent_replay")
    public boolean idempotentReplay;

    public static class PurchaseIntent {
        @SerializedName("purchase_intent_id")
        public String purchaseIntentId;
        public String provider;
        public String status;
    }

    /**
     * Carries its own provider field next to the one in PurchaseIntent.
     */
    public static class PaymentSession {
        public String provider;
        @SerializedName("product_id")
        public String productId;
        @SerializedName("client_reference")
        public String clientReference;
        @SerializedName("payment_url")
        public String paymentUrl;
    }
}
