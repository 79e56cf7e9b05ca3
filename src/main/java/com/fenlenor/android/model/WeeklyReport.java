/*
 * Gson shape for the weekly report: headline and week label, a readiness direction, a focus
 * suggestion with its action label, one Day per listed date, answer and concept counts, topics
 * that grew stronger, exam info and a prebuilt Share block.
 */
package com.fenlenor.android.model;

import java.util.List;

public class WeeklyReport {
    /**
     * available and state are both read from the response, and nothing in this class derives one
     * from the other.
     */
    public boolean available;
    public String state;
    public String scene;
    public Headline headline;
    public Week week;
    public Readiness readiness;
    /**
     * Integer, so a missing previous week stays null, while studied_days is an int and reads 0
     * when absent.
     */
    public Integer previous_studied_days;
    public Focus focus;
    public List<Day> days;
    public Stats stats;
    public String days_line;
    public String previous_line;
    public List<Topic> stronger;
    public Share share;
    public int studied_days;
    public Exam exam;

    public static class Share {
        public String title;
        public String days_line;
        public List<String> topics;
        public String topics_title;
        public String footer;
        public String text;
    }

    public static class Week {
        public String start;
        public String end;
        public String label;
    }

    public static class Headline {
        public String title;
        public String body;
    }

    public static class Readiness {
        public String direction;
        public String line;
    }

    public static class Stats {
        public int answers;
        public int concepts;
    }

    public static class Focus {
        public String kind;
        public String title;
        public String line;
        public String cta_label;
        public String study_session_id;
        public String concept_key;
        public String subject;
    }

    public static class Exam {
        public String kind;
        /**
         * Integer for the same reason: an absent stage stays null instead of 0.
         */
        public Integer stage_number;
        public String title;
        public String date;
        public String line;
    }

    public static class Topic {
        public String concept_key;
        public String title;
        public String subject;
        /**
         * Doubles that read 0.0 when absent. No order between before and after is enforced here.
         */
        public double before;
        public double after;
        public String level;
    }

    public static class Day {
        public String date;
        public String weekday;
        public String label;
        public boolean studied;
        /**
         * Independent booleans that each read false when absent, so one day can be both today and
         * studied.
         */
        public boolean exam;
        public boolean today;
        public boolean future;
    }
}
