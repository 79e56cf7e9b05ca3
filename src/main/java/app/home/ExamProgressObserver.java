/*
 * Reacts to a loaded exam-progress result by choosing one of three paths, all writing to fields
 * and views of the owning LeagueFragment. The first is a quiet refresh of the stage already shown.
 * The second is a full rebind of the stage header, the horizontal stage slider and the countdown
 * hint. The third is an empty state when no exam is active. Membership then decides the last step:
 * non-members get a join prompt, and members get their progress bound and fetched.
 */
package app.home;

import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.feed.FaqAdapter;
import app.handlers.ControllerRef;

import com.fenlenor.android.model.ExamProgressResponse;
import com.fenlenor.android.model.ExamStage;
import com.fenlenor.android.model.LeaderBoardModel;
import com.fenlenor.android.model.LeaderboardExam;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.Telemetry;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

/**
 * Applies a loaded [ExamProgressResponse] to the exam screen. A refresh of the stage that is
 * already shown only updates its progress; otherwise the stage header, the stage slider and the
 * countdown hint are bound again.
 */
public final class ExamProgressObserver implements androidx.lifecycle.Observer {
    /**
     * When true, the observer leaves the loading indicator and empty state alone and may take the
     * short path for the stage already on screen.
     */
    public final boolean refresh;
    public final LeagueFragment fragment;

    /**
     * The flag z becomes refresh.
     */
    public ExamProgressObserver(LeagueFragment fragment, boolean z) {
        this.fragment = fragment;
        this.refresh = z;
    }

