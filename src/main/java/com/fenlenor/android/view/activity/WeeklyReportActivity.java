/*
 * Shows a weekly study report screen. onCreate inflates the layout, looks up each required view,
 * styles the buttons and stat tiles, wires the click listeners and then calls loadReport; if a
 * view is absent it throws a NullPointerException naming it. loadReport shows the loading shimmer
 * and enqueues the weekly-report request with a TaskDispatcher that holds this activity. showState
 * renders the loading, error or content state from the report field, and only an available report
 * fills the days row, stat tiles and exam, strong-topic, readiness, focus and share sections. A
 * HomeScenePlayer drives an illustration that is shown on resume, hidden on pause and released on
 * destroy, and two flags survive recreation through the saved-instance bundle.
 */
package com.fenlenor.android.view.activity;

import app.binding.WeeklyReportBinding;

import app.dispatch3.TaskDispatcher;

import app.handlers.InitTaskRunnable;

import app.handlers.ReportActionClickListener;

import app.binding.StatTileBinding;

import app.home2.AnimationsEnabledCheck;

import app.home2.HomeScenePlayer;

import app.network.RetrofitProvider;

import api.ApiService;

import androidx.core.content.ContextCompat;

import styles.ReadinessStyle;

import views.ViewFinder;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fenlenor.android.R;
import com.fenlenor.android.model.WeeklyReport;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.BaseScreenActivity;
import com.fenlenor.android.util.CalligraphySetup;
import com.fenlenor.android.util.DayProgress;
import com.fenlenor.android.util.IllustrationSpec;
import com.fenlenor.android.util.InsetsPaddingSync;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.util.ThemePalette;
import com.fenlenor.android.util.WeeklyReportUtil;
import com.fenlenor.android.view.widget.HomeSceneStage;
import com.fenlenor.android.view.widget.WeeklyGainBar;

import info.hoang8f.widget.FButton;

public class WeeklyReportActivity extends BaseScreenActivity {

    /**
     * Assigned in onCreate only after every lookup has succeeded. All later methods dereference it
     * without a null check, so they must run after onCreate has finished binding.
     */
    public WeeklyReportBinding binding;
    /**
     * Created lazily by the first loadReport call and reused on every later call.
     */
    public ApiService api;

    /**
     * Read by showState. While it is null, even STATE_CONTENT renders like the empty loading
     * layout without its shimmer: no content, no home button and the goal scene.
     */
    public WeeklyReport report;
    /**
     * Created in onCreate, made visible in onResume, hidden in onPause and released in onDestroy.
     */
    public HomeScenePlayer sceneController;
    /**
     * Saved under "weekly_report_seen" and restored from the same key, so its value survives
     * activity recreation.
     */
    public boolean seen;
    /**
     * Saved under "weekly_report_viewed" and restored from the same key in onCreate.
     */
    public boolean reportViewSent;
    /**
     * Key of the scene currently bound to the stage, or null before any bind succeeds. showState
     * compares against it so an unchanged scene is not bound twice.
     */
    public String boundSceneKey;

