/*
 * Runs one practice or review question screen. onCreateView wires the buttons, then chooses one
 * path: redraw from a saved bundle, continue a session the fragment instance still holds, adopt a
 * stored recovery, or start a new session. A chosen answer becomes a pending answer. It is first
 * written to the study store through a recovery task, then confirmed through a verification call,
 * and only then posted to the server; the reply is drawn by showAnswerResult. The generation
 * counter, requestInFlight and the ownerKey check keep late async replies and another owner's data
 * from reaching the screen. onSaveInstanceState writes the session, question, pending answer and
 * result as JSON for the restore path.
 */
package app.practice;

import app.handlers.ActionClickListener;
import app.handlers.ActionRunner;
import app.handlers.ResponseHandler;

import app.home.AvatarUploadHolder;

import app.analytics.AnswerBuffer;

import app.binding.PracticeScreenBinding;

import app.api.callback.HomeRepository;
import app.api.callback.PracticeReviewCallback;
import app.api.callback.PracticeResultWrapper;
import app.api.callback.ReviewToPracticeMapper;
import app.api.callback.PracticeSessionCallback;

import app.otp.ReportListenerWrapper;

import app.events.EventBus;

import api.ApiService;

import format.TextFormat;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.H;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.data.OfflineRepository;
import com.fenlenor.android.data.RecoveryTask;
import com.fenlenor.android.model.HeartWallet;
import com.fenlenor.android.model.PracticeModels;
import com.fenlenor.android.model.PracticeRequestResult;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.model.StudyModels;
import com.fenlenor.android.model.StudyRecovery;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.FeedbackHtml;
import com.fenlenor.android.util.PendingStudyAnswer;
import com.fenlenor.android.view.dialog.catalog.HeartsDialogs;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

/**
 * The fragment instance can outlive its view: onDestroyView clears only the view references, so
 * session, question, counters and flags carry over into the next onCreateView.
 */
public class PracticeFragment extends Fragment {

    /**
     * Gson writes a null field as the text "null" and reads that text, or a missing bundle key,
     * back as null; the restore path depends on this to detect incomplete saved state.
     */
    public static final com.google.gson.Gson serializer = new com.google.gson.Gson();

    public boolean reviewMode            = false;
    public String  ownerKey;
    /**
     * Raised on every view creation and again in onDestroyView; async callbacks capture the value
     * at request time and compare it, so a reply meant for an older view is dropped.
     */
    public int     generation;
    /**
     * Set from restoreRecovery's adopting flag; submitAnswer checks it to decide whether an answer
     * still has to be stored before it may be sent.
     */
    public boolean fromRecovery;
    /**
     * Set to true when a recovery is restored, so the next submit goes through sendHomeDecision
     * before the answer is posted; showHeartsEmpty clears it.
     */
    public boolean homeDecisionPending;
    public String  focusConcept          = null;

    public HomeRepository repository;
    public OfflineRepository                  localStore;
    public AvatarUploadHolder studyStore;
    public PracticeScreenBinding                  binding;
    public PracticeModels.Session                 session;
    public PracticeModels.Question                question;

    public int correctStreak = 0;
    /**
     * Always recomputed as the session's correct_count plus wrong_count, floored at 0, and never
     * incremented by hand.
     */
    public int answeredCount = 0;
    public boolean sessionComplete = false;
    public int selectedIndex = -1;
    /**
     * True only while showSubmitting's spinner is up; showFeedback uses it to restore the action
     * button first.
     */
    public boolean actionPending;

    public LinearLayout feedbackLayout;
    public TextView     feedbackView;
    public Button       feedbackButton;
    /**
     * Cleared by hideFeedback and exitPractice, so no stale action stays attached after the
     * feedback panel is hidden.
     */
    public Runnable     feedbackAction;
    /**
     * Taken from SystemClock.elapsedRealtime, so wall-clock changes do not distort elapsed answer
     * time; it is saved and restored with the bundle.
     */
    public long          startedAt;
    public final AnswerBuffer selectionTracker = new AnswerBuffer(2);
    // Persist everything needed to reconstruct UI on rotation or process death
    public PendingStudyAnswer pendingAnswer;
    /**
     * A non-null value means a graded result is on screen. The kept-screen path tests it, and it
     * is saved as practice_ui_grade.
     */
    public PracticeModels.AnswerResult lastResult;
    /**
     * Set only by showRecordedWithoutGrade and saved, so a redraw shows the same notice instead of
     * reopening the question.
     */
    public boolean recordedWithoutGrade;
    public int  selectedOption  = -1;
    /**
     * Guards startNewSession, loadSession, submitAnswer and the other request paths, so a second
     * tap cannot send a duplicate request.
     */
    public boolean requestInFlight;
    /**
     * Saved in the bundle so a restored screen shows the hearts-empty state again.
     */
    public boolean heartsBlocked;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The new value is captured for the recovery callback below, which checks it against the
        // current generation.
        final int requestGeneration = ++generation;
        // Cleared for each new view, so a flag left set by the previous view cannot block the
        // first request of this one.
        requestInFlight = false;
        binding      = PracticeScreenBinding.inflate(inflater);
        repository   = new HomeRepository(requireContext());
        localStore   = new OfflineRepository(requireContext());
        reviewMode   = getArguments() != null && getArguments().getBoolean("review_mode", false);
        // The store is opened per mode, so practice and review keep separate recovery entries.
        studyStore   = new AvatarUploadHolder(requireContext(), reviewMode ? "review" : "practice");
        // ownerKey is null on first creation, so this check only applies when this instance
        // already held state; if the store now reports a different owner, that state is discarded
        // and the activity finishes.
        if (ownerKey != null && !AppUtils.isNonBlankMatch(ownerKey, (String) studyStore.owner)) {
            session = null;
            question = null;
            pendingAnswer = null;
            requireActivity().finish();
            return binding.root;
        }
        ownerKey = (String) studyStore.owner;
        focusConcept = getArguments() != null ? getArguments().getString("focus_concept_key") : null;
        AppUtils.addTopInset(binding.topContainer);
        AppUtils.addBottomInset(binding.bottomContainer);
        AppUtils.styleDemiBoldButtonPrimary(binding.primaryButton, requireContext());
        binding.closeButton.setOnClickListener(new ClickHandler(this, 2));

