/*
 * Per-question review of a competition match as parsed by Gson: stem, options, correct option key,
 * explanation, and both players' answers. Each Item also carries a Diagnosis, a WorkedSolution and
 * exam_technique text.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompetitionReviewResponse {
    public List<Item> items;

    public static class Item {
        @SerializedName("question_id")
        public String questionId;

        public String stem;

        public List<Option> options;

        @SerializedName("correct_option_key")
        public String correctOptionKey;

        public String explanation;

        public Diagnosis diagnosis;

        /**
         * me and opponent share the Answer shape. A missing is_correct key reads as false, while a
         * missing answer object leaves the field null.
         */
        public Answer me;
        public Answer opponent;

        public WorkedSolution solution;

        public String exam_technique;
    }

    public static class Answer {
        @SerializedName("selected_option_key")
        public String selectedOptionKey;

        @SerializedName("is_correct")
        public boolean isCorrect;
    }

    public static class Option {
        public String key;
        public String text;
    }
}
