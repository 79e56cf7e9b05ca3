/*
 * Chooses which home card to show from a bootstrap payload and supplies the checks and time
 * arithmetic around that choice. When a home_decision is present it is the only source: it must
 * pass isDecisionValid against the caller's clock, and its card must pass hasValidAction. Without
 * a home_decision, selectActiveCard walks the legacy fields in a fixed priority order and builds
 * cards with fixed copy where needed. parseTimestamp serves both decision expiry and
 * resolveServerTime.
 */
package com.fenlenor.android.util;

import com.fenlenor.android.model.HomeBootstrapResponse;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Resolves the active card from a verified Home Decision Contract.
 */
public abstract class HomeCardResolver {

    public static HomeBootstrapResponse.HomeCard selectActiveCard(HomeBootstrapResponse.Data data, long localNowMillis) {
        if (data == null) return null;
        if (data.home_decision == null) {
            // Once primary_action_state is set, it decides alone. Any state other than ready, or a
            // non-actionable primary_action, yields null without trying the later fallbacks.
            if (data.primary_action_state != null) {
                return "ready".equals(data.primary_action_state)
                    && CardActionValidator.isActionableCard(data.primary_action)
                    ? data.primary_action
                    : null;
            }
            HomeBootstrapResponse.HomeCard primary = data.primary_card;
            if (primary != null
                && primary.cta != null
                && ("resume_study".equals(primary.cta.action)
                    || "resume_practice".equals(primary.cta.action))) {
                // A resume card that fails validation, e.g. resume_study with no study_session_id,
                // ends the search with null instead of falling through to study_direction.
                return CardActionValidator.isActionableCard(primary) ? primary : null;
            }
            HomeBootstrapResponse.StudyDirection direction = data.study_direction;
            if (direction != null
                && CardActionValidator.isNotBlank(direction.concept_key)
                && CardActionValidator.isNotBlank(direction.reason_code)) {
                // Builds a card from study_direction with fixed copy, a start_recommended_practice
                // CTA and reason_evidence_available set to FALSE. If it fails validation, the
                // search continues with the next source.
                HomeBootstrapResponse.HomeCard studyCard =
                    new HomeBootstrapResponse.HomeCard();
                studyCard.type = "next_best_action";
                studyCard.title = "قدم بعدیِ یادگیری";
                studyCard.body = "توضیح قابل اتکای این پیشنهاد هنوز دریافت نشده است.";
                studyCard.topic_title = direction.topic_title;
                studyCard.subject_title = direction.subject_title;
                studyCard.reason_evidence_available = Boolean.FALSE;
                studyCard.reason_code = direction.reason_code;
                studyCard.basis = direction.source;
                HomeBootstrapResponse.Cta studyCta = new HomeBootstrapResponse.Cta();
                studyCard.cta = studyCta;
                studyCta.action = "start_recommended_practice";
                studyCta.label = "\u0627\u062f\u0627\u0645\u0647\u0654 \u06cc\u0627\u062f\u06af\u06cc\u0631\u06cc";
                studyCta.target = new HomeBootstrapResponse.Target();
                studyCard.cta.target.concept_key = direction.concept_key;
                if (CardActionValidator.isActionableCard(studyCard)) {
                    return studyCard;
                }
            }
            // Legacy review card with complete copy is shown as-is.
            if (primary != null
                && "review_due".equals(primary.type)
                && primary.cta != null
                && "open_review".equals(primary.cta.action)
                && CardActionValidator.isNotBlank(primary.title)
                && CardActionValidator.isNotBlank(primary.cta.label)
                && CardActionValidator.isNotBlank(primary.body)) {
                // Only title, label and body are checked here. The basis and due_count rules that
                // isActionableCard applies to open_review are not enforced.
                return primary;
            }
            if (CardActionValidator.isActionableCard(primary)
                && "start_recommended_practice".equals(primary.cta.action)) {
                // Copies display fields into a new card with a fixed title and body. The CTA
                // object is shared with primary rather than copied, so a change to one shows in
                // the other.
                HomeBootstrapResponse.HomeCard card =
                    new HomeBootstrapResponse.HomeCard();
                card.type = primary.type;
                card.title = "قدم بعدیِ یادگیری";
                card.body = "توضیح قابل اتکای این پیشنهاد هنوز دریافت نشده است.";
                card.topic_title = primary.topic_title;
                card.subject_title = primary.subject_title;
                card.reason_code = primary.reason_code;
                card.basis = primary.basis;
                card.reason_evidence_available = Boolean.FALSE;
                card.cta = primary.cta;
                return card;
            }
            return null;
        }
        // An invalid or expired decision yields null; the legacy fields are not used as a
        // fallback.
        HomeBootstrapResponse.HomeDecision decision = data.home_decision;
        return isDecisionValid(decision, localNowMillis) && hasValidAction(decision.card)
            ? decision.card
            : null;
    }

