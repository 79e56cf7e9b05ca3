/*
 * Gson model of the student's own standing: id, rank and exam, a list of ranked users, and a list
 * of league friends with a friends_line text.
 */
package com.fenlenor.android.model;

import java.util.List;

public class MyRankResponse
{
    public int student_id;
    public int rank;
    public int exam_id;
    public List<MyRankUser> data;
    public String friends_line;
    public List<LeagueFriend> friends;

    public static class MyRankUser
    {
        public int student_id;
        public String name;
        public String avatar;
        public int rank;
        public int total_xp;
        public Integer league_score;
        /**
         * Reads false when absent, since it is a primitive.
         */
        public boolean is_me;
        public String score_origin;
    }

    public static class LeagueFriend
    {
        /**
         * A long here, unlike the int student_id in MyRankUser.
         */
        public long student_id;
        public String name;
        public String avatar;
        public int league_score;
        public int rank;
        public int gap;
    }
}
