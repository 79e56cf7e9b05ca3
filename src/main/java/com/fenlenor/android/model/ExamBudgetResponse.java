/*
 * Exam-budget view parsed by Gson. It holds a state, the current exam window, a status breakdown,
 * readiness evidence, the next action, a stage list, per-subject topics, and route choices with
 * budget previews. ExamRouteChoiceResponse reuses RouteChoices from here, so changes to that
 * nested class affect both replies.
 */
package com.fenlenor.android.model;

import java.util.List;

public class ExamBudgetResponse {
    public String state;
    public Exam exam;
    public Breakdown breakdown;
    public LearnerSelection learner_selection;
    public NextAction next_action;
    public ReadinessEvidence readiness_evidence;
    public RouteChoices route_choices;
    public List<Stage> stages;
    public List<Subject> subjects;

    /**
     * Inside this file, this nested Exam shadows the package's Exam class; the two are separate
     * types with different fields.
     */
    public static class Exam {
        public String exam_window_id;
        public String provider_key;
        public String provider_title;
        public String exam_date;
        public int stage_number;
        public String title;
        public int days_since;
        public int days_remaining;
        public int estimated_minutes_remaining;
        public String readiness_basis;
        /**
         * Boxed so that a missing or null readiness_percent stays null instead of 0, unlike
         * Subject.readiness_percent, which is an int.
         */
        public Integer readiness_percent;
        public String mastery_basis;
        public boolean readiness_available;
        public String view_state;
    }

    /**
     * Four independent int counters, each reading 0 when its key is missing.
     */
    public static class Breakdown {
        public int learning;
        public int ready;
        public int review;
        public int not_started;
    }

    public static class Stage {
        public int stage_number;
        public String title;
        public String exam_date;
        public String temporal_state;
        public String exam_window_id;
        public String state;
    }

    public static class Subject {
        public String subject_key;
        public String title;
        /**
         * A primitive, so a missing value reads as 0 and cannot be told apart from a real 0
         * percent.
         */
        public int readiness_percent;
        public int ready_count;
        public int total_count;
        public List<Topic> topics;
    }

    public static class Topic {
        public String concept_key;
        public String title;
        public String status;
        public int mastery_percent;
        public String priority;
        public boolean limited_scope;
        public String last_activity_at;
        public int evidence_count;
        public String cta;
        /**
         * A Boolean, so null means the key was absent, which is separate from false.
         */
        public Boolean evidence_available;
    }

    public static class NextAction {
        public String concept_key;
        public String title;
        /**
         * The range is given as two ints, and both read 0 when missing.
         */
        public int estimated_minutes_min;
        public int estimated_minutes_max;
        public String estimation_model;
        public String reason;
        public String cta;
    }

    public static class LearnerSelection {
        public boolean personal_budget_complete;
    }

    public static class ReadinessEvidence {
        /**
         * Boxed here but primitive in LearnerSelection, so this copy is null when the key is
         * absent while the other reads false.
         */
        public Boolean personal_budget_complete;
        public int required_concepts;
        public int assessed_concepts;
        public int unassessed_concepts;
        /**
         * Nullable, unlike the other three concept counts, which read 0 when missing.
         */
        public Integer limited_scope_concepts;
        public String last_evidence_at;
        public String basis;
        public String evaluated_at;
    }

    public static class RouteChoices {
        public String exam_window_id;
        public String revision;
        public int unsupported_count;
        public String notice;
        public List<ChoiceGroup> groups;
    }

    public static class ChoiceGroup {
        public String id;
        public String title;
        public String selection_status;
        public String selected_option_id;
        public List<ChoiceOption> options;
        /**
         * Null when the server sends no recommendation object; no_recommendation_reason is a
         * separate string field.
         */
        public Recommendation recommendation;
        public String no_recommendation_reason;
    }

    public static class Recommendation {
        public String option_id;
        public List<String> reasons;
        public String basis;
    }

    public static class ChoiceOption {
        public String id;
        public String title;
        public String summary;
        public int concept_count;
        public boolean available;
        public BudgetPreview budget_preview;
    }

    public static class BudgetPreview {
        public List<BudgetRange> ranges;
        public List<BudgetConcept> concepts;
        public boolean confirmed;
    }

    public static class BudgetRange {
        public String grade_level_key;
        public String book_title;
        /**
         * Both page bounds are boxed, so either one can be null independently of the other.
         */
        public Integer page_from;
        public Integer page_to;
        public String source_text;
    }

    public static class BudgetConcept {
        public String concept_key;
        public String title;
        public boolean limited_scope;
    }
}
