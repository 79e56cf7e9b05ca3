package com.fenlenor.android.model;

import java.util.List;

/** A page of users who liked a feed message. */
public class MessageLikersResponse
{
    public List<FeedMessage.Liker> items;
    public PageInfo page_info;

    public static class PageInfo
    {
        public boolean has_next;
        public String next_cursor;
        public int limit;
    }
}
