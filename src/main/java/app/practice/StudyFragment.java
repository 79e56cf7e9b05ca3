/*
 * Runs one study session screen. It fetches, replans or creates a server session. It shows each
 * returned step as a multiple-choice question, a paged worked example or a pause message, and
 * sends the picked answer. It then reveals the grading with feedback and moves on to the next
 * step. Shared fields carry the session between methods: sessionId, currentStep, nextStep,
 * pendingAnswer, and the requestInFlight flag that keeps network calls from overlapping. The next
 * question can be preloaded into a hidden WebView and swapped in when its recorded snapshot still
 * matches. UI state is written to the Bundle and read back in onCreateView, and ensureActive gates
 * most actions on the owner store being active.
 */
package app.practice;

import app.handlers.ActionClickListener;
import app.handlers.ActionRunner;
import app.handlers.BackPressHandler;
import app.handlers.ResponseHandler;

import app.home.AvatarUploadHolder;
import app.home.DispatchConsumer;

import app.analytics.AnswerBuffer;
import app.analytics.ClientInfo;
import app.analytics.LiveDataCallback;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.model.Diagnosis;
import com.fenlenor.android.model.HeartWallet;
import com.fenlenor.android.model.LearningPathModels;
import com.fenlenor.android.model.PracticeModels;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.model.StudyModels;
import com.fenlenor.android.model.StudyRecovery;
import com.fenlenor.android.model.StudyRequestResult;
import com.fenlenor.android.model.WorkedSolution;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.ValueSnapshot;
import com.fenlenor.android.util.PendingStudyAnswer;
import com.fenlenor.android.util.StudySessionUtils;
import com.fenlenor.android.util.StudyNextUtils;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.util.OptionTiming;
import com.fenlenor.android.util.FeedbackHtml;
import com.fenlenor.android.util.HomeHeaderStore;
import com.fenlenor.android.data.DialogBuilder;
import com.fenlenor.android.data.OfflineRepository;
import com.fenlenor.android.data.RecoveryTask;
import com.fenlenor.android.view.dialog.catalog.HeartsDialogs;
import com.fenlenor.android.view.dialog.catalog.StudyDialogs;

