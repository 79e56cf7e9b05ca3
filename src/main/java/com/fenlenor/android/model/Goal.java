/*
 * A goal with a from/to range, progress, a percentage and reward details. All fields are private
 * with getters only, so values come from reflective parsing, and the getters keep the snake_case
 * of the JSON keys, such as getReward_type.
 */
package com.fenlenor.android.model;

public class Goal {

    private int id;
    private String title;
    private String desc;
    private int from;
    private int to;
    /**
     * Stored exactly as sent; no getter derives it from progress, from or to.
     */
    private int percentage;
    private int progress;
    private String reward_type;
    private String reward_title;
    private int reward_value;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    public int getProgress() {
        return progress;
    }

    public int getPercentage() {
        return percentage;
    }

    public String getReward_type() {
        return reward_type;
    }

    public String getReward_title() {
        return reward_title;
    }

    public int getReward_value() {
        return reward_value;
    }
}
