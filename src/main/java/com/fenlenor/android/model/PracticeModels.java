/*
 * Gson models for practice. A session holds its questions and running counts. Each answer returns
 * an AnswerResult with the graded detail, the updated session and the wallet. Hints come back as
 * HintResult, and Summary reports totals. Question adds two helpers: optionKeys lists option keys
 * in order, and reportableQuestionId picks which id to report.
 */
package com.fenlenor.android.model;

import java.util.List;

public class PracticeModels
{
    public static class Session
    {
        public String practice_session_id;
        public String exam_window_id;
        public String status;
        public int current_index;
        public int correct_count;
        public int wrong_count;
        public List<String> topic_keys;
        public List<Question> questions;
        /**
         * A Boolean, so it stays null when the key is absent.
         */
        public Boolean hearts_blocked;
        public String completed_at;
    }

    public static class Question
    {
        public String question_id;
        public String source_question_id;
        public String subject_key;
        public String topic_key;
        public String exam_technique;
        public String stem;
        public Media stem_image;
        public int time_limit_seconds;
        public List<Option> options;
        public String display_token;

        public String[] optionKeys()
        {
            // A missing option list gives an empty array, never null.
            if (options == null) return new String[0];
            String[] keys = new String[options.size()];
            // Positions match options, so a null option leaves null at its index. For example,
            // options A, null, C give "A", null, "C".
            for (int i = 0; i < options.size(); ++i) keys[i] = options.get(i) != null ? options.get(i).key : null;
            return keys;
        }

        /** The source question id when set, otherwise the question id. */
        public String reportableQuestionId()
        {
            // An empty source id counts as unset. Example: source "" with question_id "q1" gives
            // "q1", and source "s7" gives "s7".
            return source_question_id == null || source_question_id.isEmpty() ? question_id : source_question_id;
        }
    }

    public static class Option
    {
        public String key;
        public String text;
        public Media image;
    }

    public static class Media
    {
        public String url;
        public String alt;
    }

    public static class AnswerResult
    {
        public boolean accepted;
        public AnswerDetail answer;
        public Session session;
        public Wallet wallet;
        public String reason;
    }

    public static class AnswerDetail
    {
        public String question_id;
        public String correct_option_key;
        public String selected_option_key;
        public boolean is_correct;
        public Diagnosis diagnosis;
        public String misconception_detected;
        public WorkedSolution solution;
        public String explanation;
    }

    public static class Wallet
    {
        public int balance;
        public int daily_quota;
        public String next_refill_at;
        public boolean has_infinite;
    }

    public static class HintResult
    {
        public String question_id;
        public Hint hint;

        public static class Hint
        {
            public String hint_id;
            public String title;
            public String body;
            public boolean reveals_answer;
            /**
             * Both are ints and read 0 when absent.
             */
            public int hint_level;
            public int max_hint_level;
        }
    }

    public static class Summary
    {
        public String practice_session_id;
        public int question_count;
        public int answered_count;
        public int correct_count;
        public int wrong_count;
        /**
         * accuracy_percent is a double, and the elapsed times are longs in milliseconds.
         */
        public double accuracy_percent;
        public int xp_earned;
        public long total_elapsed_ms;
        public long average_elapsed_ms;
        public String status;
    }
}
