/*
 * A heart wallet plus flags for which ways of earning hearts are offered.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

public class HeartWalletData {
    @SerializedName("wallet")
    public HeartWallet wallet;

    @SerializedName("earn_methods")
    public EarnMethods earnMethods;

    public static class EarnMethods {
        /**
         * The defaults are true, and Gson keeps them when a key is absent because it builds
         * through the no-argument constructor. An explicit false turns a method off.
         */
        @SerializedName("subscription")
        public boolean subscription = true;

        @SerializedName("competition")
        public boolean competition = true;

        @SerializedName("invite")
        public boolean invite = true;
    }
}
