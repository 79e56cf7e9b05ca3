/*
 * Gson response shapes for the adaptive study flow. StudyNext is the envelope around one study
 * reply and nests the Step to show, the AnswerResult or LastAnswer for the previous answer,
 * running SessionStats and Progress, a heart wallet and a streak update. A Step can hold a
 * question or teaching material, such as a WorkedExample or a Repair, together with Narration and
 * ranking scores. Primitive fields read 0 or false when a key is absent, while object fields stay
 * null, so nested objects need null checks before use.
 */
package com.fenlenor.android.model;

import com.google.gson.JsonObject;

import java.util.List;

public class StudyModels {

    public static class StudyNext {
        public boolean accepted;
        /** resolvedStep() prefers current_step and falls back to step. */
        public Step current_step;
        public Step step;
        /**
         * If only step is sent, step is returned; if both are sent, current_step wins; if neither
         * is sent, the result is null.
         */
        public Step resolvedStep() { return current_step != null ? current_step : step; }
        public String status;
        public boolean idempotent_replay;
        public SessionStats session_stats;
        /**
         * Kept as a raw JsonObject, so its keys are not bound to any class here. Step carries a
         * separate session_state of its own.
         */
        public JsonObject session_state;

        /**
         * Boxed, so an absent key stays null and can be told apart from an explicit false.
         */
        public Boolean hearts_blocked;

        public String study_session_id;

        public String reason;
        public AnswerResult answer_result;
        public boolean created;
        public int prepared_candidate_count;
        public List<PracticeModels.Question> next_questions;
        public HeartWallet wallet;

        public LastAnswer last_answer;
        public Progress progress;
        public String topic_completed;
        public boolean resumed;
        public StreakAfterFinish streak;
        public int streak_celebration;
    }

    public static class Step {
        public String type;
        public String reason_code;
        public String rationale;
        public boolean continues_focus;
        public WorkedExample worked_example;
        public Repair repair;
        public String subject_key;
        public String concept_key;
        public String concept_name;
        public int concept_mastery_percent;
        public String action;
        public PracticeModels.Question question;
        /**
         * These doubles read 0.0 when absent, so a real score of 0 cannot be told apart from a
         * missing one.
         */
        public double horizon_fit;
        public double exam_relevance;
        public double score;
        public Narration narration;
        public JsonObject session_state;
    }

    public static class WorkedExample {
        public String example_id;
        public String concept_key;
        public String title;
        public String intro;
        public List<WorkedExampleStep> steps;
        public String takeaway;
    }

    public static class WorkedExampleStep {
        public int step_index;
        public String title;
        public String body;
    }

    public static class Repair {
        public String misconception_key;
        public String source;
        /**
         * severity and confidence are plain doubles, and no range is enforced in this class.
         */
        public double severity;
        public double confidence;
        public String title;
        public String intro;
        public String confront;
        public String contrast;
        public String correction;
        public ReProbe re_probe;
    }

    public static class ReProbe {
        public String question_id;
        public String coverage;
        public boolean is_targeted;
        public String note;
    }

    public static class Narration {
        public String headline;
        public String why;
        public String benefit;
    }

    public static class SessionStats {
        public int answered;
        public int correct;
        public int topics_completed;
        public int mastery_gained;
        public List<ConceptGain> concepts;
    }

    public static class ConceptGain {
        public String concept_key;
        public String name;
        public int delta;
        public int mastery_before;
        public int mastery_after;
    }

    public static class StreakAfterFinish {
        public int current_days;
        public int longest_days;
        public String date;
        public boolean newly_counted;
        public boolean counted_today;
    }

    public static class LastAnswer {
        public String question_id;
        public String concept_key;
        public String selected_option_key;
        public boolean is_correct;
        public double mastery;
        public String misconception_detected;
        public String correct_option_key;
        public String explanation;
        public WorkedSolution solution;
        public Diagnosis diagnosis;
    }

    /**
     * Shares explanation, misconception_detected, solution and diagnosis with LastAnswer. One
     * StudyNext can carry both, in answer_result and last_answer.
     */
    public static class AnswerResult {
        public boolean accepted;
        public int score_delta;
        public String correctness;
        public String explanation;
        public String misconception_detected;
        public WorkedSolution solution;
        public Diagnosis diagnosis;
        public NextAction next_action;
    }

    public static class NextAction {
        public String type;
        public String concept_key;
    }

    /**
     * Counts read 0 when absent. Nothing here keeps answered_count equal to correct_count plus
     * wrong_count.
     */
    public static class Progress {
        public int answered_count;
        public int correct_count;
        public int wrong_count;
        public double consolidation_progress;
    }
}
