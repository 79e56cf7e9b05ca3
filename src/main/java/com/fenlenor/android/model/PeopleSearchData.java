/*
 * Gson model of a people search page: suggestion items plus cursor paging with has_next,
 * next_cursor and limit.
 */
package com.fenlenor.android.model;

import java.util.List;

public class PeopleSearchData
{
    public List<SuggestionItem> items;
    public PageInfo page_info;

    public static class PageInfo
    {
        public boolean has_next;
        public String next_cursor;
        public int limit;
    }
}
