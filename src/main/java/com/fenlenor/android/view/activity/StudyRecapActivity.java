/*
 * Builds a post-session recap screen entirely in onCreate from intent extras: session stats and
 * streak data arrive as JSON and are decoded, and the two readiness scores arrive as ints. The
 * decoded SessionStats is kept in a field and drives the headline, the animation, the review
 * suggestion, the stats card and the list of concepts that gained mastery. The streak data,
 * launcher support, placed widget count and a preferences file together decide whether the
 * pin-widget prompt appears. The Persian digit helper and the dp and rounded-drawable helpers are
 * shared by every section that shows numbers or badges.
 */
package com.fenlenor.android.view.activity;

import app.handlers.ClickHandler;
import app.handlers.WidgetPinClickListener;

import json.JsonCodec;

import android.appwidget.AppWidgetManager;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenor.android.R;
import com.fenlenor.android.model.StudyModels;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.BaseScreenActivity;
import com.fenlenor.android.util.CalligraphySetup;

import app.binding.StudyRecapBinding;

/**
 * Recap shown after a study session: headline, a stats card (answered /
 * correct / topics / mastery), a readiness meter comparing before vs after,
 * an optional streak line and widget pin prompt, and the concepts that
 * gained mastery.
 *
 * If the readiness after the session is missing the balance card stays
 * hidden rather than showing a fake default.
 */
public class StudyRecapActivity extends BaseScreenActivity {

    /**
     * Decoded session stats, or null when the extra is missing, empty or fails to parse; every
     * section below checks for null before reading it.
     */
    public StudyModels.SessionStats sessionStats;
    /**
     * Zero, used both as the threshold for counts such as answered or delta and as the lower bound
     * for valid readiness scores, which use -1 to mean missing.
     */
    public static final int NO_VALUE = 0;
    public StudyRecapBinding binding;

