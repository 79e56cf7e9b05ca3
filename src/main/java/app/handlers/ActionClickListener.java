package app.handlers;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.viewpager2.widget.ViewPager2;

import androidx.core.content.ContextCompat;
import app.competition.CompetitionFragment;
import app.competition.CompetitionReviewFragment;
import org.json.JSONObject;
import app.feed.FaqAdapter;
import app.home.LeagueFragment;
import app.otp.AcademicFieldsFragment;
import app.otp.GradeSelectionFragment;
import app.practice.PracticeFragment;
import app.practice.StudyFragment;
import dispatch.SocketEventDispatcher;
import app.text.HtmlJoiner;
import app.match.CompetitionState;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.data.BackgroundTask;
import com.fenlenor.android.data.MatchSocketDataSource;
import com.fenlenor.android.data.OfflineRepository;
import com.fenlenor.android.data.CachedQuestionEntity;
import com.fenlenor.android.model.AcademicFieldsResponse;
import com.fenlenor.android.model.Diagnosis;
import com.fenlenor.android.model.ExamStage;
import com.fenlenor.android.model.PracticeModels;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.CardStyle;
import com.fenlenor.android.util.FeedbackHtml;
import com.fenlenor.android.util.LabelCatalog;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.ExamBudgetActivity;
import com.fenlenor.android.view.activity.OfflineReviewActivity;
import com.fenlenor.android.view.activity.PlacementActivity;
import com.fenlenor.android.view.dialog.catalog.SatisfactionDialog;

import dialog.DialogBinder;

import info.hoang8f.widget.FButton;

import java.util.HashMap;
import java.util.List;

