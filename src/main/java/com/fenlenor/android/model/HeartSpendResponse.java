/*
 * Gson target for a heart-spend reply: a success flag and a data object holding the wallet and a
 * replay flag.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

public class HeartSpendResponse {
    public boolean success;
    public Data data;

    public static class Data {
        @SerializedName("wallet")
        public HeartWallet wallet;
        /**
         * Maps the snake_case JSON key onto this camelCase field.
         */
        @SerializedName("idempotent_replay")
        public boolean idempotentReplay;
    }
}
