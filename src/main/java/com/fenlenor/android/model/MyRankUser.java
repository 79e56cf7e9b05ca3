/*
 * Gson model of a ranked user: id, name, avatar, rank and total XP.
 */
package com.fenlenor.android.model;

public class MyRankUser
{
    public int student_id;
    public String name;
    public String avatar;
    public int rank;
    public int total_xp;
}
