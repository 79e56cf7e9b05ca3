/*
 * The next goal: title, description, reward title, days required and days remaining. The private
 * fields are set only by reflection, since there are getters but no setters, and names such as
 * getRemaining_days mirror the JSON keys.
 */
package com.fenlenor.android.model;

public class GoalNext {

    private int id;
    private String title;
    private String desc;
    private String reward_title;
    private int days_required;
    private int remaining_days;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getReward_title() {
        return reward_title;
    }

    public int getDays_required() {
        return days_required;
    }

    public int getRemaining_days() {
        return remaining_days;
    }
}