        binding.skipButton.setOnClickListener(new ClickHandler(this, 3));

        // Stays hidden until showQuestion makes it visible, so a report cannot be sent before a
        // question exists.
        binding.reportButton.setVisibility(View.GONE);
        binding.reportButton.setOnClickListener(new ClickHandler(this, 4));

        binding.primaryButton.setOnClickListener(new ClickHandler(this, 5));

        // Build feedback layout programmatically
        feedbackLayout = new LinearLayout(requireContext());
        feedbackLayout.setOrientation(LinearLayout.VERTICAL);
        // The right-to-left direction and right gravity match the right-to-left feedback texts;
        // setPadding takes raw pixels.
        feedbackLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        feedbackLayout.setPadding(16, 12, 16, 12);
        feedbackLayout.setBackgroundColor(-2068);
        feedbackView = new TextView(requireContext());
        feedbackView.setTextSize(13.0F);
        feedbackView.setTextColor(-10991047);
        feedbackView.setGravity(Gravity.RIGHT);
        feedbackView.setPadding(12, 8, 12, 8);
        // A polite live region makes screen readers announce each new feedback message without
        // interrupting speech already in progress.
        feedbackView.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
        feedbackView.setTypeface(Typeface.createFromAsset(requireContext().getAssets(), "fonts/BKKRegular.ttf"));
        feedbackLayout.addView(feedbackView, new LinearLayout.LayoutParams(-1, -2));
        feedbackButton = new Button(requireContext());
        feedbackButton.setTextSize(13.0F);
        // Converts 48 dp to pixels, for example 96 px at density 2.0, to give a usable touch
        // height.
        feedbackButton.setMinHeight((int) (getResources().getDisplayMetrics().density * 48.0F));
        feedbackButton.setAllCaps(false);
        feedbackButton.setOnClickListener(new ClickHandler(this, 0));
        feedbackLayout.addView(feedbackButton, new LinearLayout.LayoutParams(-1, -2));
        ((LinearLayout) binding.questionWebView.getParent()).addView(feedbackLayout, 0);
        feedbackLayout.setVisibility(View.GONE);

        // Show hearts immediately from cache, then refresh
        if(binding != null) {
            // An infinity sign is shown for unlimited hearts, otherwise the cached count;
            // refreshHearts then loads fresh settings.
            String heartsDisplay = SessionCache.heartsUnlimited() ? "∞" : String.valueOf(SessionCache.getHeartCount());
            binding.heartCountText.setText(heartsDisplay);
            refreshHearts();
        }

        if(reviewMode) binding.skipButton.setVisibility(View.GONE);
        final String initialResumeSession = getArguments() != null ? getArguments().getString("resume_session_id") : null;

        // Wire option buttons
        Button[] optBtns = {binding.optionButton1, binding.optionButton2,
                binding.optionButton3, binding.optionButton4};
        // Each option button captures its own index, 0 to 3, in the listener.
        for (int i = 0; i < optBtns.length; i++) {
            final int idx = i;
            optBtns[idx].setOnClickListener(new ActionClickListener(this, idx, 7));
        }

        binding.actionButton.setOnClickListener(new ClickHandler(this, 1));

