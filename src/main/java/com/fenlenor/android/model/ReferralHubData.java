/*
 * Models the referral hub: program rules and rewards, the user's invite code and share text,
 * referral counts, and manual-claim eligibility. Page, Item, Friend, RewardSummary and Cursor
 * describe a list of referrals that is not a field of the hub itself; Page pairs the items with a
 * Cursor.
 */
package com.fenlenor.android.model;

import java.util.List;

public class ReferralHubData {
    public Program program;
    public Invite invite;
    public Stats stats;
    public ManualClaim manual_claim;

    public static class Program {
        public boolean enabled;
        public int claim_window_hours;
        public String activation_requirement;
        public Reward inviter_reward;
        public Reward invitee_reward;
    }

    /**
     * One type serves both the inviter and the invitee reward of a Program.
     */
    public static class Reward {
        public String type;
        public int amount;
    }

    public static class Invite {
        public String code;
        public String share_url;
        public String share_text;
    }

    public static class Stats {
        public int total;
        public int waiting_for_activation;
        public int rewarded;
        public int hearts_earned;
    }

    public static class ManualClaim {
        public boolean eligible;
        public String reason;
        public String expires_at;
    }

    public static class Page {
        public List<Item> items;
        public Cursor page;
    }

    public static class Item {
        public String referral_id;
        public Friend friend;
        public String status;
        public String registered_at;
        public String rewarded_at;
        public RewardSummary reward;
    }

    public static class Friend {
        public String user_id;
        public String name;
    }

    /**
     * Per-referral heart amounts for both sides, in contrast to the hub-wide hearts_earned in
     * Stats.
     */
    public static class RewardSummary {
        public int inviter_hearts;
        public int invitee_hearts;
    }

    public static class Cursor {
        public String next_cursor;
        public boolean has_more;
    }
}
