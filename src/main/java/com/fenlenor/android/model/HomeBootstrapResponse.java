/*
 * Home-screen bootstrap snapshot parsed by Gson. It covers the user summary, top-bar counters,
 * exam context, study direction, the current home decision, league context, cards, feedback
 * prompts, release gate, telemetry settings and launcher identity. Boxed fields (Integer, Boolean)
 * stay null when a key is missing, while primitives fall back to 0 or false, so null checks must
 * follow the declared type. Cta.target is read through a custom adapter factory instead of plain
 * field mapping.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.JsonAdapter;

import java.util.List;

public class HomeBootstrapResponse {
    public boolean success;
    public Data data;

    public static class Data {
        public String generated_at;
        public UserSummary user_summary;
        public TopBar top_bar;
        public ExamContext exam_context;
        public StudyDirection study_direction;
        public HomeDecision home_decision;
        public LeagueContext league_context;
        public HomeCard primary_action;
        public String primary_action_state;
        public HomeCard primary_card;
        public List<HomeCard> available_cards;
        public FeedbackPrompts feedback_prompts;
        public ClientRelease client_release;
        public TelemetryConfig telemetry;
        public TelemetryConfig telemetry_config;
        public LauncherIdentity launcher_identity;
        /**
         * Has no SerializedName, so this camelCase name is itself the JSON key.
         */
        public String localProfileCacheRevision;
        // Elapsed-realtime timestamp of when this snapshot was received; not serialized.
        public transient long receivedElapsedRealtimeMillis;

        /**
         * Prefers telemetry and falls back to telemetry_config. It returns null when both are
         * missing, so callers must check for null.
         */
        public TelemetryConfig getTelemetryConfig() {
            return telemetry != null ? telemetry : telemetry_config;
        }
    }

    public static class LauncherIdentity {
        public String key;
        public boolean enabled;
        public String reason_code;
        public String evaluated_at;
        public String valid_until;
        public String policy_version;
        /**
         * Whole hours as an int; 0 when the key is missing.
         */
        public int minimum_client_hold_hours;
    }

    public static class TelemetryConfig {
        public Boolean analytics_enabled;
        public Boolean crash_enabled;

        public String analytics_provider;

        public String crash_provider;

        public String fallback_provider;

        public Boolean send_to_both;
    }

    public static class ClientRelease {
        public boolean required;
        public String title;
        public String message;
        public String store_url;
        public String latest_version;
        /**
         * Version codes are ints that read 0 when missing; this model does not compare them with
         * anything itself.
         */
        public int latest_version_code;
        public int min_version_code;
        public String grace_ends_at;
        public boolean active;
    }

    public static class FeedbackPrompts {
        public StoreRating store_rating;
        public SatisfactionRating satisfaction_rating;
    }

    public static class SatisfactionRating {
        public boolean eligible;
        public List<Integer> scale;
        /**
         * Boxed, so it is null when no threshold is sent rather than 0.
         */
        public Integer reason_required_below;
    }

    public static class StoreRating {
        public boolean eligible;
        public String reason;
    }

    public static class HomeDecision {
        public String decision_id;
        public String state;
        public String card_key;
        public HomeCard card;
        /**
         * policy_version is an int here but a String in LauncherIdentity.
         */
        public int policy_version;
        public int schema_version;
        public String expires_at;
        public boolean can_defer;
    }

    /**
     * Uses the same HomeCard type as HomeDecision.card, paired with an accepted flag and a state.
     */
    public static class DecisionFeedback {
        public boolean accepted;
        public HomeCard card;
        public String state;
    }

    public static class StudyDirection {
        public String headline;
        public String benefit;
        public String source;
        public String reason_code;
        public String subject_title;
        public String subject_key;
        public String topic_title;
        public String concept_key;
        public String why;
    }

    public static class StudyRationale {
        public String concept_key;
        public String kind;
        public String state;
        public String why;
        public String benefit;
        public String source;
        public String decision_id;
    }

    public static class LeagueContext {
        public String league_id;
        public Integer current_rank;
        /**
         * Boxed, so null means no value was sent, which is distinct from a rank change of 0.
         */
        public Integer rank_delta_since_yesterday;
        public String ends_at;
    }

    public static class HomeCard {
        public String type;
        public String algorithm_action;
        public String basis;
        /**
         * A primitive, so it reads 0 when missing; this model does no sorting by it.
         */
        public int priority;
        public String title;
        public String body;
        public String benefit;
        public String reason_code;
        public List<String> supporting_facts;
        /**
         * Boolean rather than boolean, so null, true and false are three separate states.
         */
        public Boolean reason_evidence_available;
        public boolean can_dismiss;
        public Cta cta;
        public CardPresentation presentation;
        public String subject_title;
        public String topic_title;
        public Integer due_count;
        public String resume_state;
    }

    public static class Cta {
        public String label;
        public String action;
        @JsonAdapter(HomeCardTargetAdapterFactory.class)
        public Target target;
    }

    public static class CardPresentation {
        public String variant;
        public String eyebrow;
        public int version;
    }

    /**
     * Every id is a String that stays null when its key is missing.
     */
    public static class Target {
        public String concept_key;
        public String practice_session_id;
        public String exam_window_id;
        public String league_id;
        public String study_session_id;
    }

    public static class TopBar {
        public Streak streak;
        public Hearts hearts;
        public Readiness readiness;
    }

    public static class Streak {
        /**
         * Boxed, so an absent streak count is null rather than 0, while longest_days is a
         * primitive and reads 0.
         */
        public Integer current_days;
        public int longest_days;
        public String label;
        public Integer milestone_today;
        public Boolean counted_today;
        public String last_activity_on;
    }

    public static class Hearts {
        /**
         * count is boxed here, as in HeartWallet.count, while is_infinite is a primitive that
         * reads false when missing.
         */
        public Integer count;
        public boolean is_infinite;
        public Integer balance_cap;
        public Integer daily_quota;
        public Boolean can_continue;
    }

    public static class Readiness {
        public Integer percent;
        public Integer days_to_exam;
        public String category;
    }

    public static class UserSummary {
        public String id;
        public String first_name;
        public String display_name;
        public String avatar_url;
        public String onboarding_status;
    }

    public static class ExamContext {
        public UpcomingExam upcoming_exam;
        public TrialExamProvider trial_exam_provider;
    }

    public static class UpcomingExam {
        public String title;
        public String exam_date;
        /**
         * Both are boxed, so a missing stage number or day count stays null instead of 0.
         */
        public Integer stage_number;
        public Integer days_remaining;
        public String switches_at;
    }

    public static class TrialExamProvider {
        public String key;
        public String title;
        public String icon_url;
    }
}
