/*
 * LiveData observer that feeds responses back into StudyFragment, with one branch per kind. Kind 0
 * stores the streak and finishes the session, and 1 builds the recap screen from readiness. Kind 2
 * handles a study-next reply that may report an already open session, 3 refreshes the heart
 * counter, and 4 and 5 render a lesson or a hint in the secondary WebView. Kind 6 shows the next
 * step. Any other kind clears the stored owner state and pending answer once a step arrives.
 * Request branches clear requestInFlight before checking for a live binding and ensureActive.
 * Failures show a retry built from PracticeRunnable with a kind number.
 */
package app.practice;

import android.content.Intent;
import android.os.BaseBundle;

import androidx.lifecycle.Observer;

import app.binding.StudyScreenBinding;

import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.model.LearningPathModels;
import com.fenlenor.android.model.LessonModels;
import com.fenlenor.android.model.PracticeModels;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.model.StudyModels;
import com.fenlenor.android.model.StudyRequestResult;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.StudyNextUtils;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.StudyRecapActivity;

import json.JsonCodec;
import com.google.gson.JsonObject;

import java.util.List;

public final class StudyResultObserver implements Observer {
    public final int kind;
    public final StudyFragment fragment;

    public StudyResultObserver(StudyFragment studyFragment, int kind) {
        this.kind = kind;
        this.fragment = studyFragment;
    }

