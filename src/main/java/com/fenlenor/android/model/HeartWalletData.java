package com.fenlenor.android.model;

import V4.a_2;

public class HeartWalletData {
    @a_2("wallet")
    public HeartWallet wallet;

    @a_2("earn_methods")
    public EarnMethods earnMethods;

    /**
     * All earn methods default to enabled when the server leaves them out.
     */
    public static class EarnMethods {
        @a_2("subscription")
        public boolean subscription = true;

        @a_2("competition")
        public boolean competition = true;

        @a_2("invite")
        public boolean invite = true;
    }
}
