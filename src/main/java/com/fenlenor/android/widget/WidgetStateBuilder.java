/*
 * Turns sign-in state, a home bootstrap payload, readiness, streak data and daily signals into a
 * WidgetSummary for a home-screen widget. buildSnapshot fills the card copy, readiness percent,
 * rest-time flag and exam labels, but only from a bootstrap generated within the last 30 minutes.
 * It then picks a mood with resolveMood and passes it to applyMood. applyMood picks a day-rotated
 * image variant and the first copy row whose placeholders can all be filled, and applyCopy and
 * fillPlaceholders write that text with Persian digits. Hour checks read a Tehran calendar.
 */
package com.fenlenor.android.widget;


import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.model.LearningPathModels;
import com.fenlenor.android.util.CardActionValidator;
import com.fenlenor.android.util.ExamBudgetReadiness;
import com.fenlenor.android.util.ExamDates;
import com.fenlenor.android.util.HomeCardResolver;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class WidgetStateBuilder {

    /**
     * Signed-out users get fixed sign-in copy. Signed-in users with a null or stale bootstrap get
     * no card, readiness or exam labels, but still get a mood and a streak.
     */
    public static WidgetSummary buildSnapshot(
            boolean signedIn,
            HomeBootstrapResponse.Data bootstrap,
            LearningPathModels.Readiness readiness,
            WidgetMoodPolicy$Bamboo bamboo,
            WidgetMoodPolicy$Signals signals,
            long now,
            int deviceDayIndex
    ) {
        WidgetSummary s = new WidgetSummary();
        if (!signedIn) {
            s.appName = "یادگیری از همین‌جا";
            s.refreshHint = "برای دیدن برنامهٔ خودت وارد مروراتو شو";
            s.examPlanLabel = "مروراتو";
            s.viewInAppLabel = "ورود به حساب";
        } else if (bootstrap != null && isRecent(now, bootstrap.generated_at)) {
            // The card is kept only when the decision state is "ready" and HomeCardResolver
            // accepts it at now; otherwise card stays null and no next-step copy is written.
            boolean exactDecision = bootstrap.home_decision != null
                    && "ready".equals(bootstrap.home_decision.state)
                    && HomeCardResolver.isDecisionValid(bootstrap.home_decision, now);
            HomeBootstrapResponse.HomeCard card = exactDecision ? bootstrap.home_decision.card : null;
            // The validator's verdict stands alone, while the replan_study branch also needs
            // HomeCardResolver.hasValidAction, because && binds tighter than ||.
            boolean actionableCard = CardActionValidator.isActionableCard(card)
                    || card != null && card.cta != null && "replan_study".equals(card.cta.action)
                    && HomeCardResolver.hasValidAction(card);
            if (actionableCard) {
                String action = card.cta.action;
                // Review can come from the CTA or from algorithm_action, so a resume card flagged
                // for review gets the resume title and hint while s.review is still true.
                boolean isResume = "resume_study".equals(action) || "resume_practice".equals(action);
                boolean isReview = "open_review".equals(action)
                        || "review".equals(card.algorithm_action);
                s.review = isReview;
                s.nextStepTitle = isResume ? "ادامهٔ جلسه" : isReview ? "مرور به‌موقع"
                        : "قدم بعدیِ یادگیری";
                // A null or blank topic_title falls back to the card title.
                String topic = card.topic_title == null || card.topic_title.trim().isEmpty()
                        ? card.title : card.topic_title;
                s.appName = stripHtml(topic);
                // The card body is shown only when reason_evidence_available is TRUE and the body
                // is non-blank; a null flag counts as false.
                s.refreshHint = isResume ? "جلسهٔ ذخیره‌شده‌ات را در اپ ادامه بده"
                        : Boolean.TRUE.equals(card.reason_evidence_available)
                                && card.body != null && !card.body.trim().isEmpty()
                        ? stripHtml(card.body) : "پیشنهاد تازه را در اپ بررسی کن";
            }
            LearningPathModels.Readiness complete = readiness;
            // Readiness is shown only when the percent is in 0..100 and the evidence is
            // consistent, with at least one required and one assessed concept. It must also have
            // been evaluated within the last 30 minutes (up to 5 minutes ahead), and
            // last_evidence_at must parse to no more than 5 minutes past now.
            // personal_budget_complete must not be FALSE; null passes.
            boolean validReadiness = complete != null && complete.percent != null
                    && complete.percent >= 0 && complete.percent <= 100
                    && ExamBudgetReadiness.isEvidenceConsistent(complete.evidence)
                    && complete.evidence.required_concepts > 0
                    && complete.evidence.assessed_concepts > 0
                    && isRecent(now, complete.evidence.evaluated_at)
                    && HomeCardResolver.parseTimestamp(complete.evidence.last_evidence_at) != null
                    && !Boolean.FALSE.equals(complete.evidence.personal_budget_complete)
                    && HomeCardResolver.parseTimestamp(complete.evidence.last_evidence_at)
                    <= now + 300000L;
            s.percent = validReadiness ? complete.percent : null;
            // The category becomes the readiness category that resolveMood tests for weak
            // foundations.
            s.subtitle = validReadiness ? complete.category : null;
            Integer days = ExamDates.daysUntilExam(
                    bootstrap.exam_context == null ? null : bootstrap.exam_context.upcoming_exam, now);
            Long bootstrapAt = HomeCardResolver.parseTimestamp(bootstrap.generated_at);
            // Rest time needs a verified goal_complete card whose valid CTA opens the profile, a
            // bootstrap from the same day index as now, and a Tehran hour in the rest window. The
            // exam must also be unknown or more than one day away: days 2 passes, while 0 or 1
            // fails.
            s.restTime = card != null && "goal_complete".equals(card.type)
                    && "explicit_goal_verified_complete".equals(card.reason_code)
                    && Boolean.TRUE.equals(card.reason_evidence_available)
                    && HomeCardResolver.hasValidAction(card)
                    && "open_profile".equals(card.cta.action)
                    && bootstrapAt != null
                    && WidgetController.dayIndex(bootstrapAt)
                    == WidgetController.dayIndex(now)
                    && isTehranRestHour(now)
                    && (days == null || days > 1);
            // Rest copy overwrites any next-step copy set by an actionable card above.
            if (s.restTime) {
                s.nextStepTitle = "وقت استراحت";
                s.appName = stripHtml(card.title);
                s.refreshHint = card.body == null || card.body.trim().isEmpty()
                        ? "هدف انتخابی امروزت کامل شده است" : stripHtml(card.body);
            }
            // The pose is taken from the summary as it stands here, before the exam labels, mood,
            // streak and copy fields are written.
            s.pose = WidgetController.poseFor(s);
            if (days != null) {
                String provider = bootstrap.exam_context.trial_exam_provider == null
                        ? "آزمون"
                        : stripHtml(bootstrap.exam_context.trial_exam_provider.title);
                int stage = bootstrap.exam_context.upcoming_exam.stage_number == null
                        ? 0 : bootstrap.exam_context.upcoming_exam.stage_number;
                // With a stage number of 3 this gives the provider title, then " · مرحلهٔ ۳"; a
                // null or zero stage adds nothing.
                s.examPlanLabel = provider + (stage > 0 ? " · مرحلهٔ " + toPersianDigits(stage) : "");
                s.viewInAppLabel = days == 0 ? "آزمون امروز"
                        : toPersianDigits(days) + " روز تا آزمون";
            }
        }
        // Computed again outside the bootstrap branch, so a stale bootstrap still supplies the
        // exam date for the mood, while signed-out users or a null bootstrap give a null exam.
        Integer examDays = ExamDates.daysUntilExam(!signedIn || bootstrap == null
                || bootstrap.exam_context == null ? null : bootstrap.exam_context.upcoming_exam, now);
        // The league rank is used only when the signals belong to today's formatted date.
        Integer leagueRank = signals != null && DayUtils.formatDate(now).equals(signals.day)
                ? signals.leagueRank : null;
        WidgetMood mood = resolveMood(signedIn, bamboo, signals, s.subtitle, examDays, now);
        // The streak counts only if the last activity was today or yesterday (daysBetween 0 or 1),
        // clamped at 0. For example, currentDays 5 with activity yesterday gives 5, and activity
        // two days ago gives 0.
        int current = bamboo != null && bamboo.lastActivityOn != null
                && DayUtils.daysBetween(bamboo.lastActivityOn,
                DayUtils.formatDate(now)) != null
                && DayUtils.daysBetween(bamboo.lastActivityOn,
                DayUtils.formatDate(now)) >= 0
                && DayUtils.daysBetween(bamboo.lastActivityOn,
                DayUtils.formatDate(now)) <= 1 ? Math.max(0, bamboo.currentDays) : 0;
        applyMood(s, mood, current, examDays, leagueRank, deviceDayIndex);
        return s;
    }

    public static void applyMood(
            WidgetSummary s,
            WidgetMood mood,
            int current,
            Integer examDays,
            Integer leagueRank,
            int deviceDayIndex
    ) {
        s.currentDays = Math.max(0, current);
        s.dayIndex = deviceDayIndex;
        s.examDays = examDays;
        s.leagueRank = leagueRank;
        MoodPresentation presentation = MoodPresentation.forMood(mood);
        // A mood without a presentation falls back to INFO with no scene, and leaves headline and
        // detail untouched.
        if (presentation == null) {
            s.mood = WidgetMood.INFO;
            s.sceneLabel = null;
            return;
        }
        s.mood = mood;
        int rotationCount = presentation.imageResIds.length;
        int textCount = presentation.titles.length;
        // floorMod keeps negative day indexes in range: with 3 images, day 7 gives variant 1 and
        // day -1 gives variant 2.
        s.variantIndex = Math.floorMod(deviceDayIndex, rotationCount);
        // When both lists rotate in step, shift the text each full cycle so pairings vary.
        int start = rotationCount == textCount && textCount > 2
                ? deviceDayIndex + Math.floorDiv(deviceDayIndex, rotationCount)
                : deviceDayIndex;
        // With 3 images and 3 texts, day 4 gives image 1 but text start (4 + 1) mod 3 = 2.
        start = Math.floorMod(start, textCount);
        int selected = -1;
        // Scans forward from start with wrap-around and takes the first row whose four strings all
        // have fillable placeholders; the other arrays must be at least as long as titles.
        for (int offset = 0; offset < textCount && selected < 0; offset++) {
            int index = (start + offset) % textCount;
            if (isResolved(presentation.titles[index], s) && isResolved(presentation.messages[index], s)
                    && isResolved(presentation.subtitles[index], s)
                    && isResolved(presentation.footers[index], s)) {
                selected = index;
            }
        }
        // If no row can be filled, the widget shows INFO without scene copy.
        if (selected < 0) {
            s.mood = WidgetMood.INFO;
            s.sceneLabel = null;
            return;
        }
        // The scene label is "b" plus the chosen row, for example "b2".
        applyCopy(s, "b" + selected, presentation.titles[selected],
                presentation.messages[selected], presentation.subtitles[selected],
                presentation.footers[selected]);
        // Only celebrating moods with a positive streak get a note such as "۵ روز".
        s.bambooNote = presentation.celebrates && current > 0
                ? toPersianDigits(current) + " روز" : null;
    }

    /**
     * Tests run in priority order and the first match wins. The order is sign-out, exam today,
     * exam tomorrow after 17:00, activity today, hearts blocked today, countdown reminder day,
     * league rise before 17:00, hearts refilled, and then the staleness and gap rules.
     */
    private static WidgetMood resolveMood(
            boolean signedIn,
            WidgetMoodPolicy$Bamboo bamboo,
            WidgetMoodPolicy$Signals signals,
            String readinessCategory,
            Integer examDays,
            long now
    ) {
        if (!signedIn) return WidgetMood.SIGNED_OUT;
        Calendar tehran = Calendar.getInstance(DayUtils.tehranZone);
        tehran.setTimeInMillis(now);
        int hour = tehran.get(Calendar.HOUR_OF_DAY);
        if (examDays != null && examDays == 0) return WidgetMood.EXAM_DAY;
        if (examDays != null && examDays == 1 && hour >= 17) {
            return WidgetMood.EXAM_TOMORROW;
        }
        // A not_ready or emerging category with an exam 1 to 30 days away marks foundation risk.
        boolean weak = "not_ready".equals(readinessCategory)
                || "emerging".equals(readinessCategory);
        boolean close = examDays != null && examDays > 0 && examDays <= 30;
        boolean examFoundationRisk = weak && close;
        // Streak data counts as fresh when saved no more than 5 minutes ahead and no more than 26
        // hours ago.
        boolean fresh = bamboo != null && bamboo.known && bamboo.savedAt > 0
                && bamboo.savedAt <= now + 300000L
                && now - bamboo.savedAt <= 26 * 60L * 60L * 1000L;
        String today = DayUtils.formatDate(now);
        Integer ageDays = fresh && bamboo.lastActivityOn != null
                ? DayUtils.daysBetween(bamboo.lastActivityOn, today) : null;
        if (ageDays != null && ageDays == 0) {
            // A milestone shows only when today's milestone equals the current streak length.
            if (bamboo.milestoneToday != null && bamboo.currentDays > 0
                    && bamboo.milestoneToday == bamboo.currentDays) {
                return WidgetMood.MILESTONE;
            }
            if (hour >= 21) return WidgetMood.DONE_NIGHT;
            return WidgetMood.DONE_DAY;
        }
        if (signals != null && today.equals(signals.day)
                && Boolean.TRUE.equals(signals.heartsBlocked)) {
            return WidgetMood.HEARTS_EMPTY;
        }
        if (examDays != null) {
            for (int countdownDay : DayUtils.reminderDays) {
                if (countdownDay == examDays) return WidgetMood.EXAM_COUNTDOWN;
            }
        }
        if (signals != null && today.equals(signals.day)
                && signals.leagueRank != null && signals.leagueRank > 0
                && signals.leagueRankDelta != null && signals.leagueRankDelta > 0
                && hour < 17) {
            return WidgetMood.LEAGUE_UP;
        }
        // Hearts count as refilled when they ran out exactly yesterday and the daily quota is
        // positive; comparing through Integer.valueOf(1).equals also handles a null daysBetween.
        if (signals != null && signals.dailyQuota > 0 && signals.heartsEmptyOn != null
                && Integer.valueOf(1).equals(DayUtils.daysBetween(signals.heartsEmptyOn, today))) {
            return WidgetMood.HEARTS_REFILLED;
        }
        // Stale data can only give FAR_BEHIND, and only before 17:00.
        if (!fresh) {
            if (examFoundationRisk && hour < 17) return WidgetMood.FAR_BEHIND;
            return WidgetMood.INFO;
        }
        // With no activity date, FRESH_START needs both the longest and current streaks at 0.
        if (bamboo.lastActivityOn == null) {
            return bamboo.longestDays == 0 && bamboo.currentDays == 0
                    ? WidgetMood.FRESH_START : WidgetMood.INFO;
        }
        if (ageDays == null || ageDays < 0) return WidgetMood.INFO;
        if (ageDays >= 7) return WidgetMood.AWAY_LONG;
        if (ageDays >= 2) return WidgetMood.AWAY_SHORT;
        // Only ageDays 1 reaches here, because 0 returned earlier and 2 or more returned above, so
        // a streak last kept yesterday gets the night or evening risk mood.
        if (hour >= 21) return WidgetMood.RISK_NIGHT;
        if (hour >= 17) return WidgetMood.RISK_EVENING;
        if (examFoundationRisk) return WidgetMood.FAR_BEHIND;
        return WidgetMood.INFO;
    }

    /**
     * {N} can always be filled, while {D} and {R} only when examDays or leagueRank is known. Any
     * other brace, or one left unfilled, rejects the text, and null counts as resolved because
     * fillPlaceholders turns it into "".
     */
    public static boolean isResolved(String message, WidgetSummary s) {
        if (message == null) return true;
        String unresolved = message.replace("{N}", "");
        if (s.examDays != null) unresolved = unresolved.replace("{D}", "");
        if (s.leagueRank != null) unresolved = unresolved.replace("{R}", "");
        return unresolved.indexOf('{') < 0 && unresolved.indexOf('}') < 0;
    }

    public static void applyCopy(
            WidgetSummary s,
            String poseAsset,
            String bar,
            String intro,
            String detail,
            String subtext
    ) {
        // When the streak is exactly 1, a non-null detail replaces bar and a non-null subtext
        // replaces intro.
        boolean singles = s.currentDays == 1;
        s.sceneLabel = poseAsset;
        s.headline = fillPlaceholders(singles && detail != null ? detail : bar, s);
        s.detail = fillPlaceholders(singles && subtext != null ? subtext : intro, s);
    }

    public static String fillPlaceholders(String message, WidgetSummary s) {
        if (message == null) return "";
        // {N} uses at least 1, so a streak of 0 shows ۱.
        String copy = message.replace("{N}", toPersianDigits(Math.max(1, s.currentDays)));
        Integer days = s.examDays;
        if (days != null) copy = copy.replace("{D}", toPersianDigits(days));
        Integer rank = s.leagueRank;
        if (rank != null) copy = copy.replace("{R}", toPersianDigits(rank));
        return copy;
    }

    /**
     * Accepts a timestamp at most 5 minutes in the future and less than 30 minutes old; an
     * unparsable value or a negative now gives false.
     */
    public static boolean isRecent(long now, String isoOffsetTimestamp) {
        Long value = HomeCardResolver.parseTimestamp(isoOffsetTimestamp);
        return value != null && now >= 0
                && value <= now + 300000L
                && now - value < 1800000L;
    }

    private static boolean isTehranRestHour(long now) {
        Calendar tehran = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tehran"));
        tehran.setTimeInMillis(now);
        int hour = tehran.get(Calendar.HOUR_OF_DAY);
        // The rest window runs from 22:00 through 05:59 Tehran time.
        return hour >= 22 || hour < 6;
    }

    // Maps ASCII digits to Extended Arabic-Indic (Persian) digits.
    public static String toPersianDigits(int value) {
        // Adding 0x06C0 moves '0' (0x30) to 0x06F0, and a minus sign passes through unchanged, so
        // -12 becomes -۱۲.
        StringBuilder out = new StringBuilder();
        for (char c : Integer.toString(value).toCharArray()) {
            out.append(c >= '0' && c <= '9' ? (char) (c + 0x06C0) : c);
        }
        return out.toString();
    }

    public static String stripHtml(String value) {
        if (value == null) return "";
        // Tags become spaces rather than nothing so that words do not merge ("a<br>b" gives "a
        // b"); runs of CR, LF and tab also become single spaces before the trim.
        return value.replaceAll("<[^>]*>", " ")
                .replaceAll("[\\r\\n\\t]+", " ").trim();
    }
}
