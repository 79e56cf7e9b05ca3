/*
 * Holds either a feed message or a notification, together with a long timestamp. ofFeed and
 * ofNotif each fill one side and leave the other null.
 */
package com.fenlenor.android.model;

public class FeedEntry {
    public FeedMessage feed;
    public NotificationModels.Item notif;
    public long ts;

    public static FeedEntry ofFeed(FeedMessage feed, long ts) {
        FeedEntry entry = new FeedEntry();
        entry.feed = feed;
        entry.ts = ts;
        return entry;
    }

    public static FeedEntry ofNotif(NotificationModels.Item notif, long ts) {
        FeedEntry entry = new FeedEntry();
        entry.notif = notif;
        entry.ts = ts;
        return entry;
    }

    /**
     * Tests only notif, so an entry built with ofFeed, or a bare new FeedEntry(), returns false.
     */
    public boolean isNotif() {
        return notif != null;
    }
}
