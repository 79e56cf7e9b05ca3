/*
 * One page of feed messages, with page_info holding has_next, a String next_cursor and the page
 * limit.
 */
package com.fenlenor.android.model;

import java.util.List;

public class FeedResponse {
    public boolean success;
    public Data data;

    public static class Data {
        public List<FeedMessage> items;
        public PageInfo page_info;
    }

    public static class PageInfo {
        public boolean has_next;
        public String next_cursor;
        public int limit;
    }
}