        // ── Recovery path ─────────────────────────────────────────────────────
        restore:
        if (savedInstanceState != null) {
            // The saved bundle is used only when its owner matches ownerKey and the store is still
            // active for that owner. The restore label lets incomplete state break out to the
            // new-session path below.
            if (!AppUtils.isNonBlankMatch(savedInstanceState.getString("practice_ui_owner"), ownerKey)
                    || !checkSessionOwner()) {
                exitPractice();
                return binding.root;
            }
            try {
                // A missing key gives a null string, which Gson turns into a null session, caught
                // by the check that follows.
                session  = serializer.fromJson(savedInstanceState.getString("practice_ui_session"), PracticeModels.Session.class);
                PracticeModels.Question savedQuestion = serializer.fromJson(savedInstanceState.getString("practice_ui_question"), PracticeModels.Question.class);
                // Incomplete saved state falls through to a fresh load
                if(session == null || savedQuestion == null) break restore;
                PracticeModels.AnswerResult savedResult = serializer.fromJson(savedInstanceState.getString("practice_ui_grade"), PracticeModels.AnswerResult.class);
                PendingStudyAnswer savedPending = serializer.fromJson(savedInstanceState.getString("practice_ui_pending"), PendingStudyAnswer.class);
                // The streak comes from the bundle, but answeredCount is rebuilt from the session,
                // for example 3 correct plus 2 wrong gives 5.
                correctStreak = savedInstanceState.getInt("practice_ui_streak", 0);
                answeredCount = Math.max(0, session.correct_count + session.wrong_count);
                // showQuestion resets startedAt and the selection tracker, so the saved start time
                // has to be applied after it, and the tracker synced again.
                showQuestion(savedQuestion);
                startedAt = savedInstanceState.getLong("practice_ui_started", startedAt);
                ((ArrayList) selectionTracker.entries).clear();
                selectionTracker.startedAt = startedAt;
                // Only one state is redrawn, in priority order: recorded without grade, then a
                // graded result for this same question, then a pending answer for this question.
                if(savedInstanceState.getBoolean("practice_ui_recorded_without_grade", false)) showRecordedWithoutGrade(session);
                else if (savedResult != null && savedResult.answer != null && savedQuestion.question_id.equals(savedResult.answer.question_id)) {
                    disableOptions();
                    // Passing false redraws without recording locally, without raising the streak
                    // and without animating progress.
                    showAnswerResult(savedResult, savedInstanceState.getInt("practice_ui_selected", -1), false);
                } else if(savedPending != null && savedPending.matches(savedQuestion.question_id)) {
                    pendingAnswer = savedPending;
                    // adopting is false because the answer came from this screen's own bundle.
                    restoreRecovery(buildRecovery(), false);
                }
                if(savedInstanceState.getBoolean("practice_ui_hearts_blocked", false)) showHeartsEmpty();
            } catch (RuntimeException ignored) {
                showError(PracticeRequestResult.http(502, null), new FragmentActions(this, 1));
            }
            return binding.root;
        }

        // ── Kept screen ───────────────────────────────────────────────────────
        // A streak interlude (ClickHandler) replaces this screen on the back stack in place of the
        // next question; when it closes, the view is made again for the same session, which goes
        // on with that question rather than starting another session.
        if (session != null && lastResult != null) {
            // The bar is set from the kept answeredCount before the next question replaces the
            // result.
            binding.progressBar.setProgress(progressPercent(answeredCount));
            showNextQuestion();
            return binding.root;
        }

