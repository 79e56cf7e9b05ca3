/*
 * Gson models for a placement step reply. data carries the raw placement state, the step and the
 * last answer's result. A step holds a question, a summary with overall and per-subject ability,
 * and a done flag.
 */
package com.fenlenor.android.model;

import com.google.gson.JsonObject;

import java.util.List;

public class PlacementResponse
{
    public boolean success;
    public Data data;

    public static class Data
    {
        /**
         * Kept as an untyped JsonObject, so any keys pass through without a model class.
         */
        public JsonObject placement_state;
        public Step step;
        public LastAnswer last_answer;
    }

    public static class Step
    {
        public Question question;
        public Summary summary;
        /**
         * Reads false when the key is absent.
         */
        public boolean done;
    }

    public static class Question
    {
        public String question_id;
        public String subject_key;
        public String topic_key;
        public String stem;
        /**
         * Images reuse PracticeModels.Media, which has a url and alt text.
         */
        public PracticeModels.Media stem_image;
        /**
         * Reads 0 when absent.
         */
        public int time_limit_seconds;
        public List<Option> options;
        public String display_token;
    }

    public static class Option
    {
        public String key;
        public String text;
        public PracticeModels.Media image;
    }

    public static class Summary
    {
        public int items_total;
        public double overall_ability;
        public List<SubjectAbility> subjects;
    }

    public static class SubjectAbility
    {
        public String subject_key;
        public double ability;
        public String level;
        public double accuracy;
        public int correct;
        public int items;
    }

    public static class LastAnswer
    {
        public boolean is_correct;
        public String correct_option_key;
        public String subject_key;
        public String concept_key;
    }
}