    /**
     * Only a card that passes hasValidAction through the secondary action list can be deferred:
     * not the core actions of isActionableCard, not replan_study and not heart_blocked. decision
     * and decision.card are already non-null here, because the earlier checks reject null.
     */
    public static boolean isDeferrable(HomeBootstrapResponse.HomeDecision decision,
                                       long localNowMillis) {
        return isDecisionValid(decision, localNowMillis)
            && decision.can_defer
            && hasValidAction(decision.card)
            && !CardActionValidator.isActionableCard(decision.card)
            && !"replan_study".equals(
                decision.card.cta != null ? decision.card.cta.action : null
            )
            && !"heart_blocked".equals(decision.card.type);
    }

    /**
     * When a decision exists the check is strict: both ids must be non-blank and equal. Otherwise
     * a blank id on either side passes. For example, userId u1 with no user_summary matches a
     * legacy payload but not a decision payload.
     */
    public static boolean matchesUser(HomeBootstrapResponse.Data data, String userId) {
        if (data == null) return false;
        String decisionUserId = data.user_summary != null ? data.user_summary.id : null;
        return data.home_decision != null
            ? isNotBlank(userId) && userId.equals(decisionUserId)
            : !isNotBlank(userId)
                || !isNotBlank(decisionUserId)
                || userId.equals(decisionUserId);
    }

    public static boolean isDecisionValid(HomeBootstrapResponse.HomeDecision decision,
                                          long localNowMillis) {
        // Cheap field checks come first. The length check of 36 rejects short forms such as
        // 1-2-3-4-5 before UUID parsing.
        if (decision == null
            || decision.schema_version != 1
            || decision.policy_version < 1
            || decision.decision_id == null
            || decision.decision_id.length() != 36
            || !isNotBlank(decision.card_key)
            || !("ready".equals(decision.state)
                || "unavailable".equals(decision.state)
                || "refreshing".equals(decision.state))) {
            return false;
        }
        // UUID.fromString may accept non-canonical text, so its toString must match the input
        // ignoring case. Text it cannot parse throws IllegalArgumentException and is rejected.
        try {
            // decision_id must be a canonical UUID string (case-insensitive).
            if (!UUID.fromString(decision.decision_id).toString()
                .equalsIgnoreCase(decision.decision_id)) {
                return false;
            }
        } catch (IllegalArgumentException ignored) {
            return false;
        }
        // Expiry is strict: an expires_at equal to localNowMillis is already invalid. A negative
        // clock or an unparsable expires_at also rejects the decision.
        Long expiresAt = parseTimestamp(decision.expires_at);
        return expiresAt != null && expiresAt > localNowMillis && localNowMillis >= 0;
    }