        // ── New session ───────────────────────────────────────────────────────
        setLoading(true);
        // Recovery loads asynchronously; the callback may run after this view has been replaced.
        studyStore.loadRecovery(initialResumeSession, (Consumer) value -> { StudyRecovery recovery = (StudyRecovery) value;
            // A stale callback touches no views; it only clears the entry when nothing was
            // recovered.
            if (generation != requestGeneration) { if (recovery == null) studyStore.clear(initialResumeSession); return; }
            // adopting is true only when the caller asked to resume a specific session id.
            if (recovery != null) { restoreRecovery(recovery, !TextUtils.isEmpty(initialResumeSession)); return; }
            // A requested session with no stored recovery is cleared and the screen closes, rather
            // than silently starting another session.
            if (!TextUtils.isEmpty(initialResumeSession)) { studyStore.clear(initialResumeSession); requireActivity().finish(); return; }
            startNewSession();
        });
        return binding.root;
    }

    /**
     * Has a side effect: a failed check calls exitPractice, so callers must return as soon as it
     * gives false.
     */
    public final boolean checkSessionOwner() {
        if (studyStore != null && studyStore.isActive() && AppUtils.isNonBlankMatch(ownerKey, (String) studyStore.owner)) return true;
        exitPractice();
        return false;
    }

    public final void startNewSession() {
        // requestInFlight is set before the request is sent, so repeat calls return early.
        if (requestInFlight || !checkSessionOwner()) return;
        hideFeedback();
        setLoading(true);
        requestInFlight = true;
        // The observer is tied to the view lifecycle, so LiveData stops delivering once the view
        // is destroyed.
        MutableLiveData obs = new MutableLiveData(); obs.observe(getViewLifecycleOwner(), new FragmentObserver(this, 0));
        if (reviewMode) {
            String homeDecisionId = getArguments() == null ? null : getArguments().getString("home_decision_id");
            String token = app.session.StudentSession.getToken(repository.appContext);
            // A missing token is reported as a 401 result through the same observer, so it reaches
            // the normal error display.
            if (token == null) {
                obs.setValue(PracticeRequestResult.http(401, "authentication_required"));
            } else {
                repository.api.getReviewDue(10).enqueue(new PracticeReviewCallback(repository, token, obs, homeDecisionId));
            }
        } else {
            // Asks for 10 questions, narrowed to one topic key only when focusConcept is
            // non-empty.
            HashMap<String, Object> body = new HashMap<>();
            body.put("question_count", 10);
            if (focusConcept != null && !focusConcept.isEmpty()) {
                body.put("topic_keys", Collections.singletonList(focusConcept));
            }
            repository.api.createPracticeSession(body)
                    .enqueue(new PracticeSessionCallback(obs, new PracticeResultWrapper(0)));
        }
    }

    /**
     * The guards form a sequence. An answer not yet stored goes to submitPendingAnswer, which
     * calls back here once fromRecovery is set. A pending home decision is sent first. Only an
     * answer that matches the shown question is posted.
     */
    public final void submitAnswer() {
        if (!checkSessionOwner()) return;
        if (requestInFlight || pendingAnswer == null || session == null) return;
        if (question == null) return;
        if (!fromRecovery) { submitPendingAnswer(); return; }
        if (homeDecisionPending) { sendHomeDecision(); return; }
        if (!pendingAnswer.matches(question.question_id)) return;
        requestInFlight = true;
        disableOptions();
        hideFeedback();
        showSubmitting();
        // Captured so the response handler checks the answer that was actually sent, even if
        // pendingAnswer changes meanwhile.
        final PendingStudyAnswer active = pendingAnswer;
        LiveData obs = new MutableLiveData();
        obs.observe(getViewLifecycleOwner(), new ResponseHandler(this, 3, active));
        HashMap<String, Object> body = new HashMap<>();
        // Review answers are keyed by review item id, practice answers by question id.
        body.put(reviewMode ? "review_item_id" : "question_id", active.questionId);
        body.put("selected_option_key", active.selectedKey);
        body.put("elapsed_ms", active.elapsedMs);
        // The selection trail is sent only when it has entries.
        if (active.selectionTrail != null && !active.selectionTrail.isEmpty()) {
            body.put("selection_trail", active.selectionTrail);
        }
        ApiService service = repository.api;
        if (reviewMode) {
            service.submitReviewAnswer(session.practice_session_id, body)
                    .enqueue(new PracticeSessionCallback((MutableLiveData) obs, new ReviewToPracticeMapper(repository, 1)));
        } else {
            service.submitPracticeAnswer(session.practice_session_id, body)
                    .enqueue(new PracticeSessionCallback((MutableLiveData) obs, new PracticeResultWrapper(1)));
        }
    }

    /**
     * Buttons are made unclickable rather than disabled, and skip is hidden, so no second answer
     * or skip can follow a choice.
     */
    public final void disableOptions() {
        binding.optionButton1.setClickable(false);
        binding.optionButton2.setClickable(false);
        binding.optionButton3.setClickable(false);
        binding.optionButton4.setClickable(false);
        binding.skipButton.setVisibility(View.GONE);
    }

    /**
     * All state from the previous question or result is cleared before the new question is
     * assigned, so a redraw never shows an earlier grade.
     */
    public final void showQuestion(PracticeModels.Question q) {
        hideFeedback();
        lastResult = null;
        selectedOption = -1;
        recordedWithoutGrade = false;
        resetAnswerState();
        question  = q;
        startedAt = SystemClock.elapsedRealtime();
        ((ArrayList) selectionTracker.entries).clear();
        selectionTracker.startedAt = startedAt;
        resetOptionStyles();

        // Empties the explanation left from the previous answer.
        binding.explanationWebView.loadData("", "text/html", "UTF-8");

        binding.questionExtraView.setVisibility(View.GONE);

        binding.resultContainer.setVisibility(View.GONE);
        binding.questionContainer.setVisibility(View.VISIBLE);
        // The action button is shown but disabled until a new selection is made.
        setActionEnabled(false);
        binding.skipButton.setVisibility(reviewMode ? View.GONE : View.VISIBLE);
        binding.reportButton.setVisibility(View.VISIBLE);
        setLoading(false);

        // Populate option buttons
        Button[]   btns    = {binding.optionButton1, binding.optionButton2,
                binding.optionButton3, binding.optionButton4};
        List<PracticeModels.Option> opts = q.options;
        // The stem and numbered options become one HTML text; two options give "stem<br><br>\n1)
        // A<br>\n2) B<br>\n". Buttons past the option count are hidden, and options past the
        // fourth are never shown.
        StringBuilder optionsHtml = new StringBuilder((q.stem != null ? q.stem : "") + "<br><br>\n");

        for (int i = 0; i < 4; i++) {
            if (opts == null || i >= opts.size()) { btns[i].setVisibility(View.GONE); continue; }
            btns[i].setVisibility(View.VISIBLE);
            optionsHtml.append((i + 1)).append(") ").append(opts.get(i).text).append("<br>\n");
        }

        // Load question stem into web view
        binding.questionWebView.getSettings().setJavaScriptEnabled(true);
        // The asset base URL lets the wrapped HTML load files bundled in the app's assets.
        binding.questionWebView.loadDataWithBaseURL("file:///android_asset/", AppUtils.wrapQuestionHtml(optionsHtml.toString()), "text/html", "UTF-8", null);

        // Only questions with a display token schedule an ActionRunner on the main looper, 1000 ms
        // later, with this question's id and token captured.
        if (question.display_token != null && !question.display_token.isEmpty()) {
            String tok = question.display_token, qid = question.question_id;
            new android.os.Handler(android.os.Looper.getMainLooper())
                    .postDelayed(new ActionRunner(this, qid, tok, 4), 1000);
        }
    }

    /**
     * The session must report READY and must not be blocked on hearts before the question at
     * current_index is shown.
     */
    public final void showNextQuestion() {
        if (!checkSessionOwner()) return;
        PracticeRequestResult state = PracticeRequestResult.session(session);
        if(state.state != PracticeRequestResult.State.READY) { showError(state, new FragmentActions(this, 0)); return; }
        if(PracticeRequestResult.heartsBlocked(session)){showHeartsEmpty();return;}
        showQuestion(session.questions.get(session.current_index));
    }

    public final void showAnswerResult(PracticeModels.AnswerResult r, int sel, boolean animateSelected) {
        hideFeedback();
        lastResult = r;
        selectedOption = sel;
        resetAnswerState();
        PracticeModels.AnswerDetail ans = r.answer;
        Button[] btns = {binding.optionButton1, binding.optionButton2,
                binding.optionButton3, binding.optionButton4};
        // Recorded locally only for a fresh result, a selection within range, a correct key found
        // among the options, and a server verdict that agrees with the keys. With selection b and
        // correct b, is_correct must be true; a mismatch skips the record.
        if(animateSelected && localStore != null && question != null && question.options != null && sel >= 0 && sel < question.options.size() && indexOfOption(ans.correct_option_key) >= 0 && ans.is_correct == ans.correct_option_key.equals(question.options.get(sel).key)) localStore.recordAnswer(question, ans, question.options.get(sel).key);

        // Highlight correct option
        int correctIdx = indexOfOption(ans.correct_option_key);
        if (correctIdx >= 0 && correctIdx < btns.length) {
            btns[correctIdx].setBackground(getResources().getDrawable(2131231017));
            btns[correctIdx].setTextColor(getResources().getColor(2131100695));
        }
        if (ans.is_correct) {
            // Only fresh results raise the streak, so redrawing a restored result does not count
            // twice; a wrong answer always resets it.
            if(animateSelected) correctStreak++;
        } else {
            correctStreak = 0;
            if (sel >= 0 && sel < btns.length) {
                btns[sel].setBackground(getResources().getDrawable(2131231022));
                btns[sel].setTextColor(getResources().getColor(2131100695));
            }
            // The heart animation plays only for a fresh wrong answer in practice mode; hearts are
            // refreshed for any wrong answer outside review mode.
            if(animateSelected && !reviewMode) {
                binding.heartAnimation.setAnimation("heart_flying.json");
                binding.heartAnimation.playAnimation();
            }
            if(!reviewMode) refreshHearts();
        }

        // Show explanation in web view
        binding.explanationWebView.getSettings().setJavaScriptEnabled(true);
        // When no question is held, the feedback HTML gets an empty option-key array and no exam
        // technique.
        binding.explanationWebView.loadDataWithBaseURL("file:///android_asset/", AppUtils.wrapQuestionHtml(FeedbackHtml.buildFeedbackHtml(ans.diagnosis,question!=null?question.optionKeys():new String[0],ans.explanation,ans.misconception_detected,ans.solution,question!=null?question.exam_technique:null)), "text/html", "UTF-8", null);
        // The server's session replaces the local copy, so counts and current_index advance.
        if(r.session != null) session = r.session;
        // Complete when the status is "completed", in any case, or when current_index has passed
        // the last question.
        sessionComplete = session != null && ("completed".equalsIgnoreCase(session.status) || (session.questions != null && session.current_index >= session.questions.size()));
        answeredCount = session != null ? Math.max(0, session.correct_count + session.wrong_count) : answeredCount;
        // A fresh result gives H.a the previous and new percentages plus 500L, for example 30 and
        // 40 when the fourth of ten answers arrives; a redraw sets the bar directly.
        if(animateSelected) H.a(binding.progressBar, progressPercent(answeredCount - 1), progressPercent(answeredCount), 500L); else binding.progressBar.setProgress(progressPercent(answeredCount));

        // Show result UI
        binding.resultContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The label is blanked while the spinner shows, so a content description is set to keep the
     * button announced.
     */
    public final void showSubmitting() {
        if(binding == null) return;
        actionPending = true;
        FButton button = binding.actionButton;
        View spinner = binding.actionSpinner;
        Context context = requireContext();
        AppUtils.styleDemiBoldButtonPrimary(button, context);
        button.setVisibility(View.VISIBLE);
        button.setEnabled(false);
        button.setText("");
        button.setContentDescription(context.getString(2131952479));
        spinner.setVisibility(View.VISIBLE);
    }

    /**
     * selectedIndex is reset even without a view; the button and spinner are reset only when the
     * binding exists.
     */
    public final void resetAnswerState() {
        selectedIndex = -1;
        if(binding == null) return;
        actionPending = false;
        FButton button = binding.actionButton;
        binding.actionSpinner.setVisibility(View.GONE);
        button.setText(2131952478);
        button.setContentDescription(null);
        binding.actionButton.setVisibility(View.GONE);
    }

    /**
     * A linear search by option key; null question, options or key, or no match, gives -1.
     */
    public final int indexOfOption(String key) {
        if(question==null||question.options==null||key==null)return-1;
        for(int k=0;k<question.options.size();k++)if(key.equals(question.options.get(k).key))return k;
        return-1;
    }

    /**
     * Rounds to the nearest percent, capped at 100. For example 7 of 9 gives 77.8, rounded to 78.
     * No questions gives 0, which avoids dividing by zero.
     */
    public final int progressPercent(int count){int total=session!=null&&session.questions!=null?session.questions.size():0;return total<=0?0:Math.min(100,Math.round(100f*count/total));}
    /**
     * Rebuilds the session from the recovery's practice_session entry. The entry must exist, the
     * recovery must be valid, and the session id must match; otherwise it throws so the catch
     * below shows an error.
     */
    public final void restoreRecovery(StudyRecovery recovery, boolean adopting) { try{com.google.gson.JsonElement tree=recovery.sessionState.get("practice_session");PracticeModels.Session s=tree==null?null:serializer.fromJson(tree,PracticeModels.Session.class);
            // After showQuestion the options are locked and the pending choice is highlighted.
            // homeDecisionPending is set, so the next submit goes through verification first. A
            // missing correct_streak gives 0.
            if(!recovery.isValid()||s==null||!recovery.sessionId.equals(s.practice_session_id))throw new IllegalArgumentException();session=s;answeredCount=Math.max(0,s.correct_count+s.wrong_count);correctStreak=recovery.sessionState.has("correct_streak")?recovery.sessionState.get("correct_streak").getAsInt():0;showQuestion(recovery.step.question);pendingAnswer=recovery.pending;fromRecovery=adopting;homeDecisionPending=true;disableOptions();resetAnswerState();Button[]b={binding.optionButton1,binding.optionButton2,binding.optionButton3,binding.optionButton4};b[pendingAnswer.selectedIndex].setBackgroundResource(2131230989);b[pendingAnswer.selectedIndex].setTextColor(getResources().getColor(2131099687));
            // The fixed message and retry label are shown, and the action is kept as
            // feedbackAction.
            showFeedback("\u0627\u0646\u062a\u062e\u0627\u0628 \u0642\u0628\u0644\u06cc\u200c\u0627\u062a \u062d\u0641\u0638 \u0634\u062f\u0647\u061b \u0646\u062a\u06cc\u062c\u0647\u0654 \u062b\u0628\u062a \u0622\u0646 \u0647\u0646\u0648\u0632 \u062a\u0623\u06cc\u06cc\u062f \u0646\u0634\u062f\u0647 \u0627\u0633\u062a. \u0648\u0636\u0639\u06cc\u062a \u0647\u0645\u0627\u0646 \u067e\u0627\u0633\u062e \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646.","\u062a\u0644\u0627\u0634 \u062f\u0648\u0628\u0627\u0631\u0647",new FragmentActions(this,2));}catch(RuntimeException ignored){
            // Any failure, including the deliberate throw above, becomes a 502 error with its own
            // action.
            showError(PracticeRequestResult.http(502, null), new FragmentActions(this, 3)); }}
    /**
     * Once adopted, the answer goes straight to submitAnswer. Otherwise a recovery snapshot is
     * written on the store's executor, and the consumer is given the current generation.
     */
    public final void submitPendingAnswer() { if(!checkSessionOwner()||requestInFlight||pendingAnswer==null)return;if(fromRecovery){submitAnswer();return;}requestInFlight=true;hideFeedback();showSubmitting();((ExecutorService) studyStore.executor).execute(new RecoveryTask(studyStore,buildRecovery(),new PracticeResultConsumer(generation,3,this)));}
    /**
     * Shows the submitting spinner rather than the loading screen, because the question stays
     * visible during verification.
     */
    public final void sendHomeDecision() { if(!checkSessionOwner()||requestInFlight||pendingAnswer==null||session==null)return;String id=session.practice_session_id;requestInFlight=true;hideFeedback();showSubmitting();MutableLiveData obs=new MutableLiveData();obs.observe(getViewLifecycleOwner(),new SessionResultObserver(this,id,1));repository.submitVerification(id,reviewMode,getArguments()==null?null:getArguments().getString("home_decision_id"),obs);}
    /**
     * Builds the snapshot that restoreRecovery reads back: practice_session and correct_streak are
     * read there, while answered is written but rebuilt from the counts on restore.
     */
    public final StudyRecovery buildRecovery() { StudyRecovery r=new StudyRecovery();r.sessionId=session.practice_session_id;r.step=new StudyModels.Step();r.step.type=reviewMode?"legacy_review":"legacy_practice";r.step.question=question;r.pending=pendingAnswer;r.savedAt=System.currentTimeMillis();r.sessionState=new com.google.gson.JsonObject();com.google.gson.JsonElement tree=session==null?com.google.gson.JsonNull.INSTANCE:serializer.toJsonTree(session,session.getClass());r.sessionState.add("practice_session",tree);r.sessionState.addProperty("answered",answeredCount);r.sessionState.addProperty("correct_streak",correctStreak);return r; }

    /**
     * Sends the same verification call as sendHomeDecision, but shows the loading screen and uses
     * observer case 0.
     */
    public final void loadSession(String sessionId) {
        if (requestInFlight || !checkSessionOwner()) return;
        hideFeedback();
        setLoading(true);
        requestInFlight = true;
        MutableLiveData obs = new MutableLiveData();
        obs.observe(getViewLifecycleOwner(), new SessionResultObserver(this, sessionId, 0));
        repository.submitVerification(sessionId, reviewMode, getArguments() == null ? null : getArguments().getString("home_decision_id"), obs);
    }

    public final void resetOptionStyles() {
        styleOptionButton(binding.optionButton1);
        styleOptionButton(binding.optionButton2);
        styleOptionButton(binding.optionButton3);
        styleOptionButton(binding.optionButton4);
    }

    /**
     * Makes the button clickable again, undoing disableOptions.
     */
    public final void styleOptionButton(Button btn) {
        btn.setBackground(getResources().getDrawable(2131231023));
        btn.setClickable(true);
        btn.setTextColor(getResources().getColor(2131099707));
    }

    public final void refreshHearts() {
        MutableLiveData obs = new MutableLiveData();
        // Observes on the fragment's lifecycle rather than the view's, unlike the request
        // observers.
        obs.observe(this, new FragmentObserver(this, 1));
        repository.loadSettings(obs);
    }

    /**
     * A null result is treated as a 502. A pending answer adds a note to the message.
     * Non-retryable results swap in FragmentActions case 7 and a different label.
     */
    public final void showError(PracticeRequestResult result, Runnable retryAction) {
        if(result == null) result = PracticeRequestResult.http(502, null);
        String message = result.message(reviewMode);
        if(pendingAnswer != null) message += "\n\u0627\u0646\u062a\u062e\u0627\u0628\u062a \u062d\u0641\u0638 \u0634\u062f\u0647 \u0627\u0633\u062a\u061b \u062a\u0644\u0627\u0634 \u062f\u0648\u0628\u0627\u0631\u0647 \u0641\u0642\u0637 \u0647\u0645\u0627\u0646 \u067e\u0627\u0633\u062e \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0645\u06cc\u200c\u06a9\u0646\u062f.";
        Runnable action = result.canRetry() ? retryAction : new FragmentActions(this, 7);
        showFeedback(message, result.canRetry() ? "\u062a\u0644\u0627\u0634 \u062f\u0648\u0628\u0627\u0631\u0647" : "\u0628\u0627\u0632\u06af\u0634\u062a \u0628\u0647 \u062e\u0627\u0646\u0647", action);
    }

    /**
     * Drops the pending answer and its stored recovery, adopts the server state, resets the streak
     * and marks the flag that is saved with the bundle.
     */
    public final void showRecordedWithoutGrade(PracticeModels.Session state) { pendingAnswer=null;studyStore.clear(session.practice_session_id);session=state;correctStreak=0;lastResult=null;recordedWithoutGrade=true;resetAnswerState();
        // The options are locked and the feedback is shown without a button, so this notice offers
        // no further action.
        answeredCount=Math.max(0,session.correct_count+session.wrong_count);binding.progressBar.setProgress(progressPercent(answeredCount));sessionComplete="completed".equalsIgnoreCase(session.status)||session.current_index>=session.questions.size();resetOptionStyles();disableOptions();if(binding!=null){setLoading(false);feedbackView.setText("\u062b\u0628\u062a \u067e\u0627\u0633\u062e \u0642\u0628\u0644\u06cc \u062f\u0631 \u0633\u0631\u0648\u0631 \u062a\u0623\u06cc\u06cc\u062f \u0634\u062f\u061b \u067e\u0627\u0633\u062e \u062a\u0627\u0632\u0647\u200c\u0627\u06cc \u0627\u0631\u0633\u0627\u0644 \u06cc\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0646\u0645\u0631\u0647\u200c\u06af\u0630\u0627\u0631\u06cc \u0646\u0634\u062f.");feedbackButton.setVisibility(View.GONE);feedbackLayout.setVisibility(View.VISIBLE);}binding.resultContainer.setVisibility(View.VISIBLE);}
    /**
     * Clears all session state and empties both web views; finish runs only while the fragment is
     * attached.
     */
    public final void exitPractice(){session=null;question=null;pendingAnswer=null;lastResult=null;feedbackAction=null;requestInFlight=false;if(binding!=null){binding.questionContainer.setVisibility(View.GONE);binding.resultContainer.setVisibility(View.GONE);binding.questionWebView.loadData("","text/html","UTF-8");binding.explanationWebView.loadData("","text/html","UTF-8");}if(isAdded())requireActivity().finish();}

    /**
     * Entering this state clears the stored recovery and the recovery flags, so no later submit
     * can resume the held answer.
     */
    public final void showHeartsEmpty() {
        if(binding == null) return;
        heartsBlocked = true;
        if(pendingAnswer != null && session != null) studyStore.clear(session.practice_session_id);
        pendingAnswer = null;
        fromRecovery = false;
        homeDecisionPending = false;
        disableOptions();
        binding.questionContainer.setVisibility(View.GONE);
        binding.resultContainer.setVisibility(View.GONE);
        refreshHearts();
        repository.scheduleRefresh();
        showFeedback(getString(2131952107)+"\n"+getString(2131952103),"\u0628\u0627\u0632\u06af\u0634\u062a \u0628\u0647 \u062e\u0627\u0646\u0647",new FragmentActions(this,4));

        // The dialog is skipped when the fragment is detached, its state is already saved, or the
        // same dialog is already showing.
        if(!isAdded() || getChildFragmentManager().isStateSaved() || EventBus.isShowing(this, "hearts_empty")) return;
        HeartWallet wallet = SessionCache.heartWallet;
        // The wait option is offered only for a finite wallet that has a next refill time.
        boolean canWait = wallet != null && !wallet.isInfinite && TextFormat.hasText(wallet.nextRefillAt);
        HeartsDialogs.buildHeartsEmptyDialog(requireContext(), canWait, SessionCache.heartEarnMethods).showFromFragment(this);
    }

    public final void showFeedback(String message, String actionLabel, Runnable action) {
        if(binding == null) return;
        // Restores the action button first if the submitting spinner was up.
        if(actionPending) resetAnswerState();
        setLoading(false);
        feedbackView.setText(message);
        feedbackAction = action;
        feedbackButton.setText(actionLabel);
        feedbackButton.setVisibility(View.VISIBLE);
        feedbackButton.setEnabled(true);
        feedbackLayout.setVisibility(View.VISIBLE);
        // With a pending answer held, options stay locked so a different choice cannot replace it.
        if(pendingAnswer != null) disableOptions();
        // The post runs after layout, once the feedback panel has been measured.
        binding.scrollView.post(new FragmentActions(this, 6));
    }

    /**
     * Safe to call after onDestroyView, which sets feedbackLayout to null.
     */
    public final void hideFeedback() {
        feedbackAction = null;
        if(feedbackLayout != null) feedbackLayout.setVisibility(View.GONE);
    }

    public final void setActionEnabled(boolean enabled) {
        binding.actionButton.setVisibility(View.VISIBLE);
        binding.actionButton.setEnabled(enabled);
        if (enabled) AppUtils.styleDemiBoldButtonPrimary(binding.actionButton, requireContext());
        else AppUtils.styleRegularButtonPrimary(binding.actionButton, requireContext());
    }

    /**
     * Returns early when there is no view; callbacks can reach here after onDestroyView.
     */
    public final void setLoading(boolean loading) {
        if(binding == null) return;
        LottieAnimationView lottie = binding.loadingAnimation;
        if (loading) {
            lottie.setAnimation("loading_circle_color.json");
            // Cancelling before play restarts the animation from the beginning.
            binding.loadingAnimation.cancelAnimation();
            binding.loadingAnimation.playAnimation();
            binding.loadingAnimation.setVisibility(View.VISIBLE);
            binding.contentBackground.setBackground(getResources().getDrawable(2131231342));
            // Turning loading off does not bring these views back; showQuestion does that.
            binding.questionContainer.setVisibility(View.GONE);
            binding.skipButton.setVisibility(View.GONE);
            binding.reportButton.setVisibility(View.GONE);
        } else {
            lottie.pauseAnimation();
            binding.loadingAnimation.setVisibility(View.GONE);
            binding.contentBackground.setBackground(null);
        }
    }

    @Override
    public final void onResume() {
        // The owner check runs again on resume, so a change of owner while paused closes the
        // screen.
        super.onResume();
        if (binding == null || studyStore == null) return;
        if (!checkSessionOwner()) return;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Raising generation invalidates callbacks still pending; the executors are shut down, and
        // onCreateView creates fresh stores for the next view.
        generation++;
        if (studyStore != null) ((ExecutorService) studyStore.executor).shutdown();
        if (localStore != null) localStore.executor.shutdown();
        binding       = null;
        feedbackLayout = null;
        feedbackView   = null;
        feedbackButton = null;
    }


    @Override
    public final void onSaveInstanceState(Bundle out) {
        // These keys mirror the reads in onCreateView; null fields are written as the text "null".
        out.putString("practice_ui_owner", ownerKey); out.putString("practice_ui_session", serializer.toJson(session));
        out.putString("practice_ui_question", serializer.toJson(question)); out.putString("practice_ui_pending", serializer.toJson(pendingAnswer));out.putString("practice_ui_grade", serializer.toJson(lastResult));
        out.putBoolean("practice_ui_recorded_without_grade", recordedWithoutGrade);out.putInt("practice_ui_selected", selectedOption);out.putInt("practice_ui_streak", correctStreak);
        out.putLong("practice_ui_started", startedAt);out.putBoolean("practice_ui_hearts_blocked", heartsBlocked);}

    /**
     * The listeners are registered for each created view.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Hearts empty modal listener
        EventBus.listen(this,"hearts_empty",new PracticeCallbacks(this));

        // Report question listener
        EventBus.listen(this, "report_question", new ReportListenerWrapper(this, 12, new PracticeCallbacks(this)));
    }

}
