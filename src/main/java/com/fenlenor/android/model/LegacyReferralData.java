/*
 * Holds a single referral block. enabled is a Boolean and stays null when absent, while the two
 * heart rewards default to 0.
 */
package com.fenlenor.android.model;

/** Legacy invitation-code payload. */
public class LegacyReferralData
{
    public Referral referral;
    public static class Referral
    {
        public String code;
        public Boolean enabled;
        public String share_url;
        public String share_text;
        public int friend_reward_hearts;
        public int inviter_reward_hearts;
    }
}