    /**
     * Accepts every card that isActionableCard accepts, then a fixed list of secondary actions
     * that need only a title and label. replan_study also needs both a session id and a concept
     * id; any other action fails.
     */
    public static boolean hasValidAction(HomeBootstrapResponse.HomeCard card) {
        if (CardActionValidator.isActionableCard(card)) return true;
        if (card == null || !isNotBlank(card.title)
            || card.cta == null || !isNotBlank(card.cta.label)) {
            return false;
        }
        String action = card.cta.action != null ? card.cta.action : "";
        switch (action) {
            case "open_weekly_report":
            case "open_subscription_packages":
                return true;
            case "open_profile":
            case "open_streak":
            case "open_messages":
            case "open_leagues":
            case "open_competition":
            case "find_classmates":
            case "invite_friends":
            case "open_exam_budget":
            case "open_contact_discovery":
            case "open_bazaar_auto_update":
            case "open_app_update":
            case "rate_app":
            case "retry_home":
            case "request_notification_permission":
            case "open_settings":
            case "submit_satisfaction":
            case "pin_widget": {
                return true;
            }
            case "replan_study": {
                return card.cta.target != null
                    && isNotBlank(card.cta.target.study_session_id)
                    && isNotBlank(card.cta.target.concept_key);
            }
            default:
                return false;
        }
    }

    /**
     * Checks the whole string's shape: seconds precision, an optional fraction of 1 to 6 digits,
     * and a Z or ±hh:mm zone. Other offset forms such as +hhmm fail.
     */
    private static final String LONG_EDGE_REGEX =
        "[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}(?:\\.[0-9]{1,6})?(?:Z|[+-][0-9]{2}:[0-9]{2})";

    public static Long parseTimestamp(String timestamp) {
        if (timestamp == null || !timestamp.matches(LONG_EDGE_REGEX)) return null;
        // The format pattern has no fractional field, so the fraction is dropped and sub-second
        // precision is lost; for example, .123456Z becomes Z.
        String normalized = timestamp.replaceFirst("\\.[0-9]{1,6}(?=Z|[+-])", "");
        // Created on each call, because SimpleDateFormat instances are not thread-safe. XXX
        // accepts both Z and ±hh:mm.
        SimpleDateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            Locale.US
        );
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date parsed = format.parse(normalized, position);
        // Parsing is strict, and the ParsePosition check also rejects any trailing text the
        // formatter did not consume.
        return parsed != null && position.getIndex() == normalized.length()
            ? parsed.getTime()
            : null;
    }

    /**
     * เวลา server ปัจจุบันสำหรับ decision เดียว = `generated_at` + ระยะ monotonic
     * นับจาก payload ถูกรับ. ระยะเวลาเครื่องเดินจริงเท่านั้น; รีบูตให้ fallback เวลาสม่ำเสมอ.
     */
    public static long resolveServerTime(HomeBootstrapResponse.Data data,
                                         long systemCurrentTimeMillis,
                                         long localElapsedRealtimeMillis) {
        // Falls back to the system clock when data is missing or the receive time was never
        // recorded (0 or less). It also falls back when the local elapsed value is below the
        // receive time, which would make the elapsed span negative.
        long receiveTime = data != null ? data.receivedElapsedRealtimeMillis : 0L;
        if (data == null
            || receiveTime <= 0L
            || localElapsedRealtimeMillis < receiveTime) {
            return systemCurrentTimeMillis;
        }
        Long generatedAt = parseTimestamp(data.generated_at);
        long elapsedSinceReceive = localElapsedRealtimeMillis - receiveTime;
        // Also falls back when generated_at is missing, is negative, or would overflow once the
        // span is added. Example: generated_at parsing to T, received at elapsed 5000, with now at
        // 8000, gives T + 3000.
        if (generatedAt == null
            || generatedAt < 0
            || generatedAt > Long.MAX_VALUE - elapsedSinceReceive) {
            return systemCurrentTimeMillis;
        }
        return generatedAt + elapsedSinceReceive;
    }

    public static boolean isNotBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
