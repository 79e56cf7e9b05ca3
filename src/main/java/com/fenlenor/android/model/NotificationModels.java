/*
 * Gson models for notifications: an unread badge, an inbox page of items with cursor paging and an
 * unread count, preferences wrapped in an envelope, and a receipt for marking items read.
 */
package com.fenlenor.android.model;

import java.util.List;

public class NotificationModels
{
    public static class Badge { public int unread_count; public boolean has_unread; }
    public static class PageInfo { public String next_cursor; public int limit; public boolean has_next; }
    public static class Inbox { public List<Item> items; public PageInfo page_info; public int unread_count; }
    public static class Item
    {
        public String notification_id;
        public String type;
        public String priority;
        public String title;
        public String body;
        public String image_url;
        public String deep_link;
        public String published_at;
        public boolean is_read;
        public String read_at;
    }

    public static class PreferencesEnvelope { public Preferences preferences; }
    public static class Preferences
    {
        /**
         * The review and streak flags are primitives and read false when absent. The other three
         * flags are Booleans that stay null, so absence can be told apart from false.
         */
        public boolean review_reminders_enabled;
        public boolean streak_reminders_enabled;
        public Boolean weekly_report_enabled;
        public Boolean friend_news_enabled;
        public Boolean share_activity_with_friends;
        public String quiet_hours_start;
        public String quiet_hours_end;
        public String timezone;
        /**
         * Maps channel names to on or off. The map is null when the key is absent.
         */
        public java.util.Map<String, Boolean> channels;
        public String updated_at;
    }

    /** Accepted when a non-negative number of items was marked and nothing is left unread. */
    public static class ReadReceipt
    {
        public Integer marked_count;
        public Integer unread_count;

        /**
         * Example: marked 3 with unread 0 is accepted. Marked 3 with unread 1, marked -1, or
         * either count null is not.
         */
        public boolean accepted() { return marked_count != null && marked_count >= 0 && unread_count != null && unread_count == 0; }
    }
}
