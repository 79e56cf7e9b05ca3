/*
 * Review-session models that mirror the practice shapes: a Session with counters, a status and
 * Items, each Item with options, an AnswerResult carrying a nested Session and an AnswerDetail,
 * and a Due list of items.
 */
package com.fenlenor.android.model;

import java.util.List;

public class ReviewModels {

    public static class Session {
        public String review_session_id;
        public String status;
        public int current_index;
        public int correct_count;
        public int wrong_count;
        public List<Item> items;
        public String completed_at;
        /**
         * Boxed, so it may be null as well as true or false.
         */
        public Boolean hearts_blocked;
    }

    public static class Item {
        public String review_item_id;
        public String question_id;
        public String prompt;
        public List<Option> options;
        public int time_limit_seconds;
        public String subject_key;
        public String concept_key;
        public String display_token;
        public String source;
    }

    public static class Option {
        public String key;
        public String text;
    }

    public static class AnswerResult {
        public boolean accepted;
        public String reason;
        public Session session;
        public AnswerDetail answer;
    }

    public static class AnswerDetail {
        public String review_item_id;
        public boolean is_correct;
        public String selected_option_key;
        public String correct_option_key;
        public String explanation;
        public String misconception_detected;
        public Diagnosis diagnosis;
    }

    /**
     * Holds only a list of items, with no session id or counters.
     */
    public static class Due {
        public List<Item> items;
    }
}