    /**
     * Replaces each ASCII digit with the Persian digit at the same index and copies any other
     * character unchanged, so 305 becomes "۳۰۵" and -8 becomes "-۸" with its minus sign kept.
     */
    public static String toPersianDigits(int num) {
        char[] digits = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};
        StringBuilder sb = new StringBuilder();
        for (char c : String.valueOf(num).toCharArray()) sb.append((c < '0' || c > '9') ? c : digits[c - '0']);
        return sb.toString();
    }

    @Override
    public final boolean shouldUseEdgeToEdge() {
        // Returns false; onCreate still pads the scroll view with the top and bottom insets
        // itself.
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphySetup.initCalligraphy();

        binding = StudyRecapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.setSystemBarAppearance(this, true);
        AppUtils.addTopInset(binding.scrollView);
        AppUtils.addBottomInset(binding.scrollView);

        // SessionStats arrive as a JSON intent extra.
        StudyModels.SessionStats finishedStats = null;
        // An empty string is treated the same as a missing extra, and a parse failure below also
        // leaves finishedStats null.
        String statsJson = getIntent().getStringExtra("stats_json");
        if (statsJson != null && !statsJson.isEmpty()) {
            try {
                finishedStats = (StudyModels.SessionStats) new JsonCodec().fromJson(
                        StudyModels.SessionStats.class, statsJson);
            } catch (Exception ignored) {
                // Malformed payload → fall back to the "no stats" layout.
            }
        }
        sessionStats = finishedStats;

        // Readiness meter. -1 on either side means "not available".
        int before = getIntent().getIntExtra("readiness_before", -1);
        int after = getIntent().getIntExtra("readiness_after", -1);

        // True when under half the answers were correct: 4 of 10 gives 8 < 10 and counts as a
        // struggle, but 5 of 10 gives 10 < 10 and does not.
        boolean hadStruggle = sessionStats != null
                && sessionStats.answered > NO_VALUE
                && sessionStats.correct * 2 < sessionStats.answered;

        // Three headlines: a neutral title when there are no stats or nothing was answered, an
        // encouraging one after a struggle, and a congratulating one otherwise.
        final String headlineText = (sessionStats == null || sessionStats.answered <= NO_VALUE)
                ? "جمع\u200cبندی جلسه\u0654 مطالعه"
                : (hadStruggle ? "تلاشِت ثبت شد؛ این نشست چالش\u200cبرانگیز بود 💪"
                : "آفرین! نشستِ مطالعه\u200cت رو جمع\u200cبندی کردیم");
        binding.headline.setText(headlineText);

        final String streakJson = getIntent().getStringExtra("streak_json");
        StudyModels.StreakAfterFinish streakAfterFinish = null;
        if (streakJson != null) {
            try {
                final JsonCodec codec = new JsonCodec();
                streakAfterFinish = (StudyModels.StreakAfterFinish) codec.fromJson(
                        StudyModels.StreakAfterFinish.class, streakJson);
            } catch (final RuntimeException ignored) {
                // Missing or malformed streak data must not affect the core recap.
            }
        }
        // A streak line is shown only when the streak counted today and has at least one day;
        // newly_counted only changes the wording.
        final boolean validStreak = streakAfterFinish != null
                && streakAfterFinish.counted_today
                && streakAfterFinish.current_days >= 1;
        final String streakMessage = validStreak
                ? ((streakAfterFinish.newly_counted ? "بامبوی امروزت روشن شد · "
                : "بامبوی امروزت روشن است · ")
                + toPersianDigits(streakAfterFinish.current_days) + " روزه")
                : null;
        binding.streakText.setVisibility(streakMessage == null ? View.GONE : View.VISIBLE);
        if (streakMessage != null) {
            binding.streakText.setText(streakMessage);
        }

        // Pin-widget prompt: only a fresh streak day, a supported launcher,
        // zero placed widgets, under the dismissal cap, and outside the 72h
        // re-show cooldown.
        final boolean firedOnCustom = streakAfterFinish != null && streakAfterFinish.newly_counted;
        // Zero when no streak data exists; it is only passed to the preview renderer, which is
        // reached only when streak data is present.
        final int streakDays = streakAfterFinish == null ? 0 : streakAfterFinish.current_days;
        final android.content.SharedPreferences pinPrefs =
                getSharedPreferences("widget_pin_promo", MODE_PRIVATE);
        // The SDK check comes first so the short-circuit skips isRequestPinAppWidgetSupported, an
        // API 26 method, on older devices.
        final boolean supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getSystemService(AppWidgetManager.class) != null
                && getSystemService(AppWidgetManager.class).isRequestPinAppWidgetSupported();
        final boolean hasWidget = com.fenlenor.android.widget.StreakWidgetProvider
                .getAllWidgetIds(this).length > 0;
        // The dismissal count is only read here; this screen caps the prompt at three dismissals.
        final int dismissals = pinPrefs.getInt("dismissals", 0);
        final long shownAt = pinPrefs.getLong("shown_at", 0);
        // Passes if the prompt was never shown (0), if the saved time is in the future after a
        // clock change, or if at least 72 hours (259,200,000 ms) have passed since it was last
        // shown.
        final boolean cooldownOk = shownAt <= 0
                || shownAt > System.currentTimeMillis()
                || System.currentTimeMillis() - shownAt >= 72L * 60 * 60 * 1000;
        if (firedOnCustom && supported && !hasWidget && dismissals < 3 && cooldownOk) {
            binding.pinPromoCard.setVisibility(View.VISIBLE);
            binding.pinPreviewImage.setImageBitmap(com.fenlenor.android.widget.WidgetController
                    .renderRecapCard(this, streakDays));
            binding.pinWidgetButton.setBackground(roundedBackground(getResources().getColor(R.color.fenlenor_color)));
            // Records the show time so a recap opened within the next 72 hours skips the prompt.
            getSharedPreferences("widget_pin_promo", MODE_PRIVATE).edit()
                    .putLong("shown_at", System.currentTimeMillis()).apply();
            com.fenlenor.android.widget.WidgetController.logSessionRecap(
                    this, "pin_prompt_shown", "widget_pin_prompt_shown");
            binding.pinWidgetButton.setOnClickListener(new WidgetPinClickListener(this, 1));
            binding.pinDismissButton.setOnClickListener(new WidgetPinClickListener(this, 2));
        }

        if (hadStruggle) {
            // Both animations are loaded, but only sessions with answers play one; otherwise the
            // view is hidden below.
            binding.animationView.setAnimation("glassesman.json");
        } else {
            binding.animationView.setAnimation("jumping.json");
        }
        if (sessionStats != null && sessionStats.answered > NO_VALUE) {
            binding.animationView.playAnimation();
        } else {
            // Nothing answered: hide the animation and keep the text-only state.
            binding.animationView.setVisibility(View.GONE);
        }

        AppUtils.styleDemiBoldButtonPrimary(binding.primaryButton, this);

        // Concept that lost mastery this session with the lowest mastery
        // (ties broken by the larger loss), suggested for review.
        final StudyModels.ConceptGain recommendedGain = sessionStats == null
                || sessionStats.answered <= NO_VALUE
                || sessionStats.concepts == null
                        ? null
                        : sessionStats.concepts.stream()
                                .filter(concept -> concept != null
                                        && concept.concept_key != null
                                        && !concept.concept_key.trim().isEmpty()
                                        && concept.name != null
                                        && !concept.name.trim().isEmpty()
                                        && concept.mastery_after >= 0
                                        && concept.mastery_after <= 100
                                        && concept.delta < 0)
                                .min(java.util.Comparator
                                        .comparingInt((StudyModels.ConceptGain concept)
                                                -> concept.mastery_after)
                                        .thenComparingInt(concept -> concept.delta))
                                .orElse(null);
        if (recommendedGain != null) {
            binding.primaryButton.setText("مرور مبحث پیشنهادی");
            // The explanation is built in code and inserted at the button's own index, which
            // pushes the button down one slot so the text sits directly above it; this assumes the
            // button's parent is a ViewGroup.
            final TextView explanation = new TextView(this);
            explanation.setText("پیشنهاد مرور: «" + recommendedGain.name
                    + "»\nبرآورد تسلط این مبحث در همین جلسه کمتر شده است؛ مقدار فعلی: "
                    + toPersianDigits(recommendedGain.mastery_after) + "٪");
            explanation.setTextSize(13);
            explanation.setTextColor(0xFF5F5870);
            explanation.setGravity(Gravity.RIGHT);
            explanation.setPadding(dpToPx(6), dpToPx(14), dpToPx(6), dpToPx(2));
            explanation.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BKKRegular.ttf"));
            final ViewGroup buttonParent = (ViewGroup) binding.primaryButton.getParent();
            buttonParent.addView(explanation, buttonParent.indexOfChild(binding.primaryButton));
        }
        // recommendedGain may be null here, so the handler receives null when no concept is
        // suggested.
        binding.primaryButton.setOnClickListener(new ClickHandler(
                this,
                5,
                recommendedGain
        ));
        binding.secondaryButton.setOnClickListener(new WidgetPinClickListener(
                this,
                0
        ));

        // === Readiness balance meter ===
        if (after < NO_VALUE) {
            // No readiness available: hide the card rather than show 0% or a
            // placeholder default.
            binding.readinessCard.setVisibility(View.GONE);
        } else {
            // Green from 75 up, orange for 40 to 74, red below 40; the concept rows use the same
            // bands.
            int afterColor = after >= 75 ? 0xFF3AC28B
                    : (after >= 40 ? 0xFFF6A83C : 0xFFF85586);
            // A missing start score shows a dash instead of a number.
            binding.readinessBefore.setText(before >= NO_VALUE
                    ? toPersianDigits(before) + "٪" : "—");
            binding.readinessAfter.setText(toPersianDigits(after) + "٪");
            binding.readinessAfter.setTextColor(afterColor);

            // When the start score is missing the delta is forced to zero, which hides the badge.
            // Before 50 and after 62 shows "+۱۲" on green; before 70 and after 62 shows "-۸" on
            // red, since the minus sign comes from the digit conversion.
            int delta = before >= NO_VALUE ? after - before : NO_VALUE;
            if (delta > NO_VALUE) {
                binding.readinessDelta.setVisibility(View.VISIBLE);
                binding.readinessDelta.setText("+" + toPersianDigits(delta));
                binding.readinessDelta.setBackground(roundedBackground(0xFF3AC28B));
            } else if (delta < NO_VALUE) {
                binding.readinessDelta.setVisibility(View.VISIBLE);
                binding.readinessDelta.setText(toPersianDigits(delta));
                binding.readinessDelta.setBackground(roundedBackground(0xFFF85586));
            } else {
                binding.readinessDelta.setVisibility(View.GONE);
            }

            StudyModels.SessionStats sess = sessionStats;
            // Used only when readiness did not move, to tell apart "some concepts improved" from
            // "nothing changed".
            boolean gained = sess != null && sess.mastery_gained > NO_VALUE;
            // Checks run in order: missing start score, increase, decrease, then equal scores with
            // or without mastery gained.
            binding.readinessNote.setText(after < NO_VALUE
                    ? "برآورد تازه\u0654 آمادگی در دسترس نیست."
                    : before < NO_VALUE
                    ? "این برآورد فعلی آمادگی است؛ عدد شروع جلسه را برای مقایسه نداریم."
                    : after > before
                    ? "برآورد آمادگی در این جلسه بیشتر شد."
                    : after < before
                    ? "برآورد آمادگی کمتر شد؛ مباحث نیازمند مرور را بررسی کن."
                    : gained
                    ? "در برخی مباحث پیشرفت داشتی؛ برآورد کلی آمادگی فعلا\u064b ثابت مانده است."
                    : "برآورد آمادگی فعلا\u064b تغییری نکرده است.");
        }

        // === Stats card (Session stats) ===
        StudyModels.SessionStats stats = sessionStats;
        // Without stats, each value shows a placeholder rather than a zero, so a failed parse is
        // not shown as an empty session.
        if (stats == null) {
            binding.answeredValue.setText("—");
            binding.correctValue.setText("اطلاعات در دسترس نیست");
            binding.topicsValue.setText("—");
            binding.masteryValue.setText("—");
        } else {
            int answered = stats.answered;
            int correct = stats.correct;
            int topics = stats.topics_completed;
            int masteryGained = stats.mastery_gained;

            binding.answeredValue.setText(toPersianDigits(answered));
            binding.correctValue.setText(toPersianDigits(correct) + " درست");
            binding.topicsValue.setText(toPersianDigits(topics));
            // Positive gains get a "+" prefix.
            binding.masteryValue.setText(
                    (masteryGained > NO_VALUE ? "+" : "") + toPersianDigits(masteryGained));
        }

        // === Per-concept list: concepts that gained mastery, at most four ===
        StudyModels.SessionStats sessionForConcepts = sessionStats;

        // Cleared first so the container holds only rows added below.
        binding.conceptsContainer.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        int shown = NO_VALUE;
        if (sessionForConcepts != null && sessionForConcepts.concepts != null) {
            for (StudyModels.ConceptGain pick : sessionForConcepts.concepts) {
                // Only positive gains are listed; null entries and unchanged or falling concepts
                // are skipped.
                if (pick == null || pick.delta <= NO_VALUE) continue;

                View row = layoutInflater.inflate(R.layout.item_session_concept, binding.conceptsContainer, false);
                TextView name = row.findViewById(R.id.tvName);
                // Falls back to concept_key when the name is null; a blank name is still used as
                // is.
                name.setText(pick.name == null ? pick.concept_key : pick.name);

                TextView beforeTv = row.findViewById(R.id.tvBefore);
                // The before value is shown without the percent sign that the after value gets.
                beforeTv.setText(toPersianDigits(pick.mastery_before));

                TextView afterTv = row.findViewById(R.id.tvAfter);
                afterTv.setText(toPersianDigits(pick.mastery_after) + "٪");
                afterTv.setTextColor(pick.mastery_after >= 75 ? 0xFF3AC28B
                        : pick.mastery_after >= 40 ? 0xFFF6A83C : 0xFFF85586);

                TextView deltaTv = row.findViewById(R.id.tvDelta);
                deltaTv.setVisibility(View.VISIBLE);
                deltaTv.setText("+" + toPersianDigits(pick.delta));

                binding.conceptsContainer.addView(row);
                // The count is checked after each added row, so the loop stops once the fourth row
                // is added.
                shown++;
                if (shown >= 4) break;
            }
        }
        // The section title is hidden when no row was added, including when stats are missing.
        binding.conceptsTitle.setVisibility(shown <= 0 ? View.GONE : View.VISIBLE);
    }

    // DP helper with rounded corner drawable for backgrounds
    public final int dpToPx(int dp) {
        // Converts dp to pixels at the display density and truncates toward zero: 20 dp at density
        // 2.0 gives 40 px, and 6 dp at 1.5 gives 9 px.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    /**
     * Creates a new solid-colour drawable on each call with a 20 dp corner radius, used for the
     * pin button and the readiness delta badge.
     */
    public final GradientDrawable roundedBackground(int color) {
        GradientDrawable g = new GradientDrawable();
        g.setColor(color);
        g.setCornerRadius(dpToPx(20));
        return g;
    }
}