/**
 * A shared click listener for many screens. target is cast according to mode, and index is the
 * tapped option, item or rating.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final int index;

    public ActionClickListener(Object target, int index, int mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
    }
    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                OfflineReviewActivity offlineReviewActivity = (OfflineReviewActivity) this.target;
                // Answers are accepted only for the current user's data. The answered flag blocks
                // a second tap on the same question.
                if (!offlineReviewActivity.reviewRepository.isCurrentUser()) {
                    offlineReviewActivity.finish();
                } else if (!offlineReviewActivity.answered) {
                    String[] optionKeys = offlineReviewActivity.optionKeys;
                    int length = optionKeys.length;
                    int selected = this.index;
                    // An index beyond the option keys is ignored, and the question stays
                    // unanswered.
                    if (selected < length) {
                        offlineReviewActivity.answered = true;
                        String selectedKey = optionKeys[selected];
                        // currentStem holds the correct option key. A null selected key always
                        // counts as wrong.
                        boolean correct = selectedKey != null && selectedKey.equals(offlineReviewActivity.currentStem);
                        String correctKey = offlineReviewActivity.currentStem;
                        int correctIndex = -1;
                        if (correctKey != null) {
                            for (int i = 0; i < offlineReviewActivity.optionKeys.length; i++) {
                                if (correctKey.equals(offlineReviewActivity.optionKeys[i])) {
                                    correctIndex = i;
                                    break;
                                }
                            }
                        }
                        // Mark the correct option, and the chosen one too when it was wrong.
                        if (correctIndex >= 0) {
                            Button[] optionButtons = offlineReviewActivity.optionButtons;
                            // The correct option is highlighted only when its button exists. A key
                            // missing from optionKeys leaves correctIndex at -1.
                            if (correctIndex < optionButtons.length) {
                                optionButtons[correctIndex].setBackground(ContextCompat.getDrawable(offlineReviewActivity, 2131231017));
                                offlineReviewActivity.optionButtons[correctIndex].setTextColor(-1);
                            }
                        }
                        if (!correct) {
                            offlineReviewActivity.optionButtons[selected].setBackground(ContextCompat.getDrawable(offlineReviewActivity, 2131231022));
                            offlineReviewActivity.optionButtons[selected].setTextColor(-1);
                        }
                        for (Button button : offlineReviewActivity.optionButtons) {
                            button.setEnabled(false);
                        }
                        // wrongCount and correctCount together count the answered questions. The
                        // summary text is built from both.
                        if (!correct) offlineReviewActivity.wrongCount++;
                        if (correct) {
                            offlineReviewActivity.correctCount++;
                        }
                        OfflineRepository repository = offlineReviewActivity.reviewRepository;
                        String questionId = ((CachedQuestionEntity) offlineReviewActivity.questions.get(offlineReviewActivity.currentIndex)).questionId;
                        BackgroundTask task = new BackgroundTask(0, repository, questionId, correct);
                        // The result is saved on the repository's executor, off the click thread.
                        repository.executor.execute(task);
                        // currentExplanation holds the key chosen on the previous attempt, and
                        // currentFlag holds whether that attempt was right.
                        String previousKey = offlineReviewActivity.currentExplanation;
                        int previousIndex = -1;
                        if (previousKey != null) {
                            for (int i = 0; i < offlineReviewActivity.optionKeys.length; i++) {
                                if (previousKey.equals(offlineReviewActivity.optionKeys[i])) {
                                    previousIndex = i;
                                    break;
                                }
                            }
                        }
                        // Option numbers are shown counting from 1, so index 0 appears as option
                        // 1. An unknown key shows a dash.
                        String previousOption = previousIndex >= 0 ? "\u06af\u0632\u06cc\u0646\u0647\u0654 " + OfflineReviewActivity.toPersianDigits(previousIndex + 1) : "\u2014";
                        String previousNote = HtmlJoiner.end(HtmlJoiner.begin("\u062f\u0641\u0639\u0647\u0654 \u0642\u0628\u0644 ", previousOption, " \u0631\u0648 \u0632\u062f\u0647 \u0628\u0648\u062f\u06cc ("), offlineReviewActivity.currentFlag ? "\u062f\u0631\u0633\u062a \u0628\u0648\u062f" : "\u063a\u0644\u0637 \u0628\u0648\u062f", ").");
                        String diagnosisJson = ((CachedQuestionEntity) offlineReviewActivity.questions.get(offlineReviewActivity.currentIndex)).diagnosisJson;
                        Diagnosis diagnosis;
                        if (diagnosisJson != null && !diagnosisJson.isEmpty()) {
                            try {
                                // A bad diagnosis JSON is ignored, and the feedback falls back to
                                // the stored explanation.
                                diagnosis = (Diagnosis) offlineReviewActivity.reviewRepository.gson.fromJson(diagnosisJson, Diagnosis.class);
                            } catch (Exception e) {
                                diagnosis = null;
                            }
                        } else {
                            diagnosis = null;
                        }
                        String[] labelKeys = offlineReviewActivity.optionKeys;
                        String answerKey = offlineReviewActivity.currentStem;
                        String explanation = ((CachedQuestionEntity) offlineReviewActivity.questions.get(offlineReviewActivity.currentIndex)).explanation;
                        String correctLabel = FeedbackHtml.optionLabel(answerKey, labelKeys);
                        boolean answeredCorrectly = selectedKey != null && selectedKey.equals(answerKey);
                        // Prefer the diagnosis texts, falling back to the stored explanation.
                        if (diagnosis != null) {
                            // The explanation for the correct key wins. Next comes the diagnosis's
                            // general explanation, then the stored one, and finally an empty
                            // string.
                            String optionExplanation = diagnosis.explanationFor(answerKey);
                            if (FeedbackHtml.hasText(diagnosis.explanation)) {
                                explanation = diagnosis.explanation;
                            } else if (explanation == null) {
                                explanation = "";
                            }
                            if (!FeedbackHtml.hasText(optionExplanation)) {
                                optionExplanation = explanation != null ? explanation : "";
                            }
                            explanation = optionExplanation;
                        } else if (!FeedbackHtml.hasText(explanation)) {
                            explanation = "";
                        }
                        String explanationHtml = FeedbackHtml.replaceOptionRefs(explanation, labelKeys);
                        String feedbackHtml;
                        if (answeredCorrectly) {
                            feedbackHtml = FeedbackHtml.buildCorrectCard("\u062f\u0631\u0633\u062a \u0632\u062f\u06cc! " + correctLabel, explanationHtml);
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append(FeedbackHtml.buildWrongAnswerCard(FeedbackHtml.optionLabel(selectedKey, labelKeys), diagnosis != null ? FeedbackHtml.replaceOptionRefs(diagnosis.explanationFor(selectedKey), labelKeys) : null));
                            builder.append(FeedbackHtml.buildNoteCard("\u067e\u0627\u0633\u062e \u062f\u0631\u0633\u062a: " + correctLabel, explanationHtml));
                            // The misconception card appears only when the diagnosis was written
                            // for the option the user actually chose.
                            if (diagnosis != null && selectedKey != null && selectedKey.equals(diagnosis.selected_option_key)) {
                                builder.append(FeedbackHtml.buildMisconceptionCard(diagnosis.misconception, null));
                            }
                            feedbackHtml = builder.toString();
                        }
                        ((WebView) offlineReviewActivity.binding.feedbackView).loadDataWithBaseURL("file:///android_asset/", AppUtils.wrapQuestionHtml(feedbackHtml + "<div style=\"margin-top:12px;color:#8A8DA0;font-size:13px;line-height:1.9\">" + previousNote + "</div>"), "text/html", "UTF-8", null);
                        ((FButton) offlineReviewActivity.binding.nextButton).setText(offlineReviewActivity.currentIndex + 1 >= offlineReviewActivity.questions.size() ? "\u067e\u0627\u06cc\u0627\u0646" : "\u0628\u0639\u062f\u06cc");
                        // The next button takes its colour from the result, with one colour for a
                        // correct answer and another for a wrong one.
                        CardStyle.applyButtonColors((FButton) offlineReviewActivity.binding.nextButton, correct ? -11086188 : -502394);
                        ((FButton) offlineReviewActivity.binding.nextButton).setVisibility(0);
                        break;
                    }
                }
                break;
            }
            case 1: {
                PlacementActivity placementActivity = (PlacementActivity) this.target;
                if (!placementActivity.answered) {
                    int selected = this.index;
                    // Only one answer is taken per question. It is also refused when there is no
                    // questionId or the index falls outside the options.
                    if (selected < placementActivity.optionKeys.length && placementActivity.questionId != null) {
                        placementActivity.answered = true;
                        placementActivity.selectedOption = selected;
                        placementActivity.optionButtons[selected].setBackground(ContextCompat.getDrawable(placementActivity, 2131230989));
                        placementActivity.optionButtons[selected].setTextColor(ContextCompat.getColor(placementActivity, 2131099687));
                        for (Button button : placementActivity.optionButtons) {
                            button.setEnabled(false);
                        }
                        HashMap map = new HashMap();
                        map.put("question_id", placementActivity.questionId);
                        map.put("concept_key", placementActivity.topicKey);
                        map.put("subject_key", placementActivity.subjectKey);
                        map.put("selected_option_key", placementActivity.optionKeys[selected]);
                        // The elapsed time is measured from questionStartMillis with
                        // elapsedRealtime, so changes to the wall clock do not affect it.
                        map.put("elapsed_ms", Long.valueOf(SystemClock.elapsedRealtime() - placementActivity.questionStartMillis));
                        placementActivity.submitAnswer(map);
                        break;
                    }
                }
                break;
            }
            case 2: {
                FaqAdapter faqAdapter = (FaqAdapter) this.target;
                int previousExpanded = faqAdapter.expandedIndex;
                int clicked = this.index;
                // Clicking the open item collapses it; any other item becomes the open one.
                if (previousExpanded == clicked) {
                    faqAdapter.expandedIndex = -1;
                } else {
                    faqAdapter.expandedIndex = clicked;
                    // Telemetry is sent only when an item is expanded, never when it is collapsed.
                    Telemetry.reportEvent("faq_item_expanded", Telemetry.mapOf(new Object[]{"faq_category_key", faqAdapter.cacheKey, "faq_item_id", String.valueOf(clicked)}));
                }
                // Both rows are refreshed so the old item collapses and the new one opens.
                // notifyItemChanged(-1) is passed when none was open.
                faqAdapter.notifyItemChanged(previousExpanded);
                faqAdapter.notifyItemChanged(clicked);
                break;
            }
            case 3: {
                FaqAdapter faqAdapter = (FaqAdapter) this.target;
                ControllerRef controllerRef = faqAdapter.listener;
                if (controllerRef != null) {
                    List list = faqAdapter.faqs;
                    // An index past the stage list is ignored.
                    if (this.index < list.size()) {
                        ExamStage examStage = (ExamStage) list.get(this.index);
                        LeagueFragment leagueFragment = (LeagueFragment) controllerRef.target;
                        leagueFragment.getClass();
                        Intent intent = new Intent(leagueFragment.requireContext(), (Class<?>) ExamBudgetActivity.class);
                        intent.putExtra("exam_window_id", examStage.exam_window_id);
                        leagueFragment.startActivity(intent);
                        break;
                    }
                }
                break;
            }
            case 4: {
                DialogBinder dialogBinder = (DialogBinder) this.target;
                boolean actNow = dialogBinder.spec.actNow;
                int choice = this.index;
                // A choice is stored and redrawn only when the spec is not actNow. The listener is
                // told in either case.
                if (!actNow && !actNow) {
                    dialogBinder.selectedChoice = choice;
                    dialogBinder.updateChoices();
                    dialogBinder.updatePrimaryButton();
                    dialogBinder.setStatus(dialogBinder.statusText, dialogBinder.statusError);
                }
                dialogBinder.listener.onChoiceSelected(choice);
                break;
            }
            case 5: {
                CompetitionFragment competitionFragment = (CompetitionFragment) this.target;
                int choice = this.index;
                if (choice < competitionFragment.answerIdsArray.length) {
                    String questionKey = competitionFragment.matchKey;
                    if (questionKey != null) {
                        String matchIdValue = competitionFragment.matchId;
                        // Only the first answer per question is accepted, and it needs a question
                        // key and match id. The hasAnswered flag blocks any later taps.
                        if (matchIdValue != null && !competitionFragment.hasAnswered) {
                            competitionFragment.visibleAnswerIndex = choice;
                            competitionFragment.hasAnswered = true;
                            competitionFragment.answeredKey = matchIdValue + ":" + questionKey;
                            competitionFragment.answeredIndex = choice;
                            competitionFragment.answerMarks[choice].setVisibility(0);
                            competitionFragment.showAnswerMark();
                            ((ProgressBar) competitionFragment.binding.timerBar).setProgress(((ProgressBar) competitionFragment.binding.timerBar).getProgress());
                            competitionFragment.disableAnswerButtons();
                            long elapsed = SystemClock.elapsedRealtime() - competitionFragment.startTime;
                            Telemetry.reportEvent("competition_answer_submitted", Telemetry.mapOf(new Object[]{"match_id", competitionFragment.matchId, "question_id", competitionFragment.matchKey, "question_index", Integer.valueOf(competitionFragment.readCounter()), "answer_type", "single_choice", "elapsed_ms", Long.valueOf(elapsed)}));
                            CompetitionState competitionState = competitionFragment.viewModel;
                            String matchId = competitionFragment.matchId;
                            String questionId = competitionFragment.matchKey;
                            String optionKey = competitionFragment.answerIdsArray[choice];
                            MatchSocketDataSource socketSource = competitionState.socketSource;
                            try {
                                JSONObject payload = new JSONObject();
                                payload.put("match_id", matchId);
                                payload.put("question_id", questionId);
                                payload.put("selected_option_key", optionKey);
                                payload.put("elapsed_ms", elapsed);
                                Log.d("MatchSocketDataSource", "answer.submit: " + payload);
                                ((SocketEventDispatcher) socketSource.socket).emit("competition:answer.submit", payload);
                            } catch (Exception e) {
                                io.sentry.android.core.SentryLogcatAdapter.e("MatchSocketDataSource", "answer.submit error", e);
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case 6:
                ((ViewPager2) ((CompetitionReviewFragment) this.target).binding.pager).setCurrentItem(this.index, true);
                break;
            case 7: {
                PracticeFragment practiceFragment = (PracticeFragment) this.target;
                // A selection is refused while hearts are blocked or a request is in flight. It is
                // also refused while an answer or result is pending, after a record without a
                // grade, and when this fragment no longer owns the session.
                if (!practiceFragment.heartsBlocked && practiceFragment.checkSessionOwner() && !practiceFragment.requestInFlight && practiceFragment.pendingAnswer == null && practiceFragment.lastResult == null && !practiceFragment.recordedWithoutGrade && practiceFragment.question != null) {
                    List<PracticeModels.Option> options = practiceFragment.question.options;
                    if (options != null) {
                        int selected = this.index;
                        if (selected >= 0 && selected < options.size()) {
                            practiceFragment.resetOptionStyles();
                            Button[] buttons = {practiceFragment.binding.optionButton1, practiceFragment.binding.optionButton2, practiceFragment.binding.optionButton3, practiceFragment.binding.optionButton4};
                            // Only four buttons exist. Options beyond the fourth are recorded but
                            // not highlighted.
                            if (selected < 4) {
                                buttons[selected].setBackground(practiceFragment.getResources().getDrawable(2131230989));
                                buttons[selected].setTextColor(practiceFragment.getResources().getColor(2131099687));
                            }
                            String key = practiceFragment.question.options.get(selected).key;
                            // Each choice is logged with its time, so changes of mind before
                            // submitting are kept.
                            practiceFragment.selectionTracker.record(SystemClock.elapsedRealtime(), key);
                            practiceFragment.selectedIndex = selected;
                            practiceFragment.setActionEnabled(true);
                            break;
                        }
                    }
                }
                break;
            }
            case 8: {
                StudyFragment studyFragment = (StudyFragment) this.target;
                if (!studyFragment.heartsBlocked && studyFragment.ensureActive() && !studyFragment.requestInFlight && studyFragment.pendingAnswer == null && studyFragment.revealedNext == null && studyFragment.currentQuestion != null) {
                    List<PracticeModels.Option> options = studyFragment.currentQuestion.options;
                    if (options != null) {
                        int selected = this.index;
                        if (selected >= 0 && selected < options.size()) {
                            studyFragment.resetOptionButtons();
                            Button[] buttons = {studyFragment.binding.option1Button, studyFragment.binding.option2Button, studyFragment.binding.option3Button, studyFragment.binding.option4Button};
                            // Unlike mode 7, there is no guard for indices of 4 or more. A fifth
                            // option would throw ArrayIndexOutOfBoundsException here.
                            buttons[selected].setBackground(studyFragment.getResources().getDrawable(2131230989));
                            buttons[selected].setTextColor(studyFragment.getResources().getColor(2131099687));
                            String key = studyFragment.currentQuestion.options.get(selected).key;
                            studyFragment.answerBuffer.record(SystemClock.elapsedRealtime(), key);
                            studyFragment.pendingOptionIndex = selected;
                            studyFragment.setContinueEnabled(true);
                            break;
                        }
                    }
                }
                break;
            }
            case 9: {
                AcademicFieldsFragment academicFieldsFragment = (AcademicFieldsFragment) this.target;
                int selected = this.index;
                academicFieldsFragment.selectedIndex = selected;
                AcademicFieldsResponse.AcademicField academicField = (AcademicFieldsResponse.AcademicField) academicFieldsFragment.items.get(selected);
                String fieldKey = academicField.key;
                academicFieldsFragment.viewModel.selectedFieldKey = fieldKey;
                // This loop has no effect, because it only breaks when a track matches.
                for (int i = 0; i < 3; i++) {
                    if (LabelCatalog.TRACKS[i].equals(fieldKey)) {
                        break;
                    }
                }
                ((LottieAnimationView) academicFieldsFragment.binding.animation).playAnimation();
                // The progress bar is animated from 50 to 75 only the first time a choice is made
                // in this step. After that, the progress is already past 50.
                if (((ProgressBar) academicFieldsFragment.binding.progressBar).getProgress() < 51) {
                    ((ProgressBar) academicFieldsFragment.binding.progressBar).setProgressDrawable(academicFieldsFragment.requireContext().getDrawable(2131230984));
                    androidx.fragment.app.H.a((ProgressBar) academicFieldsFragment.binding.progressBar, 50, 75, 500L);
                }
                AppUtils.styleDemiBoldButtonPrimary((FButton) academicFieldsFragment.binding.button, academicFieldsFragment.requireContext());
                academicFieldsFragment.updateButtonStyles();
                break;
            }
            case 10: {
                GradeSelectionFragment gradeSelectionFragment = (GradeSelectionFragment) this.target;
                int selected = this.index;
                gradeSelectionFragment.selectedIndex = selected;
                ((LottieAnimationView) gradeSelectionFragment.binding.animationView).playAnimation();
                // The progress bar is animated from 25 to 50 only the first time a grade is
                // chosen.
                if (((ProgressBar) gradeSelectionFragment.binding.progressBar).getProgress() < 26) {
                    ((ProgressBar) gradeSelectionFragment.binding.progressBar).setProgressDrawable(gradeSelectionFragment.requireContext().getDrawable(2131231291));
                    androidx.fragment.app.H.a((ProgressBar) gradeSelectionFragment.binding.progressBar, 25, 50, 500L);
                }
                AppUtils.styleDemiBoldButtonPrimary((FButton) gradeSelectionFragment.binding.continueButton, gradeSelectionFragment.requireContext());
                gradeSelectionFragment.updateButtonStyles();
                break;
            }
            default: {
                SatisfactionDialog satisfactionDialog = (SatisfactionDialog) this.target;
                satisfactionDialog.selectedRating = this.index;
                // Once a rating is chosen, submitting is allowed.
                satisfactionDialog.submitBlocked = false;
                satisfactionDialog.refreshView();
                break;
            }
        }
    }
}