    @Override
    public final void onChanged(Object value) {
        String heartsText;
        int kind = this.kind;
        StudyFragment studyFragment = this.fragment;
        switch (kind) {
            case 0:
                StudyModels.StudyNext studyNext = (StudyModels.StudyNext) value;
                // A null response still finishes the session, with streakAfterFinish reset to
                // null.
                StudyModels.StreakAfterFinish streak = null;
                if (studyNext != null) {
                    streak = studyNext.streak;
                }
                studyFragment.streakAfterFinish = streak;
                studyFragment.finishSession();
                return;
            case 1:
                HomeBootstrapResponse.Readiness readiness = (HomeBootstrapResponse.Readiness) value;
                if (studyFragment.binding != null && studyFragment.ensureActive()) {
                    Integer percent;
                    int readinessAfter;
                    // Only a percent within 0..100 is kept. Null or out-of-range values become -1;
                    // for example, 105 gives -1.
                    if (readiness != null && (percent = readiness.percent) != null && percent.intValue() >= 0
                            && readiness.percent.intValue() <= 100) {
                        readinessAfter = readiness.percent;
                    } else {
                        readinessAfter = -1;
                    }
                    // isAdded is checked again because requireContext and startActivity below need
                    // an attached fragment.
                    if (!studyFragment.isAdded()) {
                        return;
                    }
                    StudyModels.SessionStats stats = studyFragment.sessionStats;
                    // Missing stats report 0 for answered, correct and topics_completed in the
                    // completion event.
                    Integer answered = stats != null ? stats.answered : 0;
                    Integer correct = stats != null ? stats.correct : 0;
                    Telemetry.reportEvent("learning_session_completed", Telemetry.mapOf("reason", "recap", "answered_count", answered, "correct_count", correct, "topics_completed_count", stats != null ? stats.topics_completed : 0));
                    Intent intent = new Intent(studyFragment.requireContext(), StudyRecapActivity.class);
                    intent.putExtra("stats_json", new JsonCodec().toJson(studyFragment.sessionStats));
                    intent.putExtra("readiness_before", studyFragment.readinessBefore);
                    intent.putExtra("readiness_after", readinessAfter);
                    if (studyFragment.streakAfterFinish != null) {
                        intent.putExtra("streak_json", new JsonCodec().toJson(studyFragment.streakAfterFinish));
                    }
                    // The recap activity is started first, and then the host activity is finished,
                    // so the study screen is not returned to.
                    studyFragment.startActivity(intent);
                    studyFragment.requireActivity().finish();
                    return;
                }
                return;
            case 2:
                StudyRequestResult studyRequestResult = (StudyRequestResult) value;
                // Cleared before the binding and ensureActive checks, so the flag resets even when
                // the result is ignored.
                studyFragment.requestInFlight = false;
                if (studyFragment.binding == null || !studyFragment.ensureActive()) {
                    return;
                }
                // The order of checks matters: hearts refusal, then an already open session, then
                // a missing body, then success.
                if (studyRequestResult != null && studyRequestResult.heartsRefused()) {
                    studyFragment.showNoHearts(null);
                    return;
                }
                // An open session with a non-blank id first loads its recovery through
                // RecoveryConsumer kind 2, which captures createCount so a reply for a recreated
                // view is dropped. With no usable id, the switch prompt is shown with no session.
                if (studyRequestResult != null && studyRequestResult.activeSessionExists()) {
                    LearningPathModels.CurrentSession currentSession = studyRequestResult.openSession;
                    if (studyFragment.binding == null || !studyFragment.isAdded()) {
                        return;
                    }
                    if (currentSession != null && StudyFragment.isNotBlank(currentSession.study_session_id)) {
                        studyFragment.sOwnerStore.loadRecovery(currentSession.study_session_id, new RecoveryConsumer(studyFragment, studyFragment.createCount, currentSession, 2));
                        return;
                    } else {
                        studyFragment.maybeShowSwitchPrompt(null, false);
                        return;
                    }
                }
                if (studyRequestResult == null || studyRequestResult.data == null) {
                    studyFragment.showRequestFailure(studyRequestResult, new PracticeRunnable(studyFragment, 1));
                    return;
                }
                // home_replan is consumed once. It is cleared both in the field and in the
                // arguments, so that a fragment recreated from those arguments does not replan
                // again.
                if (studyFragment.homeReplan) {
                    studyFragment.homeReplan = false;
                    BaseBundle bundle = studyFragment.getArguments();
                    if (bundle != null) {
                        bundle.putBoolean("home_replan", false);
                    }
                }
                studyFragment.handleStudyNext(studyRequestResult.data);
                return;
            case 3:
                StudyScreenBinding dialogLayoutBinding = studyFragment.binding;
                if (dialogLayoutBinding != null) {
                    // Unlimited hearts show the infinity sign; otherwise the cached count is
                    // shown.
                    if (SessionCache.heartsUnlimited()) {
                        heartsText = "∞";
                    } else {
                        heartsText = String.valueOf(SessionCache.getHeartCount());
                    }
                    dialogLayoutBinding.heartCountText.setText(heartsText);
                    return;
                }
                return;
            case 4:
                LessonModels.Lesson lesson = (LessonModels.Lesson) value;
                if (studyFragment.binding != null && studyFragment.ensureActive()) {
                    // The reveal button is re-enabled before the null check, so it is usable again
                    // whether or not a lesson arrived.
                    studyFragment.binding.revealActionButton.setEnabled(true);
                    if (lesson == null) {
                        android.widget.Toast.makeText(studyFragment.requireContext(), "درس مرتبط در دسترس نیست", 0).show();
                        return;
                    }
                    // Builds HTML with a bold title (default text when null) and the summary. Each
                    // section follows as a bold heading and a body, with null parts becoming empty
                    // strings. The server text is inserted as HTML, not escaped.
                    StringBuilder sb = new StringBuilder();
                    sb.append("<strong>");
                    String title = lesson.title;
                    if (title == null) {
                        title = "درس مرتبط";
                    }
                    sb.append(title);
                    sb.append("</strong><br><br>");
                    String summary = lesson.summary;
                    if (summary == null) {
                        summary = "";
                    }
                    sb.append(summary);
                    List<LessonModels.Section> list = lesson.sections;
                    if (list != null) {
                        for (LessonModels.Section section : list) {
                            sb.append("<br><br><strong>");
                            String sectionTitle = section.title;
                            if (sectionTitle == null) {
                                sectionTitle = "";
                            }
                            sb.append(sectionTitle);
                            sb.append("</strong><br>");
                            String sectionBody = section.body;
                            if (sectionBody == null) {
                                sectionBody = "";
                            }
                            sb.append(sectionBody);
                        }
                    }
                    // 0 is View.VISIBLE. The HTML is wrapped by AppUtils.wrapQuestionHtml and
                    // loaded with the app's asset folder as base URL, so relative references
                    // resolve against assets.
                    studyFragment.binding.secondaryWebView.setVisibility(0);
                    studyFragment.binding.secondaryWebView.getSettings().setJavaScriptEnabled(true);
                    studyFragment.binding.secondaryWebView.loadDataWithBaseURL("file:///android_asset/", AppUtils.wrapQuestionHtml(sb.toString()), "text/html", "UTF-8", null);
                    return;
                }
                return;
            case 5:
                PracticeModels.HintResult hintResult = (PracticeModels.HintResult) value;
                if (studyFragment.binding != null && studyFragment.ensureActive()) {
                    studyFragment.binding.questionActionButton.setEnabled(true);
                    // A null result or missing hint only shows a toast; the WebView is not
                    // changed.
                    if (hintResult == null || hintResult.hint == null) {
                        android.widget.Toast.makeText(studyFragment.requireContext(), "راهنمایی در دسترس نیست؛ دوباره تلاش کن", 0).show();
                        return;
                    }
                    studyFragment.binding.secondaryWebView.setVisibility(0);
                    studyFragment.binding.secondaryWebView.getSettings().setJavaScriptEnabled(true);
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("<strong>");
                    String hintTitle = hintResult.hint.title;
                    if (hintTitle == null) {
                        hintTitle = "راهنمایی";
                    }
                    sb2.append(hintTitle);
                    sb2.append("</strong><br><br>");
                    String hintBody = hintResult.hint.body;
                    if (hintBody == null) {
                        hintBody = "";
                    }
                    sb2.append(hintBody);
                    studyFragment.binding.secondaryWebView.loadDataWithBaseURL("file:///android_asset/", AppUtils.wrapQuestionHtml(sb2.toString()), "text/html", "UTF-8", null);
                    // The next level is the returned hint_level plus one, capped at 3, and is
                    // stored in questionAttempt. For example, level 1 gives 2 and the ongoing
                    // label, while level 2 or higher gives 3 and the final label.
                    int hintLevel = Math.min(3, hintResult.hint.hint_level + 1);
                    studyFragment.questionAttempt = hintLevel;
                    studyFragment.binding.questionActionButton.setText(hintLevel >= 3 ? "راهنمای نهایی" : "راهنمایی بیشتر");
                    return;
                }
                return;
            case 6:
                StudyRequestResult studyRequestResult2 = (StudyRequestResult) value;
                // Cleared before the binding and ensureActive checks, as in the other request
                // branches.
                studyFragment.requestInFlight = false;
                if (studyFragment.binding == null || !studyFragment.ensureActive()) {
                    return;
                }
                StudyModels.StudyNext studyNext2;
                // A null result or missing body shows a failure retried through PracticeRunnable
                // kind 8.
                if (studyRequestResult2 == null || (studyNext2 = studyRequestResult2.data) == null) {
                    studyFragment.showRequestFailure(studyRequestResult2, new PracticeRunnable(studyFragment, 8));
                    return;
                }
                // Session end is checked before hearts, and both are checked before any step is
                // read.
                if (StudyNextUtils.isSessionEnded(studyNext2)) {
                    studyFragment.showSessionEnded();
                    return;
                }
                if (StudyNextUtils.isBlockedByHearts(studyNext2)) {
                    studyFragment.showNoHearts(studyNext2.wallet);
                    return;
                }
                StudyModels.Step stepResolvedStep = studyNext2.resolvedStep();
                if (stepResolvedStep != null) {
                    StudyModels.SessionStats sessionStats2 = studyNext2.session_stats;
                    // Stats are replaced only when present, so earlier stats survive a response
                    // without them.
                    if (sessionStats2 != null) {
                        studyFragment.sessionStats = sessionStats2;
                    }
                    if (studyNext2.progress != null) {
                        // A new JsonObject replaces sessionState whenever progress is present. It
                        // holds only consolidation_progress, so any earlier keys are dropped.
                        JsonObject placementState = new JsonObject();
                        studyFragment.sessionState = placementState;
                        placementState.addProperty("consolidation_progress", studyNext2.progress.consolidation_progress);
                    }
                    studyFragment.preparedCandidateCount = studyNext2.prepared_candidate_count;
                    studyFragment.showStep(stepResolvedStep);
                    return;
                }
                // A body with no resolvable step is reported as a synthetic 502 failure with the
                // same kind 8 retry.
                studyFragment.showRequestFailure(StudyRequestResult.httpFailure(502, null), new PracticeRunnable(studyFragment, 8));
                return;
            default:
                StudyRequestResult studyRequestResult3 = (StudyRequestResult) value;
                studyFragment.requestInFlight = false;
                if (studyFragment.binding == null || !studyFragment.ensureActive()) {
                    return;
                }
                // Only a response with a resolvable step succeeds. It clears the owner store entry
                // for sessionId and the pending answer before handling the step. Anything else
                // shows a failure retried with PracticeRunnable kind 7 and leaves the pending
                // answer in place.
                if (studyRequestResult3 != null && studyRequestResult3.data != null && studyRequestResult3.data.resolvedStep() != null) {
                    studyFragment.sOwnerStore.clear(studyFragment.sessionId);
                    studyFragment.pendingAnswer = null;
                    studyFragment.handleStudyNext(studyRequestResult3.data);
                    return;
                }
                studyFragment.showRequestFailure(studyRequestResult3, new PracticeRunnable(studyFragment, 7));
                return;
        }
    }
}