    /**
     * GONE removes the view from layout entirely. The week label is the one place that uses
     * INVISIBLE instead, so that its space stays reserved.
     */
    public static void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the screen once. The binding must be complete before any styling, listener or
     * loadReport call, because each of those dereferences binding fields.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphySetup.initCalligraphy();
        // Inflated without a parent. The result is later cast to RelativeLayout and passed to
        // setContentView, so the layout's root element must be a RelativeLayout.
        View view = getLayoutInflater().inflate(2131558454, null, false);
        // Reassigned before each lookup, so when a break leaves the block it still holds the ID
        // that was not found.
        int missingId;
        // Each required view is looked up in turn; the first missing one leaves the block and is reported below.
        bindViews:
        {
            missingId = 2131361899;
            ImageView closeButton = (ImageView) ViewFinder.findChildViewById(view, missingId);
            if (closeButton == null) {
                break bindViews;
            }
            missingId = 2131362039;
            TextView daysLabel = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (daysLabel == null) {
                break bindViews;
            }
            missingId = 2131362040;
            LinearLayout daysContainer = (LinearLayout) ViewFinder.findChildViewById(view, missingId);
            if (daysContainer == null) {
                break bindViews;
            }
            missingId = 2131362107;
            LinearLayout errorView = (LinearLayout) ViewFinder.findChildViewById(view, missingId);
            if (errorView == null) {
                break bindViews;
            }
            missingId = 2131362124;
            LinearLayout examCard = (LinearLayout) ViewFinder.findChildViewById(view, missingId);
            if (examCard == null) {
                break bindViews;
            }
            missingId = 2131362125;
            // This view is only checked for presence. The result is not kept because the binding
            // has no field for it.
            if ((ImageView) ViewFinder.findChildViewById(view, missingId) == null) {
                break bindViews;
            }
            missingId = 2131362126;
            TextView examLine = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (examLine == null) {
                break bindViews;
            }
            missingId = 2131362129;
            TextView examTitle = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (examTitle == null) {
                break bindViews;
            }
            missingId = 2131362150;
            if ((LinearLayout) ViewFinder.findChildViewById(view, missingId) == null) {
                break bindViews;
            }
            missingId = 2131362151;
            FButton focusCtaButton = (FButton) ViewFinder.findChildViewById(view, missingId);
            if (focusCtaButton == null) {
                break bindViews;
            }
            missingId = 2131362152;
            TextView focusLine = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (focusLine == null) {
                break bindViews;
            }
            missingId = 2131362153;
            LinearLayout focusCard = (LinearLayout) ViewFinder.findChildViewById(view, missingId);
            if (focusCard == null) {
                break bindViews;
            }
            missingId = 2131362154;
            TextView focusSubject = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (focusSubject == null) {
                break bindViews;
            }
            missingId = 2131362155;
            TextView focusTitle = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (focusTitle == null) {
                break bindViews;
            }
            missingId = 2131362185;
            RelativeLayout headerLayout = (RelativeLayout) ViewFinder.findChildViewById(view, missingId);
            if (headerLayout == null) {
                break bindViews;
            }
            missingId = 2131362188;
            TextView summaryBody = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (summaryBody == null) {
                break bindViews;
            }
            missingId = 2131362189;
            TextView headlineView = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (headlineView == null) {
                break bindViews;
            }
            missingId = 2131362306;
            ShimmerFrameLayout shimmer = (ShimmerFrameLayout) ViewFinder.findChildViewById(view, missingId);
            if (shimmer == null) {
                break bindViews;
            }
            missingId = 2131362459;
            FButton homeButton = (FButton) ViewFinder.findChildViewById(view, missingId);
            if (homeButton == null) {
                break bindViews;
            }
            missingId = 2131362516;
            TextView previousLine = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (previousLine == null) {
                break bindViews;
            }
            missingId = 2131362540;
            ImageView readinessIcon = (ImageView) ViewFinder.findChildViewById(view, missingId);
            if (readinessIcon == null) {
                break bindViews;
            }
            missingId = 2131362541;
            LinearLayout readinessCard = (LinearLayout) ViewFinder.findChildViewById(view, missingId);
            if (readinessCard == null) {
                break bindViews;
            }
            missingId = 2131362542;
            TextView readinessLine = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (readinessLine == null) {
                break bindViews;
            }
            missingId = 2131362543;
            TextView readinessLink = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (readinessLink == null) {
                break bindViews;
            }
            missingId = 2131362547;
            LinearLayout contentLayout = (LinearLayout) ViewFinder.findChildViewById(view, missingId);
            if (contentLayout == null) {
                break bindViews;
            }
            missingId = 2131362551;
            FButton ctaButton = (FButton) ViewFinder.findChildViewById(view, missingId);
            if (ctaButton == null) {
                break bindViews;
            }
            missingId = 2131362611;
            HomeSceneStage sceneStage = (HomeSceneStage) ViewFinder.findChildViewById(view, missingId);
            if (sceneStage == null) {
                break bindViews;
            }
            missingId = 2131362613;
            if ((NestedScrollView) ViewFinder.findChildViewById(view, missingId) == null) {
                break bindViews;
            }
            missingId = 2131362649;
            FButton shareButton = (FButton) ViewFinder.findChildViewById(view, missingId);
            if (shareButton == null) {
                break bindViews;
            }
            missingId = 2131362705;
            View answersView = ViewFinder.findChildViewById(view, missingId);
            if (answersView == null) {
                break bindViews;
            }
            // Each stat tile view is wrapped as soon as it is found. If a later lookup fails, the
            // wrapper is simply discarded.
            StatTileBinding answersStat = new StatTileBinding(answersView);
            missingId = 2131362706;
            View conceptsView = ViewFinder.findChildViewById(view, missingId);
            if (conceptsView == null) {
                break bindViews;
            }
            StatTileBinding conceptsStat = new StatTileBinding(conceptsView);
            missingId = 2131362707;
            View streakView = ViewFinder.findChildViewById(view, missingId);
            if (streakView == null) {
                break bindViews;
            }
            StatTileBinding streakStat = new StatTileBinding(streakView);
            missingId = 2131362713;
            LinearLayout studiedDaysRow = (LinearLayout) ViewFinder.findChildViewById(view, missingId);
            if (studiedDaysRow == null) {
                break bindViews;
            }
            missingId = 2131362719;
            TextView emptyStrongLabel = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (emptyStrongLabel == null) {
                break bindViews;
            }
            missingId = 2131362720;
            LinearLayout strongTopicsContainer = (LinearLayout) ViewFinder.findChildViewById(view, missingId);
            if (strongTopicsContainer == null) {
                break bindViews;
            }
            missingId = 2131362721;
            TextView strongTopicsTitle = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (strongTopicsTitle == null) {
                break bindViews;
            }
            missingId = 2131363033;
            if ((LinearLayout) ViewFinder.findChildViewById(view, missingId) == null) {
                break bindViews;
            }
            missingId = 2131363035;
            TextView weekLabel = (TextView) ViewFinder.findChildViewById(view, missingId);
            if (weekLabel == null) {
                break bindViews;
            }
            // Reached only when every lookup above succeeded.
            RelativeLayout root = (RelativeLayout) view;
            binding = new WeeklyReportBinding(root, closeButton, daysLabel, daysContainer, errorView, examCard,
                    examLine, examTitle, focusCtaButton, focusLine, focusCard, focusSubject, focusTitle,
                    headerLayout, summaryBody, headlineView, shimmer, homeButton, previousLine, readinessIcon,
                    readinessCard, readinessLine, readinessLink, contentLayout, ctaButton, sceneStage,
                    shareButton, answersStat, conceptsStat, streakStat, studiedDaysRow, emptyStrongLabel,
                    strongTopicsContainer, strongTopicsTitle, weekLabel);
            setContentView(root);
            AppUtils.setSystemBarAppearance(this, true);
            // Links the root and header views through InsetsPaddingSync. The third argument is a
            // runnable built with code 0.
            InsetsPaddingSync.attach(binding.root, binding.headerLayout, new InitTaskRunnable(0));

            // Every ReportActionClickListener receives this activity and an integer that selects
            // its action. Close uses 0, and the other five buttons use 1 through 5 below.
            binding.closeButton.setOnClickListener(new ReportActionClickListener(this, 0));

            // Only a recreated activity restores the flags. On a first launch both keep their
            // default of false.
            if (savedInstanceState != null) {
                seen = savedInstanceState.getBoolean("weekly_report_seen", false);
                reportViewSent = savedInstanceState.getBoolean("weekly_report_viewed", false);
            }

            // The player is given an AnimationsEnabledCheck bound to this activity and is
            // constructed before loadReport. showState, which loadReport calls immediately, binds
            // scenes through it.
            sceneController = new HomeScenePlayer(new AnimationsEnabledCheck(this));

            // One green palette is shared by all four action buttons: three get the filled style
            // and share gets the outlined style.
            ThemePalette weekly = ThemePalette.green;
            AppUtils.applyFilledButtonStyle(this, binding.ctaButton, weekly);
            AppUtils.applyFilledButtonStyle(this, binding.homeButton, weekly);
            AppUtils.applyFilledButtonStyle(this, binding.focusCtaButton, weekly);
            AppUtils.applyOutlinedButtonStyle(this, binding.shareButton, weekly);
            // The week label and the focus subject get rounded tinted backgrounds with fixed text
            // colors. The last argument differs (16 versus 12) and is passed straight to
            // createRoundedBackground.
            binding.weekLabel.setBackground(AppUtils.createRoundedBackground(this, 0xFFE2F7E6, 0, 0, 16));
            binding.weekLabel.setTextColor(0xFF19702D);
            binding.focusSubject.setBackground(AppUtils.createRoundedBackground(this, 0xFFDDF1FD, 0, 0, 12));
            binding.focusSubject.setTextColor(0xFF0E5A88);
            // Styling gives each tile its label and colors once. bindStatCount later writes only
            // the numbers and the accessibility text.
            styleStatCard(binding.streakStat, R.string.weekly_stat_streak, 2131100654, 2131100655);
            styleStatCard(binding.answersStat, R.string.weekly_stat_answers, 2131100656, 2131100657);
            styleStatCard(binding.conceptsStat, R.string.weekly_stat_concepts, 2131100651, 2131100652);

            binding.ctaButton.setOnClickListener(new ReportActionClickListener(this, 1));
            binding.homeButton.setOnClickListener(new ReportActionClickListener(this, 2));
            binding.focusCtaButton.setOnClickListener(new ReportActionClickListener(this, 3));
            binding.readinessLink.setOnClickListener(new ReportActionClickListener(this, 4));
            binding.shareButton.setOnClickListener(new ReportActionClickListener(this, 5));
            // Runs last, so that its immediate showState(STATE_LOADING) finds the binding, the
            // scene player and all styling already in place.
            loadReport();
            return;
        }
        // Reached only through a break. getResourceName turns the missing numeric ID into its
        // resource name for the message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * Persists both flags so the restore branch in onCreate can read them after recreation.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("weekly_report_seen", seen);
        outState.putBoolean("weekly_report_viewed", reportViewSent);
    }

    /**
     * Pairs with onPause. The scene is visible only while the activity is in the foreground.
     */
    @Override
    public final void onResume() {
        super.onResume();
        sceneController.setVisible(true);

    }

    /**
     * Each call shows the shimmer first, so a repeated call also resets a visible error or content
     * state to loading until the response arrives.
     */
    public final void loadReport() {
        showState(STATE_LOADING);
        if (api == null) {
            api = RetrofitProvider.getRetrofit(this).create(ApiService.class);
        }
        // enqueue runs the request asynchronously and returns immediately. The outcome is
        // delivered to the TaskDispatcher, which is given code 2 and this activity.
        api.getWeeklyReport().enqueue(new TaskDispatcher(2, this));
    }

    /**
     * The scene is hidden before super.onPause, the reverse of onResume, which makes it visible
     * after super.onResume.
     */
    @Override
    public final void onPause() {
        sceneController.setVisible(false);
        super.onPause();
    }

    /**
     * Releases the scene player before the activity is torn down. The null check covers the case
     * where onCreate threw before the player was created.
     */
    @Override
    public final void onDestroy() {
        if (sceneController != null) {
            sceneController.release();
        }
        super.onDestroy();
    }

    /**
     * Returning false tells the base class not to use edge-to-edge layout for this screen.
     */
    @Override
    public final boolean shouldUseEdgeToEdge() {
        return false;
    }

    /**
     * state is one of STATE_LOADING, STATE_CONTENT or STATE_ERROR. The method can be called
     * repeatedly, because every section it fills is first cleared or reset.
     */
    public final void showState(int state) {
        setViewVisible(binding.shimmer, state == STATE_LOADING);
        if (state == STATE_LOADING) {
            binding.shimmer.startShimmer();
        } else {
            binding.shimmer.stopShimmer();
        }
        setViewVisible(binding.errorView, state == STATE_ERROR);
        // Content counts only when a report is present. For example, STATE_CONTENT with a null
        // report behaves like the loading layout without its shimmer.
        boolean hasContent = state == STATE_CONTENT && report != null;
        setViewVisible(binding.contentLayout, hasContent && report.available);
        // A report that loaded but is not available shows only the home button, never the content
        // layout.
        setViewVisible(binding.homeButton, hasContent && !report.available);
        // data is null for loading, error or a missing report, so every check below that reads
        // data falls through to its empty branch.
        WeeklyReport data = hasContent ? report : null;

        String targetScene;
        // Only a report whose scene is exactly "resume_tea" picks that scene. Loading, error and
        // any other scene value all use "goal".
        if (data != null && "resume_tea".equals(data.scene)) {
            targetScene = "resume_tea";
        } else {
            targetScene = "goal";
        }
        if (!targetScene.equals(boundSceneKey)) {
            // If fromKey returns null, nothing is bound and boundSceneKey keeps its old value. The
            // stage stays hidden only if no scene was ever bound.
            IllustrationSpec binding2 = IllustrationSpec.fromKey(targetScene);
            if (binding2 != null) {
                sceneController.bind(binding.sceneStage, binding2, "weekly_report:" + targetScene);
                boundSceneKey = targetScene;
            }
        }
        setViewVisible(binding.sceneStage, boundSceneKey != null);

        // The label needs an available report with a non-empty week label. INVISIBLE is used so
        // the header keeps its height while the label is hidden.
        boolean hasWeekLabel = data != null && data.available
                && data.week != null
                && !TextUtils.isEmpty(data.week.label);
        binding.weekLabel.setVisibility(hasWeekLabel ? View.VISIBLE : View.INVISIBLE);
        if (hasWeekLabel) {
            binding.weekLabel.setText(data.week.label);
        }

        String headline = data != null && data.headline != null ? data.headline.title : null;
        String summary = data != null && data.headline != null ? data.headline.body : null;
        // Without a headline title, the error state shows an empty string and the other states
        // show a string resource. Visibility is then taken from the resulting text, so in the
        // error state the headline is hidden.
        binding.headlineView.setText(headline != null ? headline : (state == STATE_ERROR ? "" : getString(2131952511)));
        binding.summaryBody.setText(summary != null ? summary : "");
        setViewVisible(binding.headlineView, !TextUtils.isEmpty(binding.headlineView.getText()));
        setViewVisible(binding.summaryBody, !TextUtils.isEmpty(summary));

        // Sections below are filled only for an available report. Otherwise they keep whatever
        // they last showed, inside the now-hidden content layout.
        if (!hasContent || !data.available) {
            return;
        }
        binding.daysLabel.setText(data.days_line);
        // The days label is shown only when at least one day was studied, even if days_line has
        // text.
        setViewVisible(binding.daysLabel, data.studied_days > 0);
        binding.previousLine.setText(data.previous_line);
        setViewVisible(binding.previousLine, !TextUtils.isEmpty(data.previous_line));
        // Clearing first keeps repeated showState calls from stacking duplicate day rows.
        binding.daysContainer.removeAllViews();
        boolean examPlaced = false;
        // The first pass only checks whether any day is an exam day. If one is, non-exam rows keep
        // an invisible badge slot so all rows stay aligned; with none, the badges are GONE.
        if (data.days != null) {
            for (WeeklyReport.Day day : data.days) {
                if (day != null && day.exam) {
                    examPlaced = true;
                    break;
                }
            }
            for (WeeklyReport.Day day : data.days) {
                if (day == null) {
                    continue;
                }
                // Inflating with the container as parent gives the row correct layout params.
                // attachToRoot is false because the row is added only after it is fully bound.
                View row = getLayoutInflater().inflate(R.layout.item_weekly_report_day, binding.daysContainer, false);
                int missingRowId;
                bindRow:
                {
                    missingRowId = 2131362034;
                    TextView examBadge = (TextView) ViewFinder.findChildViewById(row, missingRowId);
                    if (examBadge == null) {
                        break bindRow;
                    }
                    missingRowId = 2131362035;
                    FrameLayout circle = (FrameLayout) ViewFinder.findChildViewById(row, missingRowId);
                    if (circle == null) {
                        break bindRow;
                    }
                    missingRowId = 2131362036;
                    ImageView mark = (ImageView) ViewFinder.findChildViewById(row, missingRowId);
                    if (mark == null) {
                        break bindRow;
                    }
                    missingRowId = 2131362037;
                    TextView weekday = (TextView) ViewFinder.findChildViewById(row, missingRowId);
                    if (weekday == null) {
                        break bindRow;
                    }
                    LinearLayout rowRoot = (LinearLayout) row;

                    // WeeklyReportUtil.styleForDay supplies the day's fill, stroke, text color,
                    // alpha and completed flag.
                    DayProgress dayStyle = WeeklyReportUtil.styleForDay(day);
                    GradientDrawable bg = new GradientDrawable();
                    bg.setShape(GradientDrawable.OVAL);
                    bg.setColor(dayStyle.fillColor);
                    if (dayStyle.strokeColor != 0) {
                        // A stroke is added only for a non-zero stroke color, and its width is 2dp
                        // rounded to pixels. For example, a density of 2.75 gives round(5.5) = 6
                        // px.
                        bg.setStroke(Math.round(2 * getResources().getDisplayMetrics().density), dayStyle.strokeColor);
                    }
                    circle.setBackground(bg);
                    mark.setImageResource(dayStyle.completed ? 2131230954 : 2131230953);
                    mark.setAlpha(dayStyle.alpha);
                    weekday.setText(day.weekday);
                    weekday.setTextColor(dayStyle.textColor);
                    examBadge.setVisibility(day.exam ? View.VISIBLE : examPlaced ? View.INVISIBLE : View.GONE);
                    if (day.exam) {
                        examBadge.setBackground(AppUtils.createRoundedBackground(this, 0xFFFFEBD6, 0, 0, 8));
                        examBadge.setTextColor(0xFF8A4300);
                    }

                    // An empty day label falls back to the weekday name. In the description,
                    // future wins over studied, which wins over missed, and an exam day wraps that
                    // text in the exam string.
                    String label = TextUtils.isEmpty(day.label) ? day.weekday : day.label;
                    String description = getString(day.future ? R.string.weekly_day_future : day.studied ? R.string.weekly_day_studied : R.string.weekly_day_missed, label);
                    if (day.exam) {
                        description = getString(R.string.weekly_day_exam, description);
                    }
                    rowRoot.setContentDescription(description);
                    binding.daysContainer.addView(rowRoot);
                    // Skips the throw that follows. That throw is reached only when a row lookup
                    // broke out of the block.
                    continue;
                }
                String resourceName = row.getResources().getResourceName(missingRowId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // The studied-days row appears whenever at least one day was studied. Its visibility does
        // not depend on whether any day rows were built.
        setViewVisible(binding.studiedDaysRow, data.studied_days > 0);

        WeeklyReport.Stats stats = data.stats;
        // Longest run of consecutive studied days.
        int bestStreak = 0;
        if (data.days != null) {
            int currentStreak = 0;
            for (WeeklyReport.Day day : data.days) {
                if (day != null && day.studied) {
                    currentStreak++;
                } else {
                    currentStreak = 0;
                }
                bestStreak = Math.max(bestStreak, currentStreak);
            }
        }
        bindStatCount(binding.streakStat, R.string.weekly_stat_streak, bestStreak);
        // A report without stats shows 0 for both answers and concepts.
        bindStatCount(binding.answersStat, R.string.weekly_stat_answers, stats != null ? stats.answers : 0);
        bindStatCount(binding.conceptsStat, R.string.weekly_stat_concepts, stats != null ? stats.concepts : 0);

        WeeklyReport.Exam exam = data.exam;
        boolean hasExam = exam != null && !TextUtils.isEmpty(exam.title);
        setViewVisible(binding.examCard, hasExam);
        if (hasExam) {
            // An exam whose kind is exactly "this_week" gets the orange palette; any other kind,
            // including null, gets sky. The card uses the palette's tint and the title uses its
            // shade.
            ThemePalette examPalette = "this_week".equals(exam.kind)
                    ? ThemePalette.orange
                    : ThemePalette.sky;
            binding.examCard.setBackground(AppUtils.createRoundedBackground(this, examPalette.tintColor, 0, 0, 18));
            binding.examTitle.setText(exam.title);
            binding.examTitle.setTextColor(examPalette.shadeColor);
            binding.examLine.setText(exam.line);
            setViewVisible(binding.examLine, !TextUtils.isEmpty(exam.line));
        }

        // The title shows when there are topics or the state is "active". The empty label shows
        // only when the state is "active" with no topics. If every topic is skipped below, the
        // title still shows, with no rows and no empty label.
        binding.strongTopicsContainer.removeAllViews();
        boolean hasStrongest = data.stronger != null && !data.stronger.isEmpty();
        boolean isActive = "active".equals(data.state);
        setViewVisible(binding.strongTopicsTitle, hasStrongest || isActive);
        setViewVisible(binding.emptyStrongLabel, !hasStrongest && isActive);
        if (hasStrongest) {
            for (WeeklyReport.Topic topic : data.stronger) {
                // Null topics and topics without a title are skipped rather than drawn as blank
                // rows.
                if (topic == null || TextUtils.isEmpty(topic.title)) {
                    continue;
                }
                View row = getLayoutInflater().inflate(R.layout.item_weekly_report_strong, binding.strongTopicsContainer, false);
                int missingRowId;
                bindRow:
                {
                    missingRowId = 2131362786;
                    WeeklyGainBar meter = (WeeklyGainBar) ViewFinder.findChildViewById(row, missingRowId);
                    if (meter == null) {
                        break bindRow;
                    }
                    missingRowId = 2131362787;
                    TextView level = (TextView) ViewFinder.findChildViewById(row, missingRowId);
                    if (level == null) {
                        break bindRow;
                    }
                    missingRowId = 2131362788;
                    TextView subject = (TextView) ViewFinder.findChildViewById(row, missingRowId);
                    if (subject == null) {
                        break bindRow;
                    }
                    missingRowId = 2131362789;
                    TextView title = (TextView) ViewFinder.findChildViewById(row, missingRowId);
                    if (title == null) {
                        break bindRow;
                    }
                    LinearLayout rowRoot = (LinearLayout) row;
                    title.setText(topic.title);
                    level.setText(topic.level);
                    setViewVisible(level, !TextUtils.isEmpty(topic.level));
                    level.setBackground(AppUtils.createRoundedBackground(this, 0xFFE2F7E6, 0, 0, 12));
                    level.setTextColor(0xFF19702D);
                    subject.setText(topic.subject);
                    setViewVisible(subject, !TextUtils.isEmpty(topic.subject));
                    // Both fractions are clamped to [0, 1]; the "after" value never drops below "before".
                    float before = (float) topic.before;
                    float beforeFraction = Float.isNaN(before) ? 0.0F : Math.max(0.0F, Math.min(1.0F, before));
                    meter.secondaryProgress = beforeFraction;
                    float after = (float) topic.after;
                    meter.primaryProgress = Math.max(beforeFraction,
                            Float.isNaN(after) ? 0.0F : Math.max(0.0F, Math.min(1.0F, after)));
                    // The progress fields are assigned directly rather than through a setter, so a
                    // redraw is requested explicitly.
                    meter.invalidate();
                    // With a level, the description combines title and level through a format
                    // string. Without one, it is just the title.
                    rowRoot.setContentDescription(TextUtils.isEmpty(topic.level)
                            ? topic.title
                            : getString(R.string.weekly_topic_description, topic.title, topic.level));
                    binding.strongTopicsContainer.addView(rowRoot);
                    continue;
                }
                String resourceName = row.getResources().getResourceName(missingRowId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }

        WeeklyReport.Readiness readiness = data.readiness;
        // The card shows only when there is a readiness line. A direction of "up" keeps the icon
        // at 0 degrees, "down" turns it 180, and any other value, including null, turns it -90,
        // each with its own tint and circle color.
        boolean hasReadiness = readiness != null && !TextUtils.isEmpty(readiness.line);
        setViewVisible(binding.readinessCard, hasReadiness);
        if (hasReadiness) {
            binding.readinessLine.setText(readiness.line);
            String direction = readiness.direction;
            ReadinessStyle readinessStyle;
            if ("up".equals(direction)) {
                readinessStyle = new ReadinessStyle(0xFF19702D, 0.0F, 0xFFE2F7E6);
            } else if ("down".equals(direction)) {
                readinessStyle = new ReadinessStyle(0xFF8A4300, 180.0F, 0xFFFFEBD6);
            } else {
                readinessStyle = new ReadinessStyle(0xFF0E5A88, -90.0F, 0xFFDDF1FD);
            }
            binding.readinessIcon.setRotation(readinessStyle.rotation);
            binding.readinessIcon.setColorFilter(readinessStyle.tint);
            GradientDrawable readinessBg = new GradientDrawable();
            readinessBg.setShape(GradientDrawable.OVAL);
            readinessBg.setColor(readinessStyle.background);
            binding.readinessIcon.setBackground(readinessBg);
        }

        WeeklyReport.Focus focus = data.focus;
        // Focus needs a title and a CTA label, and must also pass WeeklyReportUtil.isFocusValid.
        // The line and subject are optional and hidden when empty.
        boolean hasFocus = focus != null
                && !TextUtils.isEmpty(focus.title)
                && !TextUtils.isEmpty(focus.cta_label)
                && WeeklyReportUtil.isFocusValid(focus);
        setViewVisible(binding.focusCard, hasFocus);
        if (hasFocus) {
            binding.focusTitle.setText(focus.title);
            binding.focusLine.setText(focus.line);
            setViewVisible(binding.focusLine, !TextUtils.isEmpty(focus.line));
            binding.focusSubject.setText(focus.subject);
            setViewVisible(binding.focusSubject, !TextUtils.isEmpty(focus.subject));
            binding.focusCtaButton.setText(focus.cta_label);
        }
        // The share button appears whenever the report carries any share object, whatever that
        // object contains.
        setViewVisible(binding.shareButton, data.share != null);
    }

    /**
     * The count is turned into a string and passed through AppUtils.toPersianDigits. The same
     * string fills both the value text and the card's content description, which combines it with
     * the label.
     */
    public final void bindStatCount(StatTileBinding stat, int labelRes, int count) {
        String value = AppUtils.toPersianDigits(String.valueOf(count));
        ((TextView) stat.value).setText(value);
        ((LinearLayout) stat.root).setContentDescription(getString(2131952505, getString(labelRes), value));
    }

    /**
     * Hides the icon and badge, clears the minimum height and gives the card a 16dp rounded
     * background. The card itself is made focusable and important for accessibility while its
     * label and value are not, so a screen reader reads the tile as one item using the description
     * from bindStatCount.
     */
    public final void styleStatCard(StatTileBinding stat, int labelRes, int backgroundColorRes, int textColorRes) {
        ((ImageView) stat.icon).setVisibility(View.GONE);
        ((TextView) stat.badge).setVisibility(View.GONE);
        LinearLayout card = (LinearLayout) stat.root;
        card.setMinimumHeight(0);
        TextView label = (TextView) stat.label;
        label.setText(labelRes);
        int foregroundColor = ContextCompat.getColor(this, textColorRes);
        TextView value = (TextView) stat.value;
        value.setTextColor(foregroundColor);
        GradientDrawable backgroundShape = new GradientDrawable();
        int resolvedBackground = ContextCompat.getColor(this, backgroundColorRes);
        backgroundShape.setColor(resolvedBackground);
        float density = getResources().getDisplayMetrics().density;
        int cornerRadiusPx = Math.round(16 * density);
        backgroundShape.setCornerRadius(cornerRadiusPx);
        card.setBackground(backgroundShape);
        card.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        card.setFocusable(true);
        label.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        value.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Starts MainActivity with the link in the "deep_link" extra. CLEAR_TOP together with
     * SINGLE_TOP reuses an existing MainActivity in the task and clears the activities above it.
     * This screen then finishes.
     */
    public final void openDeepLink(String deepLink) {
        startActivity(new Intent(this, MainActivity.class)
                .putExtra("deep_link", deepLink)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    /**
     * Sends the action together with the launching intent's "entry_point" extra, using "unknown"
     * when that extra is missing or empty.
     */
    public final void trackCtaClick(String action) {
        String entrySource = getIntent().getStringExtra("entry_point");
        Telemetry.reportEvent(
                "weekly_report_cta_clicked",
                Telemetry.mapOf(
                        "cta_action", action,
                        "entry_point", TextUtils.isEmpty(entrySource) ? "unknown" : entrySource));
    }
    /**
     * The three values accepted by showState. Only STATE_LOADING is public; the other two are
     * private to this class.
     */
    public static final int STATE_LOADING = 0;
    private static final int STATE_CONTENT = 1;
    private static final int STATE_ERROR = 2;

}
