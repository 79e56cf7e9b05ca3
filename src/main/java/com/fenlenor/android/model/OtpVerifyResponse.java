/*
 * Gson model of the OTP verify reply: the user, the new session with access token, token type and
 * expiry, and a referral reward outcome.
 */
package com.fenlenor.android.model;

public class OtpVerifyResponse
{
    public boolean success;
    public Data data;

    public static class Data
    {
        public ApiUser user;
        public Session session;
        public ReferralReward referral_reward;
    }

    public static class ApiUser
    {
        public String id;
        public String phone_number;
        public String name;
    }

    public static class Session
    {
        public String access_token;
        public String token_type;
        public String expires_at;
    }

    public static class ReferralReward
    {
        /**
         * A Boolean, so a missing value stays null.
         */
        public Boolean accepted;
        public String reason;
    }
}