import app.binding.StudyScreenBinding;
import app.network.StudyNextCallback;
import app.api.callback.HomeRepository;
import app.events.EventBus;
import app.otp.ReportListenerWrapper;
import json.JsonCodec;
import com.google.gson.JsonObject;
import com.google.gson.JsonNull;
import format.TextFormat;
import dialog.DialogSpec;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class StudyFragment extends Fragment {
    /**
     * Maps subject keys to display labels for the narration chip; showNarration shows the raw key
     * when a key is missing here, and hides the chip when that key is null.
     */
    public static final HashMap<String, String> SUBJECT_LABELS = new HashMap<>();
    /**
     * Benefit texts keyed by a step's reason_code; showNarration uses them only when the step's
     * narration has no non-empty benefit of its own.
     */
    public static final HashMap<String, String> REASON_TEXTS = new HashMap<>();
    /**
     * One codec shared by all instances; onSaveInstanceState turns steps, state, stats, grades and
     * pending answers into JSON strings, and onCreateView parses the same keys back.
     */
    public static final JsonCodec jsonCodec = new JsonCodec();

    public StudyModels.StreakAfterFinish streakAfterFinish;

    static {
        // Only the keys are matched in code; the values are fixed literal labels shown as they
        // are.
        SUBJECT_LABELS.put("math", "\u0631\u06cc\u0627\u0636\u06cc");
        SUBJECT_LABELS.put("physics", "\u0641\u06cc\u0632\u06cc\u06a9");
        SUBJECT_LABELS.put("chemistry", "\u0634\u06cc\u0645\u06cc");
        SUBJECT_LABELS.put("biology", "\u0632\u06cc\u0633\u062a\u200c\u0634\u0646\u0627\u0633\u06cc");
        SUBJECT_LABELS.put("geology", "\u0632\u0645\u06cc\u0646\u200c\u0634\u0646\u0627\u0633\u06cc");

        // Keys here must match the reason_code strings the server puts on a step, or showNarration
        // falls through to its generic benefit text.
        REASON_TEXTS.put("mastery_below_learn_threshold",
                "\u0628\u0627 \u06cc\u0627\u062f \u06af\u0631\u0641\u062a\u0646\u0634\u060c \u06cc\u0647 \u0628\u062e\u0634\u0650 \u062a\u0627\u0632\u0647 \u0627\u0632 \u0633\u0624\u0627\u0644\u0627\u06cc \u0622\u0632\u0645\u0648\u0646 \u0628\u0631\u0627\u062a \u0628\u0627\u0632 \u0645\u06cc\u200c\u0634\u0647.");
        REASON_TEXTS.put("partial_mastery",
                "\u0686\u0646\u062f \u062a\u0645\u0631\u06cc\u0646\u0650 \u0647\u062f\u0641\u200c\u0645\u0646\u062f \u0627\u0632 \u00ab\u0622\u0634\u0646\u0627\u00bb \u0645\u06cc\u200c\u0631\u0633\u0648\u0646\u062a\u062a \u0628\u0647 \u00ab\u0645\u0633\u0644\u0637\u00bb \u2014 \u062f\u06cc\u06af\u0647 \u0627\u06cc\u0646\u062c\u0627 \u0627\u0645\u062a\u06cc\u0627\u0632 \u0627\u0632 \u062f\u0633\u062a \u0646\u0645\u06cc\u200c\u062f\u06cc.");
        REASON_TEXTS.put("high_forget_risk",
                "\u06cc\u0647 \u0645\u0631\u0648\u0631\u0650 \u06a9\u0648\u062a\u0627\u0647\u060c \u0686\u06cc\u0632\u06cc \u06a9\u0647 \u06cc\u0627\u062f \u06af\u0631\u0641\u062a\u0647 \u0628\u0648\u062f\u06cc \u0631\u0648 \u062f\u0648\u0628\u0627\u0631\u0647 \u0645\u062d\u06a9\u0645 \u0645\u06cc\u200c\u06a9\u0646\u0647.");
        REASON_TEXTS.put("active_misconception",
                "\u06cc\u0647 \u06a9\u0698\u0641\u0647\u0645\u06cc \u0627\u06cc\u0646\u062c\u0627 \u062f\u0627\u0631\u06cc\u061b \u0628\u0627 \u0631\u0641\u0639\u0634\u060c \u062e\u0637\u0627\u0647\u0627\u06cc \u062a\u06a9\u0631\u0627\u0631\u06cc\u0650 \u062a\u0633\u062a\u06cc\u200c\u062a \u06a9\u0645 \u0645\u06cc\u200c\u0634\u0647.");
        REASON_TEXTS.put("root_cause_weakness",
                "\u0627\u06cc\u0646 \u06cc\u0647 \u0636\u0639\u0641\u0650 \u0631\u06cc\u0634\u0647\u200c\u0627\u06cc\u0647\u061b \u062f\u0631\u0633\u062a\u200c\u06a9\u0631\u062f\u0646\u0634 \u0631\u0648 \u0645\u0628\u0627\u062d\u062b\u0650 \u0648\u0627\u0628\u0633\u062a\u0647 \u0647\u0645 \u0627\u062b\u0631 \u0645\u06cc\u200c\u0630\u0627\u0631\u0647.");
        REASON_TEXTS.put("high_weakness",
                "\u0627\u06cc\u0646 \u06cc\u06a9\u06cc \u0627\u0632 \u0636\u0639\u0641\u200c\u0647\u0627\u06cc \u0627\u0635\u0644\u06cc\u062a\u0647\u061b \u06a9\u0627\u0631 \u0631\u0648\u0634 \u0628\u06cc\u0634\u062a\u0631\u06cc\u0646 \u062c\u0628\u0631\u0627\u0646 \u0631\u0648 \u062f\u0627\u0631\u0647.");
        REASON_TEXTS.put("high_leverage_gap",
                "\u0627\u06cc\u0646 \u0645\u0628\u062d\u062b \u067e\u064f\u0631\u0627\u0647\u0631\u0645\u0647 \u2014 \u0628\u06cc\u0634\u062a\u0631\u06cc\u0646 \u0627\u062b\u0631 \u0631\u0648 \u0631\u0648\u06cc \u0622\u0645\u0627\u062f\u06af\u06cc\u0650 \u0622\u0632\u0645\u0648\u0646\u062a \u0645\u06cc\u200c\u0630\u0627\u0631\u0647.");
        REASON_TEXTS.put("not_started_high_value",
                "\u0634\u0631\u0648\u0639\u200c\u0646\u0634\u062f\u0647 \u0648 \u067e\u064f\u0631\u0627\u0647\u0645\u06cc\u062a \u2014 \u0628\u0627 \u0634\u0631\u0648\u0639\u0634 \u0633\u0631\u06cc\u0639 \u062c\u0644\u0648 \u0645\u06cc\u200c\u0627\u0641\u062a\u06cc.");
        REASON_TEXTS.put("readiness_boost",
                "\u0628\u06cc\u0634\u062a\u0631\u06cc\u0646 \u0644\u06cc\u0641\u062a \u0631\u0648 \u0628\u0647 \u0622\u0645\u0627\u062f\u06af\u06cc\u0650 \u0622\u0632\u0645\u0648\u0646\u062a \u0645\u06cc\u200c\u062f\u0647.");
    }

    /**
     * Replaced whenever a server response carries session_stats; finishSession reads its answered
     * count to decide between closing at once and loading a profile summary.
     */
    public StudyModels.SessionStats sessionStats;
    /**
     * Set once by onExitRequested so that repeated exit taps send at most one completion request
     * for this fragment instance.
     */
    public boolean finishRequested;
    public String celebrationAnimation;
    public String celebrationText;
    /**
     * Sent with the get, replan and create requests; resumeSession clears it and removes it from
     * the arguments, so a resumed session no longer carries the home decision.
     */
    public String homeDecisionId;
    public String entryPoint;
    public boolean replaceActive;
    public String topicTitle;
    /**
     * When true, startLearningSession takes the replan path, which needs a non-blank sessionId,
     * focusConceptKey and homeDecisionId.
     */
    public boolean homeReplan;
    public OfflineRepository dbHelper;
    public AvatarUploadHolder sOwnerStore;
    /**
     * An answer the user picked whose grading the server has not yet confirmed; while it is
     * non-null, showRetry disables the option buttons and onExitRequested shows the
     * unconfirmed-answer dialog.
     */
    public PendingStudyAnswer pendingAnswer;
    /**
     * True only between showLoadingButton and hideContinue, so showRetry knows to restore the
     * submit button from its spinner state.
     */
    public boolean submitLoading;
    /**
     * Blocks overlapping requests: each request path sets it before enqueueing and returns early
     * when it is already set; onCreateView and resetSession clear it.
     */
    public boolean requestInFlight;
    /**
     * True only when the pending answer came through restoreRecovery with restored=true;
     * submitPendingAnswer posts directly in that case, and otherwise routes through
     * resubmitPending first.
     */
    public boolean pendingRestored;
    /**
     * View generation counter, raised in onCreateView and again in onDestroyView; the value taken
     * at creation is handed to result consumers so a stale holder can see it no longer equals the
     * current count.
     */
    public int createCount;
    /**
     * The last grading response shown by showAnswerReveal; showStep clears it, and it is saved as
     * study_ui_grade so a recreated view can show the reveal again.
     */
    public StudyModels.StudyNext revealedNext;
    public LinearLayout feedbackPanel;
    public TextView feedbackText;
    public Button feedbackButton;
    /**
     * What the feedback panel's button runs; showRetry sets it, showRequestFailure replaces it for
     * authentication failures, and hideFeedback and resetSession clear it.
     */
    public Runnable feedbackAction;
    public boolean heartsBlocked;
    public StudyScreenBinding binding;
    public HomeRepository homeRepository;
    public WebView questionWebView;
    public WebView preloadWebView;
    /**
     * The revision, owner, session, question id and HTML that the preloaded WebView was built
     * from; showStep compares every part before swapping the preload in.
     */
    public ValueSnapshot preloadSnapshot;
    public String focusConceptKey;
    public String sessionId;
    /**
     * Holds consolidation_progress, or consecutive_correct as a fallback, for
     * updateReadinessProgress; a response with progress replaces it with a new object containing
     * only consolidation_progress.
     */
    public JsonObject sessionState;
    public PracticeModels.Question currentQuestion;
    public StudyModels.Step currentStep;
    /**
     * The step a grading response resolved to; showNarration consumes it and
     * maybePreloadNextQuestion renders it ahead of time; it is null when hearts block progress or
     * after a pause step.
     */
    public StudyModels.Step nextStep;
    /**
     * SystemClock.elapsedRealtime when the question appeared; it also seeds
     * answerBuffer.startedAt, and saved state overwrites it so timing survives recreation.
     */
    public long questionStartedAt;
    /**
     * -1 until onCreateView reads the cached readiness; saved state and recovery snapshots both
     * carry it through.
     */
    public int readinessBefore = -1;
    /**
     * -1 means no count; showStep reports the value in learning_step_shown and then resets it, so
     * each response's count is reported once.
     */
    public int preparedCandidateCount = -1;
    public long answerElapsedMs = 0L;
    public int exampleIndex = 0;
    public int questionAttempt = 1;
    public int pendingOptionIndex = -1;
    /**
     * Cleared, with its start time reset, each time a question is shown or state is restored.
     */
    public final AnswerBuffer answerBuffer = new AnswerBuffer(2);
    /**
     * -1 when no reveal is on screen; saved as study_ui_selected so a restored reveal marks the
     * same option.
     */
    public int revealedOptionIndex = -1;

    /**
     * Refetches the existing session without resetting the screen. It runs only when the owner is
     * active, no request is in flight and sessionId is non-empty. A status string appears in the
     * feedback panel with its retry button hidden. The response goes through StudyNextCallback
     * into a LiveData tied to the view lifecycle, so it is not delivered to an observer whose view
     * is gone.
     */
    public static void startSession(StudyFragment studyFragment) {
        if (studyFragment.ensureActive() && !studyFragment.requestInFlight && isNotBlank(studyFragment.sessionId)) {
            // Set before enqueueing so that a second tap during the call fails the guard above.
            studyFragment.requestInFlight = true;
            if (studyFragment.feedbackPanel != null) {
                studyFragment.feedbackText.setText("\u062f\u0631 \u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u062f\u0627\u0645\u0647\u0654 \u0647\u0645\u06cc\u0646 \u062c\u0644\u0633\u0647\u2026");
                studyFragment.feedbackButton.setVisibility(View.GONE);
                studyFragment.feedbackPanel.setVisibility(View.VISIBLE);
            }
            MutableLiveData liveData = new MutableLiveData();
            // Observed with the view lifecycle owner, so delivery stops once the view is
            // destroyed; the observer is created with mode 7.
            liveData.observe(studyFragment.getViewLifecycleOwner(), new StudyResultObserver(studyFragment, 7));

            HomeRepository repository = studyFragment.homeRepository;
            String currentSessionId = studyFragment.sessionId;
            String decisionId = studyFragment.homeDecisionId;
            repository.api.getStudySession(currentSessionId, decisionId).enqueue(new StudyNextCallback(liveData));
        }
    }

    /**
     * Rewrites each ASCII digit of the decimal string as the table character at that digit's index
     * and copies any other character unchanged. For example -42 becomes '-' followed by table[4]
     * and table[2].
     */
    public static String toPersianDigits(int number) {
        char[] digits = {'\u06f0', '\u06f1', '\u06f2', '\u06f3', '\u06f4', '\u06f5', '\u06f6', '\u06f7', '\u06f8', '\u06f9'};
        StringBuilder result = new StringBuilder();
        for (char normal : String.valueOf(number).toCharArray()) {
            if (normal >= '0' && normal <= '9') {
                result.append(digits[normal - '0']);
            } else {
                result.append(normal);
            }
        }
        return result.toString();
    }

    /**
     * Only null and the empty string fail; a whitespace-only string counts as present here, unlike
     * the trimmed topicTitle check in maybeShowSwitchPrompt.
     */
    public static boolean isNotBlank(String str) {
        return str != null && !str.isEmpty();
    }

    /**
     * Puts the repair card first, then the stem (empty when null), a blank line, and numbered
     * lines "1) text" for at most four options, because the screen has four buttons. The same step
     * always yields the same string, and showStep relies on that when it compares this output with
     * the preload snapshot's HTML.
     */
    public static String buildQuestionHtml(StudyModels.Step step) {
        StringBuilder html = new StringBuilder();
        html.append(FeedbackHtml.buildRepairCard(step.repair));
        html.append(step.question.stem != null ? step.question.stem : "");
        html.append("<br><br>\n");
        if (step.question.options != null) {
            for (int i = 0; i < Math.min(4, step.question.options.size()); i++) {
                html.append((i + 1))
                    .append(") ")
                    .append(step.question.options.get(i).text)
                    .append("<br>\n");
            }
        }
        return AppUtils.wrapQuestionHtml(html.toString());
    }

    /**
     * Offers to resume or switch sessions through a dialog under the "study_switch" result key. It
     * returns early when the fragment is detached or that key is already handled. A null session
     * gets a dialog built here; a pending answer gets the continue dialog; any other case gets the
     * resume dialog with the server's topic title. Telemetry is sent only when the dialog was
     * actually shown.
     */
    public final void maybeShowSwitchPrompt(LearningPathModels.CurrentSession session, boolean hasAnswer) {
        if (!isAdded()) return;
        if (EventBus.isHandled(this, "study_switch")) return;
        String str;
        String currentTitle;
        // The server topic title is dropped for replan sessions and for a missing session, so the
        // resume dialog shows no server title in those cases.
        if (StudySessionUtils.isReplan(session)) {
            str = null;
        } else if (session == null) {
            str = null;
        } else {
            str = StudySessionUtils.trimmedOrNull(session.topic_title);
        }
        String str3;
        boolean isReplan = StudySessionUtils.isReplan(session);
        // Unlike isNotBlank, this check trims, so a topic title of only spaces is treated as
        // absent.
        if (topicTitle != null && !topicTitle.trim().isEmpty()) {
            currentTitle = topicTitle.trim();
        } else {
            currentTitle = null;
        }
        String reason = hasAnswer ? "pending_answer" : "open_session";
        Bundle resumeArguments = StudyDialogs.buildResumeArguments(
                focusConceptKey, currentTitle, session != null ? session.study_session_id : null, isReplan, reason);
        DialogBuilder notSamePalette;
        // With no server session the dialog is built by hand: a palette, a scene, a title and body
        // from string resources, a primary and a secondary action, and the resume arguments
        // attached as its cache.
        if (session == null) {
            Context context = requireContext();
            // The body resource takes the trimmed local title as a format argument when there is
            // one; otherwise a resource with no argument is used.
            if (TextFormat.hasText(currentTitle)) {
                str3 = context.getString(2131952035, currentTitle.trim());
            } else {
                str3 = context.getString(2131952033);
            }
            notSamePalette = EventBus.newBuilder(context,
                    "study_switch");
            DialogSpec spec = (DialogSpec) notSamePalette.state;
            spec.palette = "teal";
            spec.scene = "resume_tea";
            notSamePalette.setTitleRes(2131952034);
            notSamePalette.setBody(str3);
            notSamePalette.addPrimaryAction(2131952031, "start_new_topic");
            notSamePalette.addSecondaryAction(2131952024, "back");
            spec.dismiss = 2;
            notSamePalette.cache = resumeArguments;
        } else if (hasAnswer) {
            notSamePalette = StudyDialogs.buildContinueDialog(requireContext(), "study_switch",
                    resumeArguments);
            notSamePalette.addSecondaryAction(2131952024, "back");
        } else {
            notSamePalette = StudyDialogs.buildResumeDialog(requireContext(), "study_switch",
                    str, currentTitle, isReplan, resumeArguments);
        }
        // showFromFragment reports whether the dialog was shown; on false the prompt event is not
        // logged.
        if (!notSamePalette.showFromFragment(this)) {
            return;
        }
        Telemetry.reportEvent("study_switch_prompt_shown", Telemetry.mapOf("entry_point", this.entryPoint, "concept_key", this.focusConceptKey, "reason", reason));
    }

    // Loads the upcoming question into an off-screen WebView so it can be swapped in without a reload.
    private void maybePreloadNextQuestion() {
        // Any earlier preload is released first, so at most one hidden WebView exists at a time.
        releasePreload();
        StudyModels.Step step = this.nextStep;
        // Only question steps are preloaded: worked examples and pause steps render different HTML
        // in showStep, and a missing binding or question view means there is nowhere to attach.
        if (this.binding == null || this.questionWebView == null || step == null || step.question == null || "worked_example".equals(step.type)) {
            return;
        }
        AvatarUploadHolder store = sOwnerStore;
        if (store == null || !store.isActive()) {
            return;
        }

        // Low-RAM devices skip preloading and keep only the one visible WebView.
        ActivityManager am = (ActivityManager) requireContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.isLowRamDevice()) {
            return;
        }

        // A width of zero means the visible WebView has not been laid out yet. showStep swaps only
        // when both widths are equal, so a preload at the wrong width would be wasted.
        int width = this.questionWebView.getWidth();
        if (width <= 0) {
            return;
        }

        final String html = buildQuestionHtml(step);
        String owner = (String) this.sOwnerStore.owner;
        String currentSessionId = this.sessionId;
        long profileRevision = SessionCache.profileRevision();
        String questionId = step.question.question_id;
        // Records everything the rendered HTML depends on; showStep checks each part against the
        // live values before reusing the view.
        ValueSnapshot holder = new ValueSnapshot(profileRevision, owner, currentSessionId, questionId, html);
        Context ctx = requireContext();
        final WebView preload = new WebView(ctx);

        // Stored before loading starts, so the client's callbacks can check isPreloadValid against
        // these exact objects.
        this.preloadSnapshot = holder;
        this.preloadWebView = preload;

        preload.setVisibility(View.INVISIBLE);
        preload.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        preload.setFocusable(false);
        LinearLayout parent = (LinearLayout) this.questionWebView.getParent();
        // One pixel tall, invisible and hidden from accessibility, but added to the same parent so
        // content lays out at the real width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, 1);
        parent.addView(preload, params);
        // Measured and laid out by hand at width by 1 so rendering begins without waiting for a
        // layout pass.
        preload.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        preload.layout(0, 0, width, 1);
        preload.getSettings().setJavaScriptEnabled(true);
        // The client receives the snapshot so a later callback can tell whether it still belongs
        // to the current preload.
        preload.setWebViewClient(new PreparedWebViewClient(this, holder));
        preload.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }

    /**
     * Compares by identity. After releasePreload or a swap the fields are nulled or replaced, so
     * callbacks from an old preload get false even when the contents are equal.
     */
    public final boolean isPreloadValid(WebView webView, ValueSnapshot payload) {
        return this.binding != null && this.preloadWebView == webView && this.preloadSnapshot == payload && this.sOwnerStore != null && this.sOwnerStore.isActive();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // The generation taken here is handed to the recovery consumer at the end, and
        // onDestroyView raises the count again when this view goes away.
        int generation = ++this.createCount;
        // A new view starts with no request of its own, so a flag left over from an earlier view
        // must not block it.
        this.requestInFlight = false;
        StudyScreenBinding inflated = StudyScreenBinding.inflate(inflater);
        this.binding = inflated;
        this.questionWebView = inflated.questionWebView;
        // The repository, offline store and owner store are created per view, because
        // onDestroyView shuts down their executors.
        this.homeRepository = new HomeRepository(requireContext());
        this.dbHelper = new OfflineRepository(requireContext());
        this.sOwnerStore = new AvatarUploadHolder(requireContext());
        // Each argument falls back to null or false when the fragment has no arguments.
        this.focusConceptKey = this.getArguments() != null ? this.getArguments().getString("focus_concept_key") : null;
        this.sessionId = this.getArguments() != null ? this.getArguments().getString("resume_study_session_id") : null;
        this.homeDecisionId = this.getArguments() != null ? this.getArguments().getString("home_decision_id") : null;
        this.entryPoint = this.getArguments() != null ? this.getArguments().getString("entry_point") : null;
        this.replaceActive = this.getArguments() != null && this.getArguments().getBoolean("replace_active", false);
        this.topicTitle = this.getArguments() != null ? this.getArguments().getString("topic_title") : null;
        this.homeReplan = this.getArguments() != null && this.getArguments().getBoolean("home_replan", false);
        AppUtils.addTopInset(this.binding.topBar);
        AppUtils.addBottomInset(this.binding.bottomBar);
        // The cached readiness is the default; restored state or a recovery snapshot can overwrite
        // it.
        this.readinessBefore = SessionCache.getReadinessPercent();
        this.binding.closeButton.setOnClickListener(new PracticeClickListener(this, 5));
        // Registered with the view lifecycle owner, so the back callback is removed with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new BackPressHandler(4, this));
        binding.questionActionButton.setVisibility(View.GONE);
        binding.questionActionButton.setOnClickListener(new PracticeClickListener(this, 6));
        binding.revealActionButton.setVisibility(View.GONE);
        binding.revealActionButton.setOnClickListener(new PracticeClickListener(this, 7));
        binding.questionExtraButton.setVisibility(View.GONE);
        binding.questionExtraButton.setOnClickListener(new PracticeClickListener(this, 8));
        AppUtils.styleDemiBoldButtonPrimary(binding.nextButton, requireContext());
        AppUtils.styleDemiBoldButtonPrimary(binding.actionButton, requireContext());
        binding.actionButton.setOnClickListener(new PracticeClickListener(this, 0));
        binding.narrationActionButton.setOnClickListener(new PracticeClickListener(this, 1));
        Button[] opts = new Button[]{binding.option1Button
                , binding.option2Button, binding.option3Button, binding.option4Button
        };

        // Each option button's listener carries its zero-based index, matching indexOfOption and
        // the four-option cap in buildQuestionHtml.
        for (int optIndex = 0; optIndex < 4; optIndex++) {
            Button button = opts[optIndex];
            button.setOnClickListener(new ActionClickListener(this, optIndex, 8));
        }

        binding.submitButton.setOnClickListener(new PracticeClickListener(this, 2));
        binding.nextButton.setOnClickListener(new PracticeClickListener(this, 3));

        // The feedback panel is built in code and inserted at index 0 of the question WebView's
        // parent. It stays hidden until showRetry or startSession shows it, and its button runs
        // whatever feedbackAction holds.
        feedbackPanel = new LinearLayout(requireContext());
        feedbackPanel.setOrientation(LinearLayout.VERTICAL);
        feedbackPanel.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        feedbackPanel.setPadding(dp(14), dp(10), dp(14), dp(10));
        GradientDrawable feedbackBg = new GradientDrawable();
        feedbackBg.setColor(-2068);
        feedbackBg.setCornerRadius(dp(14));
        feedbackPanel.setBackground(feedbackBg);
        LinearLayout.LayoutParams feedbackLp = new LinearLayout.LayoutParams(-1, -2);
        feedbackLp.setMargins(dp(16), dp(12), dp(16), dp(8));
        feedbackPanel.setLayoutParams(feedbackLp);
        feedbackText = new TextView(requireContext());
        feedbackText.setTextSize(13.0F);
        feedbackText.setTextColor(-10991047);
        feedbackText.setGravity(Gravity.RIGHT);
        feedbackText.setTypeface(Typeface.createFromAsset(requireContext().getAssets(), "fonts/BKKRegular.ttf"));
        feedbackText.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
        feedbackPanel.addView(feedbackText, new LinearLayout.LayoutParams(-1, -2));
        feedbackButton = new Button(requireContext());
        feedbackButton.setText("\u062a\u0644\u0627\u0634 \u062f\u0648\u0628\u0627\u0631\u0647");
        feedbackButton.setTextSize(13.0F);
        feedbackButton.setMinHeight(dp(48));
        feedbackButton.setAllCaps(false);
        feedbackButton.setOnClickListener(new PracticeClickListener(this, 4));
        feedbackPanel.addView(feedbackButton, new LinearLayout.LayoutParams(-1, -2));
        ((LinearLayout) questionWebView.getParent()).addView(feedbackPanel, 0);
        feedbackPanel.setVisibility(View.GONE);

        if (binding != null) {
            // The cached heart count shows at once; loading the settings then updates it through
            // an observer tied to the fragment's own lifecycle rather than the view's.
            binding.heartCountText.setText(SessionCache.heartsUnlimited() ? "\u221e" : String.valueOf(SessionCache.getHeartCount()));
            MutableLiveData heartsData = new MutableLiveData();
            heartsData.observe(this, new StudyResultObserver(this, 3));
            homeRepository.loadSettings(heartsData);
        }
        restore:
        {
            // Restores only when the saved owner matches the current, active owner; otherwise the
            // session is reset and the activity closed. Any RuntimeException while parsing breaks
            // out to the normal load path. A successful restore returns without any network call.
            if (savedInstanceState != null) {
                if (AppUtils.isNonBlankMatch(savedInstanceState.getString("study_ui_owner"), (String) sOwnerStore.owner) && sOwnerStore.isActive()) {
                    try {
                        StudyModels.Step step = (StudyModels.Step) jsonCodec.fromJson(StudyModels.Step.class,
                                savedInstanceState.getString("study_ui_step"));
                        // A saved state with no step keeps only the session id and falls through
                        // to a fresh load of that session.
                        if (step == null) {
                            sessionId = savedInstanceState.getString("study_ui_session", sessionId);
                            break restore;
                        }
                        sessionId = savedInstanceState.getString("study_ui_session", sessionId);
                        sessionState = (JsonObject) jsonCodec.fromJson(JsonObject.class,
                                savedInstanceState.getString("study_ui_state"));
                        sessionStats = (StudyModels.SessionStats) jsonCodec.fromJson(StudyModels.SessionStats.class,
                                savedInstanceState.getString("study_ui_stats"));
                        readinessBefore = savedInstanceState.getInt("study_ui_readiness", readinessBefore);
                        PendingStudyAnswer answer = (PendingStudyAnswer) jsonCodec.fromJson(PendingStudyAnswer.class,
                                savedInstanceState.getString("study_ui_pending"));
                        StudyModels.StudyNext next = (StudyModels.StudyNext) jsonCodec.fromJson(StudyModels.StudyNext.class,
                                savedInstanceState.getString("study_ui_grade"));
                        int selectedIndex = savedInstanceState.getInt("study_ui_selected", -1);
                        // showStep runs first because it stamps a new start time and resets the
                        // worked-example index; the saved values written next overwrite both.
                        showStep(step);
                        long startedAt = questionStartedAt = savedInstanceState.getLong("study_ui_started", questionStartedAt);
                        ((ArrayList) answerBuffer.entries).clear();
                        answerBuffer.startedAt = startedAt;
                        if ("worked_example".equals(step.type)) {
                            exampleIndex = savedInstanceState.getInt("study_ui_example_index", 0);
                            showWorkedExample();
                        }
                        // A saved grade takes precedence and reshows the reveal without recording
                        // the answer again; otherwise a pending answer is restored only if it
                        // belongs to this question.
                        if (next != null && next.last_answer != null) {
                            disableAnswerButtons();
                            showAnswerReveal(next, selectedIndex, false);
                        } else if (answer != null) {
                            PracticeModels.Question question = step.question;
                            if (question != null && answer.matches(question.question_id)) {
                                StudyRecovery recovery = buildRecovery();
                                recovery.pending = answer;
                                // Passing false leaves pendingRestored false, so the next submit
                                // goes through resubmitPending.
                                restoreRecovery(recovery, false);
                            }
                        }
                        // Rebuilds the no-hearts screen without a wallet, so no header update is
                        // posted.
                        if (savedInstanceState.getBoolean("study_ui_hearts_blocked", false)) {
                            showNoHearts(null);
                        }
                    } catch (RuntimeException e) {
                        break restore;
                    }
                } else {
                    resetSession();
                    requireActivity().finish();
                }
                return binding.root;
            }
        }
        // Fresh start: the spinner runs until the recovery lookup or the session request answers.
        setLoading(true);
        // On recreation, if the study_switch result is reported handled, no recovery lookup is
        // started.
        if (savedInstanceState != null && EventBus.isHandled(this, "study_switch")) {
            return binding.root;
        }
        // Looks up stored recovery for sessionId; the consumer gets this view's generation and
        // mode 0.
        sOwnerStore.loadRecovery(sessionId, new PracticeResultConsumer(generation, 0, this));
        return binding.root;
    }

    /**
     * The button becomes disabled and blank with a spinner over it, while a content description
     * from a string resource keeps it readable to accessibility services.
     */
    public final void showLoadingButton() {
        if (binding == null) return;
        submitLoading = true;
        FButton button = binding.submitButton;
        View spinner = binding.submitSpinner;
        Context ctx = requireContext();

        AppUtils.styleDemiBoldButtonPrimary(button, ctx);

        button.setVisibility(View.VISIBLE);
        button.setEnabled(false);
        button.setText("");
        button.setContentDescription(ctx.getString(2131952479));

        spinner.setVisibility(View.VISIBLE);
    }

    /**
     * Starts or resumes the session in one of three ways. A replan posts the decision and focus
     * key. A known sessionId fetches that session. Otherwise a create request is sent that resumes
     * any active session. Each response is observed with mode 2 on the view lifecycle.
     */
    public final void startLearningSession() {
        if (requestInFlight || binding == null || !ensureActive()) {
            return;
        }
        // The flag lives in the arguments, which the fragment keeps across recreation, so the
        // start event is logged once per fragment; without arguments it is logged on every call.
        if (getArguments() == null ||
                !getArguments().getBoolean("learning_session_started_logged")) {
            if (getArguments() != null) {
                getArguments().putBoolean("learning_session_started_logged", true);
            }
            String startEntryPoint;
            // With no entry point, the event names the home CTA, or the recommended topic when a
            // focus concept was given.
            if (isNotBlank(entryPoint)) {
                startEntryPoint = entryPoint;
            } else {
                String conceptKey;

                if (focusConceptKey != null && !focusConceptKey.isEmpty()) {
                    conceptKey = "home_recommended_topic";
                } else {
                    conceptKey = "home_cta";
                }
                startEntryPoint = conceptKey;
            }
            Telemetry.reportEvent(
                    "learning_session_started",
                    Telemetry.mapOf(
                            "entry_point", startEntryPoint,
                            "concept_key", focusConceptKey
                    )
            );
        }
        setLoading(true);
        hideFeedback();
        requestInFlight = true;

        MutableLiveData liveData = new MutableLiveData();
        liveData.observe(getViewLifecycleOwner(), new StudyResultObserver(this, 2));
        if (homeReplan) {
            // A replan without all three ids is reported as a synthetic 422 failure with a retry
            // action, and the flag is cleared because nothing was sent.
            if (!isNotBlank(sessionId)
                    || !isNotBlank(focusConceptKey)
                    || !isNotBlank(homeDecisionId)) {
                requestInFlight = false;
                showRequestFailure(StudyRequestResult.httpFailure(422, null), new PracticeRunnable(this, 1));
                return;
            }
            HashMap<String, Object> body = new HashMap<>();
            body.put("decision_id", homeDecisionId);
            body.put("focus_concept_key", focusConceptKey);
            homeRepository.api.replanStudySession(sessionId, body)
                    .enqueue(new StudyNextCallback(liveData));
            return;
        }
        if (sessionId != null && !sessionId.isEmpty()) {
            homeRepository.api.getStudySession(sessionId, homeDecisionId)
                    .enqueue(new StudyNextCallback(liveData));
            return;
        }
        // Create body example: with a focus key "k", no decision id and replaceActive false it is
        // {resume_if_active: true, focus_concept_key: "k"}; resume_if_active is always sent.
        String conceptKey = focusConceptKey;
        String decisionId = homeDecisionId;
        HashMap<String, Object> body = new HashMap<>();
        boolean hasConcept = conceptKey != null && !conceptKey.isEmpty();
        body.put("resume_if_active", Boolean.TRUE);
        if (replaceActive) {
            body.put("replace_active", Boolean.TRUE);
        }
        if (hasConcept) {
            body.put("focus_concept_key", conceptKey);
        }
        if (decisionId != null) {
            body.put("decision_id", decisionId);
        }
        homeRepository.api.createStudySession(body)
                .enqueue(new StudyNextCallback(liveData));
    }

    /**
     * Shows the grading for the chosen option. It records the answer offline on the first reveal,
     * colors the correct and the wrong option, updates the hearts and loads the feedback HTML. It
     * also stores progress and the next step, starts the preload, logs the reveal on the first
     * showing and picks the celebration. A restored reveal passes isFirstReveal false, so neither
     * the offline record nor the event is repeated.
     */
    public final void showAnswerReveal(StudyModels.StudyNext studyNext, int selectedOptionIndex, boolean isFirstReveal) {
        hideFeedback();
        revealedNext = studyNext;
        revealedOptionIndex = selectedOptionIndex;
        hideContinue();
        if (isFirstReveal && dbHelper != null) {
            PracticeModels.Question question = currentQuestion;
            if (question != null) {
                List<PracticeModels.Option> options = question.options;
                if (options != null && selectedOptionIndex >= 0 && selectedOptionIndex < options.size()) {
                    OfflineRepository repository = dbHelper;
                    StudyModels.LastAnswer graded = studyNext.last_answer;
                    String key = question.options.get(selectedOptionIndex).key;
                    PracticeModels.AnswerDetail detail = null;
                    // Only record when the graded answer is consistent with the shown question and its options.
                    if (question.question_id != null && graded != null
                            && question.options != null && question.options.size() >= 2
                            && (graded.question_id == null || question.question_id.equals(graded.question_id))
                            && (graded.selected_option_key == null || graded.selected_option_key.equals(key))
                            && (graded.diagnosis == null || graded.diagnosis.selected_option_key == null
                            || graded.diagnosis.selected_option_key.equals(key))) {
                        // The options must have unique non-null keys, the correct and selected
                        // keys must both be among them, and the server's is_correct must equal
                        // comparing those keys. Example: options A, B, C with B selected and C
                        // correct must arrive with is_correct false.
                        HashSet<String> seenKeys = new HashSet<>();
                        boolean hasCorrect = false;
                        boolean hasSelected = false;
                        boolean validOptions = true;
                        for (PracticeModels.Option option : question.options) {
                            if (option == null || option.key == null || !seenKeys.add(option.key)) {
                                validOptions = false;
                                break;
                            }
                            hasCorrect |= option.key.equals(graded.correct_option_key);
                            hasSelected |= option.key.equals(key);
                        }
                        if (validOptions && hasCorrect && hasSelected
                                && graded.is_correct == key.equals(graded.correct_option_key)) {
                            detail = new PracticeModels.AnswerDetail();
                            detail.question_id = question.question_id;
                            detail.selected_option_key = key;
                            detail.correct_option_key = graded.correct_option_key;
                            detail.is_correct = graded.is_correct;
                            detail.explanation = graded.explanation;
                            detail.solution = graded.solution;
                            detail.diagnosis = graded.diagnosis;
                            detail.misconception_detected = graded.misconception_detected;
                        }
                    }
                    if (detail != null) {
                        repository.recordAnswer(question, detail, key);
                    }
                }
            }
        }
        binding.revealActionButton.setVisibility(View.VISIBLE);
        Button[] opts = new Button[]{
                binding.option1Button
                , binding.option2Button, binding.option3Button, binding.option4Button
        };
        // The correct option is found by key among all options but colored only when it falls on
        // one of the four buttons.
        int correctIndex = indexOfOption(studyNext.last_answer.correct_option_key);

        if (correctIndex >= 0 && correctIndex < 4) {
            opts[correctIndex].setBackground(getResources().getDrawable(2131231017));
            opts[correctIndex].setTextColor(getResources().getColor(2131100695));
        }
        // A wrong choice is colored as well; the flying-heart animation plays only on the first
        // reveal so a restore does not replay it.
        if (!studyNext.last_answer.is_correct &&
                selectedOptionIndex >= 0 && selectedOptionIndex < 4) {
            opts[selectedOptionIndex].setBackground(getResources().getDrawable(2131231022));
            opts[selectedOptionIndex].setTextColor(getResources().getColor(2131100695));
            if (isFirstReveal) {
                binding.heartAnimation.setAnimation("heart_flying.json");
                binding.heartAnimation.playAnimation();
            }
        }

        // A wallet in the response is handed to the header store on the main thread so the shared
        // header shows the new heart balance.
        if (studyNext.wallet != null) {
            Context ctx = requireContext();
            HeartWallet wallet = studyNext.wallet;
            ClientInfo cli = HomeHeaderStore.prepare(ctx);
            if (wallet != null) {
                HomeHeaderStore.runOnMain(ctx, cli, new DispatchConsumer(wallet, 3, cli));
            }
        }
        if (binding != null) {
            binding.heartCountText.setText(SessionCache.heartsUnlimited() ? "\u221e" : String.valueOf(SessionCache.getHeartCount()));
        }

        // Diagnosis, misconception key and solution each come from last_answer first and fall back
        // to answer_result when missing.
        StudyModels.LastAnswer lastAnswer = studyNext.last_answer;
        Diagnosis diagnosis = lastAnswer.diagnosis;
        if (diagnosis == null && studyNext.answer_result != null) {
            StudyModels.AnswerResult answerResult = studyNext.answer_result;
            diagnosis = answerResult.diagnosis;
        }
        String misconceptionKey;
        misconceptionKey = lastAnswer.misconception_detected;
        if (misconceptionKey == null && studyNext.answer_result != null) {
            StudyModels.AnswerResult answerResult = studyNext.answer_result;
            misconceptionKey = answerResult.misconception_detected;
        }
        WebSettings webSettings = binding.feedbackWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        WorkedSolution solution = lastAnswer.solution;
        if (solution == null) {
            solution = studyNext.answer_result != null ? studyNext.answer_result.solution : null;
        }
        binding.feedbackWebView.loadDataWithBaseURL(
                "file:///android_asset/",
                AppUtils.wrapQuestionHtml(
                        FeedbackHtml.buildFeedbackHtml(
                                diagnosis,
                                (currentQuestion != null) ? currentQuestion.optionKeys() : new String[0],
                                lastAnswer.explanation,
                                misconceptionKey,
                                solution,
                                (currentQuestion != null) ? currentQuestion.exam_technique : null
                        )
                ),
                "text/html", "UTF-8", null);
        // Progress replaces sessionState with a fresh object holding only consolidation_progress,
        // which updateReadinessProgress then prefers.
        if (studyNext.progress != null) {
            sessionState = new JsonObject();
            sessionState.addProperty("consolidation_progress", studyNext.progress.consolidation_progress);
        }
        if (studyNext.session_stats != null) {
            sessionStats = studyNext.session_stats;
        }
        preparedCandidateCount = studyNext.prepared_candidate_count;
        StudyModels.Step resolvedStep;
        // When hearts block the session, nextStep is null, so nothing is preloaded and
        // showNarration returns at once.
        resolvedStep = StudyNextUtils.isBlockedByHearts(studyNext) ? null : studyNext.resolvedStep();

        nextStep = resolvedStep;
        maybePreloadNextQuestion();
        if (isFirstReveal) {
            StudyModels.LastAnswer lastAnswer2 = studyNext.last_answer;
            String conceptKey = lastAnswer2.concept_key;
            String questionId = currentQuestion != null ? currentQuestion.question_id : null;
            String str6 = lastAnswer2.is_correct ? "correct" : "incorrect";
            // The heart delta is derived only from correctness, 0 or -1, not read from the wallet.
            Integer valueOf = lastAnswer2.is_correct ? 0 : -1;
            Long l = answerElapsedMs;

            // A non-empty misconception key from the diagnosis replaces the one from the answer.
            String misconceptionForEvent = misconceptionKey;
            if (diagnosis != null && diagnosis.misconception != null) {
                String detectedKey = diagnosis.misconception.key;
                if (detectedKey != null && !detectedKey.isEmpty()) {
                    misconceptionForEvent = diagnosis.misconception.key;
                }
            }
            boolean hasDiagnosis = diagnosis != null && diagnosis.hasTargetedTeaching();
            // Without a next step the event reports "finish" as the next action.
            String nextActionType = studyNext.resolvedStep() != null ? studyNext.resolvedStep().type : "finish";
            Telemetry.reportEvent("learning_answer_revealed", Telemetry.mapOf("concept_key", conceptKey,
                    "question_id", questionId,
                    "answer_type", "single_choice",
                    "correctness", str6,
                    "heart_delta", valueOf,
                    "elapsed_ms", l,
                    "misconception_key", misconceptionForEvent,
                    "has_targeted_teaching", hasDiagnosis,
                    "next_action_type", nextActionType));
        }

        updateReadinessProgress();
        // Cleared on every reveal; a completed topic takes precedence over a streak, and a streak
        // shows its count through toPersianDigits.
        celebrationAnimation = null;
        String topicCompleted = studyNext.topic_completed;
        if (topicCompleted != null && !topicCompleted.isEmpty()) {
            celebrationAnimation = "jumping.json";
            celebrationText = "\u0627\u06cc\u0646 \u0645\u0628\u062d\u062b \u062a\u062b\u0628\u06cc\u062a \u0634\u062f! \ud83c\udf89";
        } else if (studyNext.streak_celebration > 0) {
            celebrationAnimation = "basket.json";
            celebrationText = toPersianDigits(studyNext.streak_celebration) +
                    " \u062a\u0627 \u062f\u0631\u0633\u062a\u0650 \u067e\u0634\u062a\u200c\u0633\u0631\u0650\u0647\u0645! \ud83d\udd25";
        }
        // The continue row shows the standard next label, which showWorkedExample and the pause
        // step otherwise change.
        binding.nextButton.setText("\u0627\u062f\u0627\u0645\u0647");
        binding.continueContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Renders one page of the worked example at exampleIndex. The repair card and intro appear
     * only on page 0. The index is clamped to the last step, the takeaway is added on the last
     * page, and the next-button label shows whether more pages remain. Example: three steps with
     * index 2 shows step 3, the takeaway and the final label; zero steps shows only the title and
     * intro with the final label.
     */
    public final void showWorkedExample() {
        if (currentStep == null || currentStep.worked_example == null) {
            return;
        }
        StudyModels.WorkedExample example = currentStep.worked_example;
        int stepCount;
        stepCount = example.steps != null ? example.steps.size() : 0;
        StringBuilder builder = new StringBuilder();

        if (exampleIndex == 0) {
            builder.append(FeedbackHtml.buildRepairCard(currentStep.repair));
        }
        builder.append("<div style='background:#F2FBF9;border-radius:18px;padding:18px'>");
        builder.append("<strong style='font-size:20px'>");
        builder.append(example.title != null ? example.title : "\u062d\u0644 \u0645\u062b\u0627\u0644");
        builder.append("</strong><br><br>");
        if (exampleIndex == 0 && example.intro != null) {
            builder.append(example.intro).append("<br><br>");
        }
        if (stepCount > 0) {
            int currentPos;
            currentPos = Math.min(exampleIndex, stepCount - 1);
            StudyModels.WorkedExampleStep currentExampleStep = example.steps.get(currentPos);
            builder.append("<span style='color:#159E91'>\u0645\u0631\u062d\u0644\u0647 ")
                    .append(currentExampleStep.step_index)
                    .append(" \u0627\u0632 ")
                    .append(stepCount)
                    .append("</span><br><br>")
                    .append("<strong>")
                    .append(currentExampleStep.title != null ? currentExampleStep.title : "")
                    .append("</strong><br><br>")
                    .append(currentExampleStep.body != null ? currentExampleStep.body : "");
        }
        if (stepCount > 0 && exampleIndex >= stepCount - 1 && example.takeaway != null) {
            builder.append("<br><br><div style='background:#FFFFFF;border-radius:12px;padding:12px'>")
                    .append(example.takeaway)
                    .append("</div>");
        }
        builder.append("</div>");
        WebSettings webSettings = questionWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        questionWebView.loadDataWithBaseURL(
                "file:///android_asset/",
                AppUtils.wrapQuestionHtml(builder.toString()),
                "text/html", "UTF-8", null);
        binding.nextButton.setText((stepCount > 0 && exampleIndex < stepCount - 1) ? "\u0645\u0631\u062d\u0644\u0647 \u0628\u0639\u062f" : "\u062d\u0627\u0644\u0627 \u062e\u0648\u062f\u0645 \u062d\u0644 \u0645\u06cc\u200c\u06a9\u0646\u0645");
    }

    /**
     * Tells the server the worked example is finished; the guards stop a second call while one is
     * in flight or when there is no session. The response is observed with mode 6.
     */
    public final void completeWorkedExample() {
        if (!ensureActive() || sessionId == null || requestInFlight) return;
        requestInFlight = true;
        hideFeedback();
        setLoading(true);
        MutableLiveData liveData = new MutableLiveData();
        liveData.observe(getViewLifecycleOwner(), new StudyResultObserver(this, 6));
        HashMap<String, Object> activity = new HashMap<>();
        activity.put("type", "worked_example_completed");
        HashMap<String, Object> body = new HashMap<>();
        body.put("activity", activity);
        homeRepository.api.advanceStudySession(sessionId, body).enqueue(new StudyNextCallback(liveData));
    }

    /**
     * Shows the narration panel only when the next step has a question and moves to a different
     * concept than the current step. Otherwise nextStep is cleared and shown directly, so the
     * pending step is not used twice.
     */
    public final void showNarration() {
        if (binding == null || nextStep == null) return;
        if (nextStep.question == null || currentStep == null || currentStep.concept_key == null
                || nextStep.concept_key == null || nextStep.concept_key.equals(currentStep.concept_key)) {
            StudyModels.Step stale = nextStep;
            nextStep = null;
            showStep(stale);
            return;
        }
        StudyModels.Step step = nextStep;
        String subjectKey = step.subject_key;
        String subjectLabel;
        if (SUBJECT_LABELS.containsKey(subjectKey)) {
            subjectLabel = SUBJECT_LABELS.get(subjectKey);
        } else {
            String str2 = subjectKey;
            subjectLabel = str2 != null ? str2 : "";
        }
        // A missing subject label leaves an empty chip, which the next line hides.
        binding.subjectChip.setText(subjectLabel);

        binding.subjectChip.setVisibility(subjectLabel.isEmpty() ? View.GONE : View.VISIBLE);
        GradientDrawable subjectBg = new GradientDrawable();
        subjectBg.setColor(-15223901);
        subjectBg.setCornerRadius(dp(20));
        binding.subjectChip.setBackground(subjectBg);
        boolean hasNarration = step.narration != null;
        String title2;
        // Headline falls back from the narration headline to concept_name to concept_key; why
        // falls back to the rationale or empty, which hides it; benefit falls back to REASON_TEXTS
        // and then a fixed string.
        if (hasNarration && isNotBlank(step.narration.headline)) {
            title2 = step.narration.headline;
        } else if (step.concept_name != null && !step.concept_name.isEmpty()) {
            title2 = step.concept_name;
        } else {
            title2 = step.concept_key;
        }
        String narrativeWhy;
        if (hasNarration && isNotBlank(step.narration.why)) {
            narrativeWhy = step.narration.why;
        } else {
            narrativeWhy = step.rationale != null ? step.rationale : "";
        }
        String narrativeBenefit;
        if (hasNarration && isNotBlank(step.narration.benefit)) {
            narrativeBenefit = step.narration.benefit;
        } else if (REASON_TEXTS.containsKey(step.reason_code)) {
            narrativeBenefit = REASON_TEXTS.get(step.reason_code);
        } else {
            narrativeBenefit = "\u06a9\u0627\u0631 \u0631\u0648\u0634 \u0627\u0644\u0627\u0646\u060c \u0622\u0645\u0627\u062f\u06af\u06cc\u062a \u0631\u0648 \u0628\u0631\u0627\u06cc \u0622\u0632\u0645\u0648\u0646\u0650 \u0628\u0639\u062f\u06cc \u0628\u0627\u0644\u0627 \u0645\u06cc\u200c\u0628\u0631\u0647.";
        }
        binding.narrationHeadlineText.setText(title2);
        // The suffix depends on mastery: at least 75, at least 40, or below. For example 50 gives
        // the middle suffix.
        binding.narrationMasteryText.setText("\u062a\u0633\u0644\u0637\u062a \u0627\u0644\u0627\u0646: " + toPersianDigits(step.concept_mastery_percent) +
                "\u066a " + (step.concept_mastery_percent >= 75 ? "\u00b7 \u062a\u0642\u0631\u06cc\u0628\u0627\u064b \u0645\u0633\u0644\u0637\u06cc"
                : step.concept_mastery_percent >= 40 ? "\u00b7 \u0646\u06cc\u0645\u0647\u200c\u06a9\u0627\u0631\u0647" : "\u00b7 \u062a\u0627\u0632\u0647 \u0634\u0631\u0648\u0639\u0634\u0647"));
        binding.narrationWhyText.setText(narrativeWhy);
        binding.narrationWhyText.setVisibility(narrativeWhy.isEmpty() ? View.GONE : View.VISIBLE);
        binding.narrationBenefitText.setText(narrativeBenefit);
        binding.narrationPanel.setVisibility(View.VISIBLE);
    }

    /**
     * A null failure is treated as a synthetic 502. The message depends on whether an answer is
     * still pending. Authentication failures relabel the button and swap its action for runnable
     * 6, after showRetry has set the defaults.
     */
    public final void showRequestFailure(StudyRequestResult failure,
                                    Runnable retry) {
        if (failure == null) {
            failure = StudyRequestResult.httpFailure(502, null);
        }
        showRetry(retry, failure.message(pendingAnswer != null));
        if (failure.failure == StudyRequestResult.Failure.AUTHENTICATION) {
            feedbackButton.setText("\u0628\u0627\u0632\u06af\u0634\u062a \u0628\u0647 \u062e\u0627\u0646\u0647");
            feedbackAction = new PracticeRunnable(this, 6);
        }
    }

    /**
     * Stops the session when hearts run out. It drops the pending answer and next step and clears
     * stored recovery for the session. It pushes any wallet to the header, hides the question and
     * continue rows and asks the home data to refresh. It shows a two-part message and, once per
     * result key, the hearts-empty dialog.
     */
    public final void showNoHearts(HeartWallet wallet) {
        if (binding == null) return;
        heartsBlocked = true;
        pendingAnswer = null;
        pendingRestored = false;
        nextStep = null;
        String currentSessionId = sessionId;
        if (currentSessionId != null) {
            sOwnerStore.clear(currentSessionId);
        }
        if (wallet != null) {
            Context shellContext = requireContext();
            ClientInfo heartCli = HomeHeaderStore.prepare(shellContext);
            HomeHeaderStore.runOnMain(shellContext, heartCli, new DispatchConsumer(wallet, 3, heartCli));
        }
        if (binding != null) {
            binding.heartCountText.setText(SessionCache.heartsUnlimited() ? "\u221e" : String.valueOf(SessionCache.getHeartCount()));
        }
        disableAnswerButtons();
        binding.questionContainer.setVisibility(View.GONE);
        binding.continueContainer.setVisibility(View.GONE);
        homeRepository.scheduleRefresh();
        String bodyText = getString(2131952107) + "\n" + getString(2131952103);
        showRetry(new PracticeRunnable(this, 3), bodyText);
        // Set after showRetry, because showRetry resets the button label to the retry text.
        feedbackButton.setText("\u0628\u0627\u0632\u06af\u0634\u062a \u0628\u0647 \u062e\u0627\u0646\u0647");
        // The dialog is shown only while the fragment is attached and its child manager has not
        // saved state, and only if hearts_empty is not already handled.
        if (isAdded() && !getChildFragmentManager().isStateSaved() && !EventBus.isHandled(this, "hearts_empty")) {
            Telemetry.reportEvent(
                    "hearts_depleted_shown",
                    Telemetry.mapOf(
                            "trigger", "study_wrong_answer",
                            "hearts_after", SessionCache.getHeartCount()
                    )
            );
            Context context = requireContext();
            HeartWallet heartWallet = SessionCache.heartWallet;
            // The refill flag is true only for a finite wallet that has a next refill time.
            HeartsDialogs.buildHeartsEmptyDialog(context,
                    heartWallet != null
                            && !heartWallet.isInfinite
                            && TextFormat.hasText(heartWallet.nextRefillAt),
                    SessionCache.heartEarnMethods).showFromFragment(this);
        }
    }

    /**
     * pendingOptionIndex is cleared even when the view is gone; the button reset needs the
     * binding.
     */
    public final void hideContinue() {
        pendingOptionIndex = -1;
        if (binding == null) return;
        submitLoading = false;
        FButton button = binding.submitButton;
        binding.submitSpinner.setVisibility(View.GONE);
        button.setText(2131952478);
        button.setContentDescription(null);
        binding.submitButton.setVisibility(View.GONE);
    }

    /**
     * Shows the submit button and styles it primary when enabled, tertiary when disabled.
     */
    public final void setContinueEnabled(boolean enabled) {
        binding.submitButton.setVisibility(View.VISIBLE);
        binding.submitButton.setEnabled(enabled);
        if (enabled) {
            AppUtils.styleDemiBoldButtonPrimary(binding.submitButton, requireContext());
        } else {
            AppUtils.styleRegularButtonTertiary(binding.submitButton, requireContext());
        }
    }

    /**
     * Starting the loader restarts its animation from the beginning and hides the question
     * container. Stopping it does not show the container again; showStep does that.
     */
    public final void setLoading(boolean isLoading) {
        if (binding == null) return;
        LottieAnimationView loadingCircle = binding.loadingAnimation;
        if (isLoading) {
            loadingCircle.setAnimation("loading_circle_color.json");
            binding.loadingAnimation.cancelAnimation();
            binding.loadingAnimation.playAnimation();
            binding.loadingAnimation.setVisibility(View.VISIBLE);
            binding.contentFrame.setBackground(getResources().getDrawable(2131231342));
            binding.questionContainer.setVisibility(View.GONE);
        } else {
            loadingCircle.pauseAnimation();
            binding.loadingAnimation.setVisibility(View.GONE);
            binding.contentFrame.setBackground(null);
        }
        if (isLoading) {
            binding.questionActionButton.setVisibility(View.GONE);
            binding.questionExtraButton.setVisibility(View.GONE);
        }
    }

    /**
     * Uses consolidation_progress as a 0–1 fraction, times 100, rounded and capped at 100, or
     * consecutive_correct over 3 when it is missing. Examples: 0.456 gives 46; 2 correct gives 67;
     * 4 gives 133, capped to 100. Any parse error leaves the bar unchanged.
     */
    public final void updateReadinessProgress() {
        int progressValue;
        if (sessionState == null) return;
        try {
            if (sessionState.has("consolidation_progress") &&
                    !(sessionState.get("consolidation_progress") instanceof JsonNull)) {
                progressValue = Math.min(100, Math.round((float) sessionState.get("consolidation_progress").getAsDouble() * 100.0F));
            } else {
                progressValue = Math.min(100, Math.round((sessionState.has("consecutive_correct")
                        ? sessionState.get("consecutive_correct").getAsInt() : 0) * 100.0F / 3.0F));
            }
        } catch (Exception ignored) {
            return;
        }
        binding.progressBar.setProgress(progressValue);
    }

    /**
     * Shows the feedback panel with a message and a retry action. It stops the loader and restores
     * the submit button if its spinner was up. It keeps the options disabled while an answer is
     * pending and posts runnable 4 to run after layout.
     */
    public final void showRetry(Runnable action, String message) {
        if (binding == null) return;
        if (submitLoading) {
            hideContinue();
        }
        setLoading(false);
        feedbackAction = action;
        feedbackText.setText(message);
        feedbackButton.setText("\u062a\u0644\u0627\u0634 \u062f\u0648\u0628\u0627\u0631\u0647");
        feedbackButton.setVisibility(View.VISIBLE);
        feedbackButton.setEnabled(true);
        feedbackPanel.setVisibility(View.VISIBLE);
        if (pendingAnswer != null) {
            disableAnswerButtons();
        }
        binding.contentRoot.post(new PracticeRunnable(this, 4));
    }

    public final void hideFeedback() {
        feedbackAction = null;
        if (feedbackPanel != null) feedbackPanel.setVisibility(View.GONE);
    }

    /**
     * Displays a step and resets the reveal state. Worked examples page through showWorkedExample.
     * A step without a question becomes a pause screen whose button leads home. A question step
     * resets timing and buttons and renders the question, reusing the preloaded WebView when its
     * snapshot matches exactly.
     */
    public final void showStep(StudyModels.Step step) {
        hideFeedback();
        revealedNext = null;
        revealedOptionIndex = -1;
        hideContinue();
        currentStep = step;

        Telemetry.reportEvent("learning_step_shown", Telemetry.mapOf("step_action", step.action, "concept_key", step.concept_key,
                "subject_key", step.subject_key, "reason_code", step.reason_code, "has_question", step.question != null,
                "next_buffer_count", preparedCandidateCount));
        // Reset right after reporting, so the count belongs only to the step shown from that
        // response.
        preparedCandidateCount = -1;
        if (step.repair != null) {
            Telemetry.reportEvent("learning_repair_unit_shown", Telemetry.mapOf("concept_key", step.concept_key,
                    "subject_key", step.subject_key, "misconception_key", step.repair.misconception_key,
                    "repair_source", step.repair.source, "repair_confidence", step.repair.confidence,
                    "reprobe_coverage", step.repair.re_probe != null ? step.repair.re_probe.coverage : null));
        }
        // Worked examples never use the preload, so it is released, and the example starts at page
        // 0.
        if ("worked_example".equals(step.type) && step.worked_example != null) {
            releasePreload();
            setLoading(false);
            currentQuestion = null;
            exampleIndex = 0;
            binding.questionContainer.setVisibility(View.GONE);
            binding.questionActionButton.setVisibility(View.GONE);
            binding.revealActionButton.setVisibility(View.GONE);
            binding.questionExtraButton.setVisibility(View.GONE);
            binding.feedbackWebView.loadData("", "text/html", "UTF-8");
            binding.continueContainer.setVisibility(View.VISIBLE);
            showWorkedExample();
            return;
        }
        // A step with no question shows its rationale, or a fixed string, as a pause message;
        // nextStep is cleared so nothing stale follows it.
        if (step.question == null) {
            releasePreload();
            setLoading(false);
            currentQuestion = null;
            binding.questionContainer.setVisibility(View.GONE);
            binding.questionExtraButton.setVisibility(View.GONE);
            binding.feedbackWebView.loadData("", "text/html", "UTF-8");
            binding.secondaryWebView.setVisibility(View.GONE);
            String rationale = (step.rationale != null && !step.rationale.isEmpty()) ?
                    step.rationale : "\u06a9\u0645\u06cc \u0627\u0633\u062a\u0631\u0627\u062d\u062a \u06a9\u0646 \u0648 \u0628\u0639\u062f \u0627\u062f\u0627\u0645\u0647 \u0628\u062f\u0647.";
            WebSettings pauseWebSettings = questionWebView.getSettings();
            pauseWebSettings.setJavaScriptEnabled(true);
            questionWebView.loadDataWithBaseURL(
                    "file:///android_asset/",
                    AppUtils.wrapQuestionHtml(
                            "<div style='text-align:center;margin-top:24px'><strong>" + rationale + "</strong></div>"),
                    "text/html", "UTF-8", null);
            binding.nextButton.setText("\u0628\u0627\u0632\u06af\u0634\u062a \u0628\u0647 \u062e\u0627\u0646\u0647");
            binding.continueContainer.setVisibility(View.VISIBLE);
            nextStep = null;
            return;
        }
        currentQuestion = step.question;
        // The attempt count restarts and the timer starts now, for both the answer buffer and
        // questionStartedAt.
        questionAttempt = 1;
        long startedAt = questionStartedAt = SystemClock.elapsedRealtime();
        ((ArrayList) answerBuffer.entries).clear();
        answerBuffer.startedAt = startedAt;
        resetOptionButtons();
        binding.feedbackWebView.loadData("", "text/html", "UTF-8");
        binding.secondaryWebView.setVisibility(View.GONE);
        binding.revealActionButton.setVisibility(View.GONE);
        binding.continueContainer.setVisibility(View.GONE);
        binding.questionContainer.setVisibility(View.VISIBLE);
        setContinueEnabled(false);
        binding.questionActionButton.setVisibility(View.VISIBLE);
        binding.questionExtraButton.setVisibility(View.VISIBLE);
        binding.nextButton.setText("\u0627\u062f\u0627\u0645\u0647");
        setLoading(false);
        updateReadinessProgress();
        Button[] opts = new Button[]{binding.option1Button
                , binding.option2Button, binding.option3Button, binding.option4Button
        };

        // Buttons beyond the option count are hidden; a question with no options hides all four.
        for (int i = 0; i < 4; i++) {
            if (currentQuestion.options == null || i >= currentQuestion.options.size()) {
                opts[i].setVisibility(View.GONE);
            } else {
                opts[i].setVisibility(View.VISIBLE);
            }
        }
        String stepHtml = buildQuestionHtml(step);
        WebView preloaded = preloadWebView;
        // The preload is reused only at the same width, because it was laid out at the width
        // measured when it was created.
        boolean canUsePrepared = preloaded != null && preloadSnapshot != null && sOwnerStore != null
                && sOwnerStore.isActive() && preloaded.getWidth() == questionWebView.getWidth();
        if (canUsePrepared) {
            ValueSnapshot payload = preloadSnapshot;
            String ownerDescriptor = (String) sOwnerStore.owner;
            String currentSession = sessionId;
            long revision = SessionCache.profileRevision();
            String qid = step.question.question_id;
            // Every part of the snapshot must match the live owner, session, question id, profile
            // revision and freshly built HTML. The flags are then set to values that fail this
            // check, so a snapshot can match at most once.
            boolean matchesPrepared = !payload.hasBlank && payload.dirty && payload.timestamp == revision &&
                    payload.first.equals(ownerDescriptor) &&
                    payload.second.equals(currentSession) &&
                    payload.third.equals(qid) &&
                    payload.fourth.equals(stepHtml);
            payload.hasBlank = true;
            payload.dirty = false;
            if (matchesPrepared) {
                // Swap: the old WebView is detached and destroyed, and the preload takes its index
                // and layout params. It gets a plain client so the preload callbacks stop, and its
                // visibility, focus and accessibility are restored.
                LinearLayout parent = (LinearLayout) questionWebView.getParent();
                int wIndex = parent.indexOfChild(questionWebView);
                ViewGroup.LayoutParams wLp = questionWebView.getLayoutParams();
                parent.removeView(preloaded);
                parent.removeView(questionWebView);
                questionWebView.stopLoading();
                questionWebView.destroy();
                questionWebView = preloaded;
                preloadWebView = null;
                preloadSnapshot = null;
                preloaded.setWebViewClient(new WebViewClient());
                preloaded.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                preloaded.setFocusable(true);
                preloaded.setVisibility(View.VISIBLE);
                parent.addView(preloaded, wIndex, wLp);
            } else {
                releasePreload();
                questionWebView.getSettings().setJavaScriptEnabled(true);
                questionWebView.loadDataWithBaseURL("file:///android_asset/", stepHtml, "text/html", "UTF-8", null);
            }
        } else {
            releasePreload();
            questionWebView.getSettings().setJavaScriptEnabled(true);
            questionWebView.loadDataWithBaseURL(
                    "file:///android_asset/",
                    stepHtml,
                    "text/html", "UTF-8", null);
        }
        // A non-empty display token schedules ActionRunner one second later on the main looper,
        // with this question's id and token.
        if (currentQuestion.display_token != null && !currentQuestion.display_token.isEmpty()) {
            String renderToken = currentQuestion.display_token;
            String questionId = currentQuestion.question_id;
            new Handler(Looper.getMainLooper()).postDelayed(
                    new ActionRunner(this, questionId, renderToken, 5),
                    1000L
            );
        }
    }

    /**
     * Marks the snapshot spent so a late check fails, detaches the client before destroying so no
     * callback reaches the preload client, and removes the view from its parent. With nothing
     * preloaded it only nulls the fields.
     */
    public final void releasePreload() {
        if (preloadSnapshot != null) {
            preloadSnapshot.hasBlank = true;
            preloadSnapshot.dirty = false;
        }
        preloadSnapshot = null;
        WebView preloaded = preloadWebView;
        preloadWebView = null;
        if (preloaded != null) {
            preloaded.stopLoading();
            preloaded.setWebViewClient(new WebViewClient());
            if (preloaded.getParent() instanceof ViewGroup) {
                ((ViewGroup) preloaded.getParent()).removeView(preloaded);
            }
            preloaded.destroy();
        }
    }

    public final void resetOptionButtons() {
        styleOptionButton(binding.option1Button);
        styleOptionButton(binding.option2Button);
        styleOptionButton(binding.option3Button);
        styleOptionButton(binding.option4Button);
    }

    /**
     * Restores the default background and text color and makes the button clickable again after
     * disableAnswerButtons.
     */
    public final void styleOptionButton(Button b) {
        b.setBackground(getResources().getDrawable(2131231023));
        b.setClickable(true);
        b.setTextColor(getResources().getColor(2131099707));
    }

    /**
     * Only clicks are blocked; the option colors are left as they are.
     */
    public final void disableAnswerButtons() {
        binding.option1Button.setClickable(false);
        binding.option2Button.setClickable(false);
        binding.option3Button.setClickable(false);
        binding.option4Button.setClickable(false);
    }

    /**
     * Converts dp to whole pixels by truncation; at density 2.0, dp(14) gives 28.
     */
    public final int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The message resource depends on whether an answer was pending when the session ended; the
     * stored recovery is cleared and home data refreshed. The button label is set after showRetry,
     * which resets it.
     */
    public final void showSessionEnded() {
        if (binding == null) return;
        boolean hadAttempt = pendingAnswer != null;
        pendingAnswer = null;
        String currentSessionId = sessionId;
        if (currentSessionId != null) {
            sOwnerStore.clear(currentSessionId);
        }
        disableAnswerButtons();
        homeRepository.scheduleRefresh();
        String msg = getString(hadAttempt
                ? 2131952477
                : 2131952475);
        showRetry(new PracticeRunnable(this, 9), msg);
        feedbackButton.setText(2131952476);
    }

    /**
     * Writes the current recovery snapshot on the owner store's executor before anything is sent;
     * the consumer gets this generation and mode 2.
     */
    public final void resubmitPending() {
        if (!ensureActive() || pendingAnswer == null || requestInFlight) return;
        requestInFlight = true;
        hideFeedback();
        showLoadingButton();
        int ownerToken = createCount;
        AvatarUploadHolder store = sOwnerStore;
        StudyRecovery snapshot = buildRecovery();
        PracticeResultConsumer handler = new PracticeResultConsumer(ownerToken, 2, this);
        ((ExecutorService) store.executor).execute(
                new RecoveryTask(store, snapshot, handler));
    }

    /**
     * Sends the pending answer only when it matches the shown question and nothing is in flight. A
     * pending answer not marked restored goes through resubmitPending first.
     */
    public final void submitPendingAnswer() {
        if (!ensureActive()) return;
        PendingStudyAnswer answer = pendingAnswer;
        if (answer == null) return;
        PracticeModels.Question question = currentQuestion;
        if (question == null || requestInFlight || !answer.matches(question.question_id)) return;
        if (!pendingRestored) {
            resubmitPending();
            return;
        }
        // The submitted answer is captured and handed to the response handler, so the handler
        // keeps it even if pendingAnswer changes.
        PendingStudyAnswer submitted = pendingAnswer;
        requestInFlight = true;
        disableAnswerButtons();
        hideFeedback();
        showLoadingButton();
        MutableLiveData liveData = new MutableLiveData();
        liveData.observe(getViewLifecycleOwner(), new ResponseHandler(this, 4, submitted));
        String currentSessionId = sessionId;
        long elapsedMs = submitted.elapsedMs;
        List<OptionTiming> selectionTrail = submitted.selectionTrail;
        HashMap<String, Object> answerMap = new HashMap<>();
        answerMap.put("question_id", submitted.questionId);
        answerMap.put("selected_option_key", submitted.selectedKey);
        Long elapsed;
        // Elapsed time is sent only when it lies from 0 to 600000 ms inclusive; for example 650000
        // is left out of the request.
        if (elapsedMs >= 0L && elapsedMs <= 600000L) {
            elapsed = elapsedMs;
        } else {
            elapsed = null;
        }
        if (elapsed != null) {
            answerMap.put("elapsed_ms", elapsed);
        }
        // The selection trail is sent only when non-empty.
        if (selectionTrail != null && !selectionTrail.isEmpty()) {
            answerMap.put("selection_trail", selectionTrail);
        }
        HashMap<String, Object> body = new HashMap<>();
        body.put("answer", answerMap);
        homeRepository.api.advanceStudySession(currentSessionId, body).enqueue(new StudyNextCallback(liveData));
    }

    /**
     * Checks the response in order: ended session, then hearts blocked, then a resolvable step,
     * and otherwise a synthetic 502 with retry. Each accepted branch adopts the session id from
     * the response.
     */
    public final void handleStudyNext(StudyModels.StudyNext studyNext) {
        if (binding == null) return;
        if (StudyNextUtils.isSessionEnded(studyNext)) {
            String endedSessionId = studyNext.study_session_id;
            if (endedSessionId != null) {
                sessionId = endedSessionId;
            }
            showSessionEnded();
            return;
        }
        if (StudyNextUtils.isBlockedByHearts(studyNext)) {
            String blockedSessionId = studyNext.study_session_id;
            if (blockedSessionId != null) {
                sessionId = blockedSessionId;
            }
            showNoHearts(studyNext.wallet);
            return;
        }
        StudyModels.Step resolvedStep = studyNext != null ? studyNext.resolvedStep() : null;
        if (studyNext != null && resolvedStep != null) {
            sessionId = studyNext.study_session_id;
            if (studyNext.session_stats != null) {
                sessionStats = studyNext.session_stats;
            }
            preparedCandidateCount = studyNext.prepared_candidate_count;
            if (studyNext.progress != null) {
                sessionState = new JsonObject();
                sessionState.addProperty("consolidation_progress", studyNext.progress.consolidation_progress);
            }
            showStep(resolvedStep);
            return;
        }
        showRequestFailure(StudyRequestResult.httpFailure(502, null), new PracticeRunnable(this, 1));
    }

    @Override
    public final void onDestroyView() {
        // The preload is released and the visible WebView detached before destroying it, then the
        // generation is raised past the value this view was created with.
        releasePreload();
        View webView = questionWebView;
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) questionWebView.getParent()).removeView(questionWebView);
            }
            questionWebView.stopLoading();
            questionWebView.destroy();
            questionWebView = null;
        }
        super.onDestroyView();
        createCount++;
        OfflineRepository repository = dbHelper;
        if (repository != null) {
            // Both executors stop taking new work; onCreateView builds new stores with their own
            // executors.
            repository.executor.shutdown();
        }
        AvatarUploadHolder store = sOwnerStore;
        if (store != null) {
            ((ExecutorService) store.executor).shutdown();
        }
        // Nulling these makes every binding == null guard return early for callbacks that arrive
        // after the view is gone.
        feedbackPanel = null;
        feedbackText = null;
        feedbackButton = null;
        binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (binding != null && sOwnerStore != null) {
            // ensureActive may reset the session and finish the activity if the owner stopped
            // being active while paused.
            ensureActive();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The owner is saved so onCreateView can refuse to restore state that belongs to a
        // different owner.
        AvatarUploadHolder store = sOwnerStore;
        outState.putString("study_ui_owner", store != null ? (String) store.owner : null);
        outState.putString("study_ui_session", sessionId);
        outState.putString("study_ui_step", jsonCodec.toJson(currentStep));
        outState.putString("study_ui_state", jsonCodec.toJson(sessionState));
        outState.putString("study_ui_stats", jsonCodec.toJson(sessionStats));
        outState.putString("study_ui_grade", jsonCodec.toJson(revealedNext));
        outState.putString("study_ui_pending", jsonCodec.toJson(pendingAnswer));
        outState.putInt("study_ui_selected", revealedOptionIndex);
        outState.putInt("study_ui_readiness", readinessBefore);
        outState.putLong("study_ui_started", questionStartedAt);
        outState.putInt("study_ui_example_index", exampleIndex);
        outState.putBoolean("study_ui_hearts_blocked", heartsBlocked);
    }

    /**
     * Moves this fragment to another session. It drops the home decision and replan, clears the
     * focus key and mirrors each change in the arguments, so a recreated fragment resumes the same
     * session. With a recovery snapshot it restores the pending answer as restored; without one it
     * loads the session.
     */
    public final void resumeSession(String newSessionId, StudyRecovery recovery) {
        if (binding == null) return;
        homeDecisionId = null;
        homeReplan = false;
        if (getArguments() != null) {
            getArguments().remove("home_decision_id");
            getArguments().remove("home_replan");
        }
        sessionId = newSessionId;
        focusConceptKey = null;
        if (getArguments() != null) {
            getArguments().putString("resume_study_session_id", newSessionId);
            getArguments().remove("focus_concept_key");
        }
        if (recovery != null) {
            restoreRecovery(recovery, true);
        } else {
            startLearningSession();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Each result key gets its own listener mode; report_question results go through a wrapper
        // around mode 4.
        EventBus.setResultListener(this, "study_switch", new PracticeDialogListener(this, 0));
        EventBus.setResultListener(this, "study_exit_wait", new PracticeDialogListener(this, 1));
        EventBus.setResultListener(this, "study_exit_unconfirmed", new PracticeDialogListener(this, 2));
        EventBus.setResultListener(this, "hearts_empty", new PracticeDialogListener(this, 3));
        PracticeDialogListener reportListener = new PracticeDialogListener(this, 4);
        EventBus.setResultListener(this, "report_question", new ReportListenerWrapper(this, 12, reportListener));
    }

    /**
     * Clears every session field and empties the three WebViews. View work is skipped when the
     * binding is gone. createCount is left as it is.
     */
    public final void resetSession() {
        releasePreload();
        pendingAnswer = null;
        pendingRestored = false;
        requestInFlight = false;
        sessionId = null;
        currentQuestion = null;
        currentStep = null;
        nextStep = null;
        revealedNext = null;
        sessionState = null;
        sessionStats = null;
        feedbackAction = null;
        if (binding != null) {
            binding.questionContainer.setVisibility(View.GONE);
            binding.continueContainer.setVisibility(View.GONE);
            questionWebView.loadData("", "text/html", "UTF-8");
            binding.feedbackWebView.loadData("", "text/html", "UTF-8");
            binding.secondaryWebView.loadData("", "text/html", "UTF-8");
            hideFeedback();
        }
    }

    /**
     * Returns the index of the first option whose key equals key, or -1 when there is no question,
     * no options or no key.
     */
    public final int indexOfOption(String key) {
        if (currentQuestion != null && currentQuestion.options != null && key != null) {
            for (int i = 0; i < currentQuestion.options.size(); i++) {
                if (key.equals(currentQuestion.options.get(i).key)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public final StudyRecovery buildRecovery() {
        StudyRecovery recovery = new StudyRecovery();
        recovery.sessionId = sessionId;
        recovery.step = currentStep;
        recovery.sessionState = sessionState;
        recovery.stats = sessionStats;
        recovery.pending = pendingAnswer;
        recovery.readinessBefore = readinessBefore;
        // savedAt uses wall-clock time, unlike the question timer, which uses elapsedRealtime.
        recovery.savedAt = System.currentTimeMillis();
        return recovery;
    }

    /**
     * Reapplies a recovery snapshot and shows its step again. It marks the saved selection with a
     * distinct style, locks the options and offers retry through runnable 2. revealedOptionIndex
     * is set after showStep because showStep resets it to -1.
     */
    public final void restoreRecovery(StudyRecovery recovery, boolean restored) {
        sessionId = recovery.sessionId;
        sessionState = recovery.sessionState;
        sessionStats = recovery.stats;
        readinessBefore = recovery.readinessBefore;
        pendingAnswer = recovery.pending;
        pendingRestored = restored;
        showStep(recovery.step);
        revealedOptionIndex = (pendingAnswer = recovery.pending).selectedIndex;
        disableAnswerButtons();
        hideContinue();
        Button[] opts = new Button[]{binding.option1Button
                , binding.option2Button, binding.option3Button, binding.option4Button
        };
        opts[pendingAnswer.selectedIndex].setBackgroundResource(2131230989);
        opts[pendingAnswer.selectedIndex].setTextColor(getResources().getColor(2131099687));
        answerElapsedMs = pendingAnswer.elapsedMs;
        showRetry(new PracticeRunnable(this, 2),
                "\u0627\u0646\u062a\u062e\u0627\u0628 \u0642\u0628\u0644\u06cc\u200c\u0627\u062a \u062d\u0641\u0638 \u0634\u062f\u0647\u061b \u0647\u0646\u0648\u0632 \u0646\u062a\u06cc\u062c\u0647\u0654 \u062b\u0628\u062a \u0622\u0646 \u0631\u0627 \u062a\u0623\u06cc\u06cc\u062f \u0646\u06a9\u0631\u062f\u0647\u200c\u0627\u06cc\u0645. \u0648\u0636\u0639\u06cc\u062a \u0647\u0645\u0627\u0646 \u067e\u0627\u0633\u062e \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646.");
    }

    /**
     * With no answered questions it logs the completion as no_answers and closes; otherwise it
     * loads the profile summary, observed with mode 1.
     */
    public final void finishSession() {
        if (!ensureActive()) {
            return;
        }
        if (sessionStats == null || sessionStats.answered <= 0) {
            Telemetry.reportEvent(
                    "learning_session_completed",
                    Telemetry.mapOf("reason", "no_answers")
            );
            requireActivity().finish();
            return;
        }
        setLoading(true);
        MutableLiveData liveData = new MutableLiveData();
        liveData.observe(getViewLifecycleOwner(), new StudyResultObserver(this, 1));
        homeRepository.loadProfileSummary(liveData);
    }

    // Clears the session and closes the screen when the stored owner is no longer active.
    public final boolean ensureActive() {
        AvatarUploadHolder store = sOwnerStore;
        if (store != null && store.isActive()) {
            return true;
        }
        resetSession();
        // requireActivity throws when the fragment is not attached, so the finish happens only
        // while it is added.
        if (isAdded()) {
            requireActivity().finish();
        }
        return false;
    }

    /**
     * Three cases. A request in flight with no pending answer shows the wait dialog. An idle
     * screen with no pending answer completes the session once, or ends locally when there is no
     * session. Any pending answer, in flight or not, shows the unconfirmed-answer dialog.
     */
    public final void onExitRequested() {
        if (!ensureActive()) return;
        boolean inFlight = requestInFlight;
        if (inFlight && pendingAnswer == null) {
            DialogBuilder waitDialog = EventBus.newBuilder(requireContext(), "study_exit_wait");
            DialogSpec spec = (DialogSpec) waitDialog.state;
            spec.palette = "blue";
            waitDialog.setTitleRes(2131952045);
            waitDialog.setBodyRes(2131952042);
            waitDialog.addPrimaryAction(2131952044, "stay");
            waitDialog.addSecondaryAction(2131952043, "leave");
            spec.dismiss = 2;
            waitDialog.showFromFragment(this);
            return;
        }
        if (pendingAnswer == null && !inFlight) {
            if (finishRequested) return;
            finishRequested = true;
            if (sessionId != null && !sessionId.isEmpty()) {
                MutableLiveData liveData = new MutableLiveData();
                liveData.observe(getViewLifecycleOwner(), new StudyResultObserver(this, 0));
                HashMap<String, Object> body = new HashMap<>();
                body.put("reason", "learner_finished");
                homeRepository.api.completeStudySession(sessionId, body)
                        .enqueue(new LiveDataCallback(liveData));
                return;
            }
            finishSession();
            return;
        }
        Context context = requireContext();
        boolean recovered = pendingRestored;
        DialogBuilder unconfirmedDialog = EventBus.newBuilder(context, "study_exit_unconfirmed");
        DialogSpec spec = (DialogSpec) unconfirmedDialog.state;
        spec.palette = "blue";
        unconfirmedDialog.setTitleRes(2131952040);
        // Both the body and the leave action change with pendingRestored: a restored answer gets a
        // standard secondary action, otherwise a separate action string is added with id 5.
        unconfirmedDialog.setBodyRes(recovered ? 2131952039 : 2131952041);
        unconfirmedDialog.addPrimaryAction(2131952038, "retry");
        spec.dismiss = 2;
        if (recovered) {
            unconfirmedDialog.addSecondaryAction(2131952036, "leave");
        } else {
            spec.addAction(5, DialogBuilder.toStringOrNull(((Context) unconfirmedDialog.context).getString(2131952037)), "leave");
        }
        unconfirmedDialog.showFromFragment(this);
    }
}
