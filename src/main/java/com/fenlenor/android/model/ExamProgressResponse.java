/*
 * A student's exam progress state with membership, empty and join reasons, a LeaderboardExam and a
 * Rank.
 */
package com.fenlenor.android.model;

public class ExamProgressResponse {
    public int student_id;
    public String state;
    public String membership;
    public String empty_reason;
    public String join_requirement;
    public LeaderboardExam exam;
    public Rank rank;
}
