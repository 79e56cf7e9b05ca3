/*
 * Gson model of one leaderboard page: a status and message envelope around the exam id, the users
 * on the page, a count and a next cursor.
 */
package com.fenlenor.android.model;

import java.util.List;

public class LeaderboardPageResponse
{
    public String status;
    public String message;
    public LeaderboardData data;

    public static class LeaderboardData
    {
        public int exam_id;
        public List<LeaderboardUser> data;
        public int count;
        /**
         * Boxed, so an absent or null cursor reads as null rather than 0.
         */
        public Integer next_cursor;
    }

    public static class LeaderboardUser
    {
        public int student_id;
        public String name;
        public String avatar;
        public int rank;
        public int total_xp;
        public Integer league_score;
        public String score_origin;
    }
}