    @Override
    public final void onChanged(Object obj) {
        // The observed value is cast without a check, so a value of any other type throws
        // ClassCastException here.
        ExamProgressResponse examProgressResponse = (ExamProgressResponse) obj;
        LeagueFragment examFragment = this.fragment;
        // Cleared before the binding check, so a result that lands after the view is gone still
        // lets a later load start.
        examFragment.loadInProgress = false;
        // A null binding means the fragment has no view any more, so nothing is bound.
        if (examFragment.binding == null) {
            return;
        }
        if (!this.refresh) {
            examFragment.setLoading(Boolean.FALSE);
        }
        // A missing response shows the "unavailable" empty state only on a first load; a refresh
        // keeps whatever is on screen.
        if (examProgressResponse == null) {
            if (!this.refresh) {
                examFragment.showEmptyState("unavailable");
                return;
            }
            return;
        }
        LeaderboardExam leaderboardExam = examProgressResponse.exam;
        boolean equals;
        // Only an exam in the "active" state with a current stage is bound; a missing exam or
        // stage or any other state falls to the empty state below, with "no_upcoming_exam" when
        // the server gives no reason.
        if (leaderboardExam != null && leaderboardExam.current_stage != null && "active".equals(examProgressResponse.state)) {
            // True only when membership is exactly "not_joined"; null or any other value counts as
            // joined. For example, membership null gives "joined", so equals is false.
            equals = "not_joined".equals("not_joined".equals(examProgressResponse.membership) ? "not_joined" : "joined");
            ExamStage examStage = leaderboardExam.current_stage;
            // The short path needs both a refresh and the same stage id as the one shown. A
            // different stage, or a first load, falls through to the full rebind below.
            if (examStage != null && examStage.id == examFragment.examId) {
                if (this.refresh) {
                    // userRank is filled from days_to_exam, both here and in the full rebind.
                    examFragment.userRank = leaderboardExam.days_to_exam;
                    // A non-member only gets the label redrawn. A member re-stores the stage and
                    // window ids and fetches progress with this response.
                    if (equals) {
                        examFragment.updateRankLabel();
                        return;
                    } else {
                        examFragment.examId = examStage.id;
                        examFragment.examWindowId = examStage.exam_window_id;
                        examFragment.fetchExamProgress(examProgressResponse);
                        return;
                    }
                }
            }
        } else {
            examFragment.showLeaderboard();
            String str = examProgressResponse.empty_reason;
            if (str == null) {
                str = "no_upcoming_exam";
            }
            examFragment.showEmptyState(str);
            return;
        }
        examFragment.showLeaderboard();
        examFragment.binding.emptyStateView.setVisibility(8);
        examFragment.binding.contentView.setVisibility(0);
        examFragment.userRank = examProgressResponse.exam.days_to_exam;
        // Resets the collapsible stage panel to visible, opaque and untranslated, with the compact
        // header hidden, before new content goes in.
        examFragment.panelReady = false;
        examFragment.panelExpanded = false;
        examFragment.binding.stagePanel.setAlpha(1.0F);
        examFragment.binding.stagePanel.setTranslationY(0.0F);
        examFragment.binding.stagePanel.setVisibility(0);
        examFragment.binding.stageHeader.setVisibility(8);
        LeaderboardExam leaderboardExam2 = examProgressResponse.exam;
        String universalDigits = LeagueFragment.toPersianDigits(leaderboardExam2.current_stage.series);
        String TrackTitle = AppUtils.resolveTrackTitle(leaderboardExam2.exam, null);
        // The title is the stage label with its series number. A middle-dot separator and the
        // track title are added only when that title is not blank, while the subtitle always omits
        // the track.
        String str2 = "مرحله " + universalDigits;
        if (TrackTitle != null && !TrackTitle.trim().isEmpty()) {
            str2 = str2 + "  ·  " + TrackTitle;
        }
        examFragment.binding.stageTitle.setText(str2);
        examFragment.binding.stageSubtitle.setText("مرحله " + universalDigits);
        // One listener instance serves all four header views, so a tap on any of them has the same
        // effect.
        ExamClickListener examClickListener = new ExamClickListener(examFragment, 3);
        examFragment.binding.stageTitle.setOnClickListener(examClickListener);
        examFragment.binding.stageSubtitle.setOnClickListener(examClickListener);
        examFragment.binding.stagePicker.setOnClickListener(examClickListener);
        examFragment.binding.stageHeader.setOnClickListener(examClickListener);
        ExamStage examStage2 = leaderboardExam2.current_stage;
        // Stage ids are treated as 1-based slider positions, clamped at 0. For example, id 1 gives
        // page 0, and id 0 also gives 0 instead of -1.
        examFragment.pageIndex = Math.max(0, examStage2.id - 1);
        int size = leaderboardExam2.stages.size();
        LeaderBoardModel leaderBoardModel = new LeaderBoardModel();
        leaderBoardModel.generateImages(size, examFragment.pageIndex);
        String str3 = leaderboardExam2.provider_icon_url;
        ControllerRef controllerRef = new ControllerRef(15, examFragment);
        FaqAdapter faqAdapter = new FaqAdapter(leaderBoardModel.getImageList(), leaderboardExam2.stages, examFragment.pageIndex, str3, controllerRef);
        // Orientation 0 is horizontal and the list is not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(examFragment.requireContext(), 0, false);
        examFragment.binding.stageList.setLayoutManager(linearLayoutManager);
        examFragment.binding.stageList.setAdapter(faqAdapter);
        examFragment.binding.stageList.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(examFragment, linearLayoutManager));
        ExamStage currentStage = examProgressResponse.exam.current_stage;
        // The fragment's stage and window ids are set from the current stage only after the slider
        // is built.
        examFragment.examId = currentStage.id;
        examFragment.examWindowId = currentStage.exam_window_id;
        Telemetry.reportEvent("league_selected", Telemetry.mapOf("exam_id", Integer.valueOf(examFragment.examId), "source", "current_exam_stage"));
        LeaderboardExam leaderboardExam3 = examProgressResponse.exam;
        if (leaderboardExam3 != null) {
            ExamStage examStage3 = leaderboardExam3.current_stage;
            if (examStage3 != null) {
                List<ExamStage> list = leaderboardExam3.stages;
                // With no stages the hint is left untouched.
                if (list != null && !list.isEmpty()) {
                    // java.time is only available from API 26, so older devices get a fixed hint
                    // with no countdown.
                    if (Build.VERSION.SDK_INT < 26) {
                        examFragment.binding.stageHint.setText("برای آزمون بعدی آماده شو.");
                        examFragment.binding.stageHint.setVisibility(0);
                    } else {
                        ExamStage examStage4 = leaderboardExam3.current_stage;
                        String str4 = examStage4.title;
                        int i = examStage4.id;
                        // i2 is the current stage's list index, and the check requires a previous
                        // stage at index i - 2. For example, id 3 in five stages compares index 1
                        // with index 2. Id 1 gives i2 = 0, and an id past the list end fails the
                        // check; both take the else branch with its fixed hint.
                        int i2 = i - 1;
                        if (i2 > 0 && i2 <= leaderboardExam3.stages.size() - 1) {
                            try {
                                LocalDate now = LocalDate.now();
                                // Dates are parsed as ISO yyyy-MM-dd; a malformed date throws and
                                // is caught below.
                                LocalDate parse = LocalDate.parse(leaderboardExam3.stages.get(i - 2).date);
                                LocalDate parse2 = LocalDate.parse(leaderboardExam3.stages.get(i2).date);
                                // between is the span from the previous stage's date to this
                                // stage's date, between2 is the days elapsed since the previous
                                // date, and between3 is the days left.
                                long between = ChronoUnit.DAYS.between(parse, parse2);
                                long between2 = ChronoUnit.DAYS.between(parse, now);
                                long between3 = ChronoUnit.DAYS.between(now, parse2);
                                // If the span is not positive or the exam date has passed, no hint
                                // is set and it keeps its previous state.
                                if (between > 0 && between3 >= 0) {
                                    // d is the fraction of the span already elapsed. For example,
                                    // 10 of 40 days gives 0.25 and the first message. 25 of 40
                                    // gives 0.625 and the third message with 15 days left. A date
                                    // before the previous stage gives a negative d, which takes
                                    // the first band.
                                    double d = (double) between2 / between;
                                    String str5 = d <= 0.25d ? " " + str4 + " تازه شروع شده؛ الان بهترین زمان برای شروع آمادگیه." : d <= 0.5d ? "وارد فاز جدی " + str4 + " شدیم؛ بیا برنامه\u200cریزی رو منظم کنیم." : d <= 0.75d ? "کمتر از " + between3 + " روز تا آزمون " + str4 + " باقی مونده؛ وقتشه تمرکزتو بیشتر کنی." : "فقط " + between3 + " روز تا آزمون " + str4 + " مونده؛ الان زمان جمع\u200cبندی نهاییه!";
                                    SpannableString spannableString = new SpannableString(str5);
                                    // Up to the middle of the stage the title is highlighted, after that the remaining days.
                                    String str6 = d <= 0.5d ? str4 : between3 + " روز";
                                    // Only the first occurrence is coloured. Flag 33 is
                                    // SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge would
                                    // not inherit the colour.
                                    int indexOf = str5.indexOf(str6);
                                    if (indexOf >= 0) {
                                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA500")), indexOf, str6.length() + indexOf, 33);
                                    }
                                    examFragment.binding.stageHint.setText(spannableString);
                                    examFragment.binding.stageHint.setVisibility(0);
                                }
                            } catch (Exception e) {
                                // Any failure here only logs, and the hint stays as it was.
                                e.printStackTrace();
                            }
                        } else {
                            examFragment.binding.stageHint.setText(" " + str4 + " در راهه؛ از حالا آماده شو.");
                            examFragment.binding.stageHint.setVisibility(0);
                        }
                    }
                }
            }
        }
        // Non-members see the join prompt, and progress is neither bound nor fetched.
        if (equals) {
            examFragment.showJoinPrompt("server_membership");
            return;
        }
        // Members get this response bound first, then a fetch with a null argument, which differs
        // from the short path that passes the response.
        examFragment.bindExamProgress(examProgressResponse);
        examFragment.fetchExamProgress(null);
    }
}
