/*
 * Gson models for a student's learning path. Path holds the current session card, readiness with
 * its components and evidence, a list of recommended concepts and a mastery summary.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

public class LearningPathModels
{
    public static class Path
    {
        public String grade_level_key;
        public String academic_field_key;
        public CurrentSession current_session;
        public Readiness readiness;
        public java.util.List<RecommendedConcept> recommended_next;
        public Summary summary;
        /**
         * Gson skips transient fields, so fromNetwork is never filled from or written to JSON and
         * stays false unless code sets it.
         */
        public transient boolean fromNetwork;
    }

    public static class CurrentSession
    {
        public String type;
        public String eyebrow;
        public String title;
        public String body;
        public String action;
        public String cta_label;
        public String resume_state;
        public String concept_key;
        public Presentation presentation;
        public String study_session_id;
        /**
         * Filled from the topic_title key or, when that is absent, from name. If both appear, Gson
         * keeps the last one read.
         */
        @SerializedName(alternate = "name", value = "topic_title") public String topic_title;
    }

    public static class Presentation { public String eyebrow; }

    public static class Readiness
    {
        /**
         * These boxed Integers stay null when a key is absent, unlike the int counts in Summary,
         * which default to 0.
         */
        public Integer percent;
        public String category;
        public Integer days_to_exam;
        public Components components;
        public ExamBudgetResponse.ReadinessEvidence evidence;
    }

    public static class Components
    {
        public Integer coverage_percent;
        public Integer covered_count;
        public Integer required_count;
        public Integer knowledge_percent;
        public Integer memory_percent;
    }

    public static class Summary
    {
        public int total_concepts;
        public int untouched;
        public int developing;
        public int weak;
        public int strong;
        public double average_mastery;
        public double coverage_percent;
    }

    public static class RecommendedConcept
    {
        public String concept_key;
        public String subject_key;
        public String name;
        /**
         * mastery and open_session are boxed, so absence reads as null, while priority_score
         * defaults to 0.0.
         */
        public Double mastery;
        public String priority;
        public String reason;
        public String action;
        public double priority_score;
        public Boolean open_session;
    }
}
