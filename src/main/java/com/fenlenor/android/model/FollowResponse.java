/*
 * A page of Student records plus paging values. The private fields are filled by reflection and
 * exposed only through getters.
 */
package com.fenlenor.android.model;

import java.util.List;

public class FollowResponse {
    private List<Student> data;
    /**
     * Boxed, so it is null when next_cursor is missing.
     */
    private Long next_cursor;
    private boolean has_more;

    public List<Student> getData() {
        return data;
    }

    public Long getNextCursor() {
        return next_cursor;
    }

    public boolean isHasMore() {
        return has_more;
    }
}
