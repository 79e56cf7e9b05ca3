/*
 * Shows an exam-readiness screen: an overall percent and category, coverage, knowledge and memory
 * bars, a diagnosis line, an optional current study-session card and a list of recommended topics.
 * onCreateView binds every view, styles the cards and buttons, and observes pathLiveData; onResume
 * then calls loadReadiness, which shows any held path at once and always asks the repository for a
 * fresh learning path. renderPath draws a path into the binding, and card taps go through
 * handleCardAction, requestStudySession and showSwitchPrompt to confirmation dialogs or
 * ExamActivity. The shared inFlight flag blocks repeat taps while a session action is pending, and
 * most failure paths clear it.
 */
package app.home;

import mapping.ActionMapper;
import app.events.EventBus;
import androidx.core.graphics.drawable.DrawableCompat;
import views.ViewFinder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.data.DialogBuilder;
import com.fenlenor.android.model.ExamBudgetResponse;
import com.fenlenor.android.model.LearningPathModels;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.NumberFormatter;
import com.fenlenor.android.util.StudySessionUtils;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.util.ToggleState;
import com.fenlenor.android.view.activity.ExamActivity;
import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.dialog.catalog.StudyDialogs;

import app.api.callback.HomeRepository;
import app.api.callback.LearningPathCallback;
import app.binding.ReadinessBinding;
import app.handlers.BambooClickAction;
import app.handlers.ObserverDispatcher;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

public class ReadinessFragment extends Fragment {

    /**
     * Holds every bound view; it is null before onCreateView finishes and after onDestroyView,
     * which is why setStatusText, loadReadiness and requestStudySession check it first.
     */
    public ReadinessBinding binding;
    public HomeRepository repository;
    /**
     * Owns an executor that onDestroyView shuts down; it is rebuilt in each onCreateView, and
     * requestStudySession falls back to a direct answer when it is null.
     */
    public AvatarUploadHolder sessionLoader;
    /**
     * The learning-path callback is given this live data, and each new view observes it, so a
     * result that arrives after the view is gone is not delivered to a dead binding.
     */
    public final MutableLiveData pathLiveData = new MutableLiveData();
    /**
     * The last path this fragment holds; it lives on the fragment, not the view, so it outlasts
     * view recreation. Its fromNetwork flag decides whether current_session is drawn as a live
     * card or as cached text.
     */
    public LearningPathModels.Path path;
    /**
     * Set by loadReadiness so that only one request is sent per view; onDestroyView clears it so
     * that the next view loads again.
     */
    public boolean loaded;
    /**
     * Set while a session action is pending, so a second tap is ignored; every early exit that
     * starts nothing clears it, and onResume clears it when no switch dialog is showing.
     */
    public final ToggleState inFlight = new ToggleState();
    /**
     * Remembers which session id the shown-event was last reported for, so telemetry fires once
     * per session per view rather than on every re-render.
     */
    public String lastSessionId;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // The layout is inflated without a parent; the RelativeLayout root is then returned to the
        // fragment manager, which attaches it.
        View view = inflater.inflate(2131558521, null, false);
        // id is reassigned just before each lookup, so when the block is left early it still holds
        // the id of the view that was not found, for the message below.
        int id = 2131361879;
        // Every required view must be present; the first missing one aborts with its resource name.
        missing:
        {
            LottieAnimationView loadingAnimation = (LottieAnimationView) ViewFinder.findChildViewById(view, id);
            if (loadingAnimation == null) break missing;
            id = 2131361933;
            FButton homeButton = (FButton) ViewFinder.findChildViewById(view, id);
            if (homeButton == null) break missing;
            id = 2131361951;
            TextView retryButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (retryButton == null) break missing;
            id = 2131361953;
            FButton resumeButton = (FButton) ViewFinder.findChildViewById(view, id);
            if (resumeButton == null) break missing;
            id = 2131362100;
            LinearLayout noTopicsLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (noTopicsLayout == null) break missing;
            id = 2131362283;
            LinearLayout recommendationsContainer = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (recommendationsContainer == null) break missing;
            id = 2131362305;
            LinearLayout statusLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (statusLayout == null) break missing;
            id = 2131362503;
            ProgressBar coverageProgress = (ProgressBar) ViewFinder.findChildViewById(view, id);
            if (coverageProgress == null) break missing;
            id = 2131362505;
            ProgressBar knowledgeProgress = (ProgressBar) ViewFinder.findChildViewById(view, id);
            if (knowledgeProgress == null) break missing;
            id = 2131362507;
            ProgressBar memoryProgress = (ProgressBar) ViewFinder.findChildViewById(view, id);
            if (memoryProgress == null) break missing;
            id = 2131362646;
            LinearLayout sessionCard = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (sessionCard == null) break missing;
            id = 2131362647;
            LinearLayout sessionSection = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (sessionSection == null) break missing;
            id = 2131362731;
            ScrollView contentScroll = (ScrollView) ViewFinder.findChildViewById(view, id);
            if (contentScroll == null) break missing;
            id = 2131362848;
            TextView coverageText = (TextView) ViewFinder.findChildViewById(view, id);
            if (coverageText == null) break missing;
            id = 2131362858;
            // This view is required but not kept in the binding; only its presence is checked.
            if (ViewFinder.findChildViewById(view, id) == null) break missing;
            id = 2131362859;
            TextView noMoreTopicsText = (TextView) ViewFinder.findChildViewById(view, id);
            if (noMoreTopicsText == null) break missing;
            id = 2131362886;
            TextView knowledgeText = (TextView) ViewFinder.findChildViewById(view, id);
            if (knowledgeText == null) break missing;
            id = 2131362890;
            TextView statusText = (TextView) ViewFinder.findChildViewById(view, id);
            if (statusText == null) break missing;
            id = 2131362895;
            TextView memoryText = (TextView) ViewFinder.findChildViewById(view, id);
            if (memoryText == null) break missing;
            id = 2131362900;
            TextView moreTopicsHeader = (TextView) ViewFinder.findChildViewById(view, id);
            if (moreTopicsHeader == null) break missing;
            id = 2131362940;
            TextView categoryChip = (TextView) ViewFinder.findChildViewById(view, id);
            if (categoryChip == null) break missing;
            id = 2131362941;
            TextView evidenceLink = (TextView) ViewFinder.findChildViewById(view, id);
            if (evidenceLink == null) break missing;
            id = 2131362943;
            TextView daysText = (TextView) ViewFinder.findChildViewById(view, id);
            if (daysText == null) break missing;
            id = 2131362944;
            TextView percentText = (TextView) ViewFinder.findChildViewById(view, id);
            if (percentText == null) break missing;
            id = 2131362964;
            TextView sessionBody = (TextView) ViewFinder.findChildViewById(view, id);
            if (sessionBody == null) break missing;
            id = 2131362965;
            // Like the earlier unkept lookup, this only checks that the view exists.
            if (ViewFinder.findChildViewById(view, id) == null) break missing;
            id = 2131362966;
            TextView cachedSessionText = (TextView) ViewFinder.findChildViewById(view, id);
            if (cachedSessionText == null) break missing;
            id = 2131362967;
            TextView sessionTitle = (TextView) ViewFinder.findChildViewById(view, id);
            if (sessionTitle == null) break missing;
            id = 2131362968;
            TextView sessionTopic = (TextView) ViewFinder.findChildViewById(view, id);
            if (sessionTopic == null) break missing;
            id = 2131362979;
            TextView diagnosisText = (TextView) ViewFinder.findChildViewById(view, id);
            if (diagnosisText == null) break missing;

            binding = new ReadinessBinding((RelativeLayout) view, loadingAnimation,
                    homeButton, retryButton, resumeButton, noTopicsLayout, recommendationsContainer,
                    statusLayout, coverageProgress, knowledgeProgress, memoryProgress, sessionCard,
                    sessionSection, contentScroll, coverageText, noMoreTopicsText, knowledgeText,
                    statusText, memoryText, moreTopicsHeader, categoryChip, evidenceLink,
                    daysText, percentText, sessionBody, cachedSessionText, sessionTitle,
                    sessionTopic, diagnosisText);
            // The repository and loader need a Context, so they are built here, not in a field
            // initializer, and a new pair is made for each view.
            repository = new HomeRepository(requireContext());
            sessionLoader = new AvatarUploadHolder(requireContext());
            AppUtils.addBottomInset(binding.contentScroll);
            // Content stays hidden until a path is rendered, so half-filled cards are not shown.
            binding.contentScroll.setVisibility(View.GONE);
            binding.retryButton.setOnClickListener(new ActionClickListener2(this, 0));
            // ORing in the underline bit keeps whatever paint flags the layout already set.
            binding.evidenceLink.setPaintFlags(binding.evidenceLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            binding.evidenceLink.setOnClickListener(new ActionClickListener2(this, 1));
            // The third argument is 2dp turned into whole pixels; on a density of 3.0 that gives
            // 6. The colour values are passed through as given.
            binding.sessionCard.setBackground(AppUtils.createRoundedBackground(requireContext(),
                    -2230285,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics()),
                    1713554608, 18));
            // Clipping to the outline makes children follow the rounded background instead of
            // drawing over its corners.
            binding.sessionCard.setClipToOutline(true);
            binding.sessionTitle.setTextColor(-13755505);
            binding.sessionTopic.setTextColor(-13755505);
            binding.sessionBody.setTextColor(-11907479);
            binding.cachedSessionText.setTextColor(-11907479);
            binding.sessionTopic.setBackground(AppUtils.createRoundedBackground(requireContext(),
                    -1,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics()),
                    -14498640, 22));
            // The resume and home buttons get the same shadow height and corner radius, both
            // turned from dp to pixels, and differ only in colours and click action.
            Context resumeContext = requireContext();
            FButton resume = binding.resumeButton;
            resume.setShadowEnabled(true);
            resume.setShadowHeight(AppUtils.dpToPx(resumeContext, 5));
            resume.setCornerRadius(AppUtils.dpToPx(resumeContext, 18));
            resume.setButtonColor(-15757442);
            resume.setShadowColor(-16094370);
            resume.setTextColor(-1);
            resume.setAllCaps(false);
            // The card and its button each get a listener; they are built with different indexes,
            // so a tap on either can be handled differently.
            binding.sessionCard.setOnClickListener(new ActionClickListener2(this, 2));
            binding.resumeButton.setOnClickListener(new ActionClickListener2(this, 3));
            Context homeContext = requireContext();
            FButton home = binding.homeButton;
            home.setShadowEnabled(true);
            home.setShadowHeight(AppUtils.dpToPx(homeContext, 5));
            home.setCornerRadius(AppUtils.dpToPx(homeContext, 18));
            home.setButtonColor(-14446276);
            home.setShadowColor(-15110099);
            home.setTextColor(-1);
            home.setAllCaps(false);
            binding.homeButton.setOnClickListener(new ActionClickListener2(this, 4));
            // Cleared for each new view, so the first render of a session in this view reports it
            // again.
            lastSessionId = null;
            // A path kept from an earlier view is drawn at once, so returning to the screen does
            // not flash the loading state. loaded is still false at this point, which changes the
            // cached-session text renderPath picks.
            if (path != null) {
                renderPath(path);
                binding.contentScroll.setVisibility(View.VISIBLE);
            }

            // Tying the observer to the view lifecycle removes it in onDestroyView, so a late
            // result never touches a binding that is null.
            pathLiveData.observe(getViewLifecycleOwner(), new ObserverDispatcher(10, this));
            return binding.root;
        }
        // Reached only when a lookup above broke out of the block; id then names the missing view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        // The executor is shut down before the loader is dropped so its threads do not outlive the
        // view; nulling it makes requestStudySession use its no-loader path.
        super.onDestroyView();
        if (sessionLoader != null) {
            ((ExecutorService) sessionLoader.executor).shutdown();
            sessionLoader = null;
        }
        // Clearing loaded lets the next view fetch again; clearing binding marks the view as gone
        // for every method that checks it.
        loaded = false;
        binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // While the switch dialog is showing, the pending action is still waiting on the user's
        // answer, so inFlight and the path are left alone.
        boolean waiting = EventBus.isDialogShowing(this, "readiness_switch");
        // Coming back with a pending action means a session was probably opened, so the held
        // session is marked as not from the network. renderPath then shows it only as cached text
        // and requestStudySession refuses it until a fresh path arrives.
        if (!waiting && inFlight.enabled && path != null) path.fromNetwork = false;
        if (!waiting) inFlight.enabled = false;
        // loadReadiness is a no-op when loaded is already set, so a plain resume of the same view
        // sends no second request.
        loadReadiness();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Results for the two dialog keys are routed to listeners built with indexes 0 and 1;
        // showSwitchPrompt and onResume use the same "readiness_switch" key to detect a showing
        // dialog.
        EventBus.setResultListener(this, "readiness_switch", new SwitchPromptListener(this, 0));
        EventBus.setResultListener(this, "readiness_evidence", new SwitchPromptListener(this, 1));
    }

    /**
     * Runs the action that ActionMapper picks for actionType. Cases 3 and 4 read fields of both
     * session and concept, so those callers must pass both non-null; case 1 needs session, and the
     * default case accepts a null concept.
     */
    public final void handleCardAction(int actionType, LearningPathModels.CurrentSession session,
                                       LearningPathModels.RecommendedConcept concept) {
        switch (ActionMapper.ordinal(actionType)) {
            case 1:
                // openExamSession clears inFlight itself when the id is blank; on success the flag
                // stays set until onResume.
                openExamSession(session.study_session_id);
                return;
            case 2:
                // Nothing else will clear the flag on this path, so it is cleared before leaving.
                inFlight.enabled = false;
                goHome();
                return;
            case 3: {
                // A detached fragment cannot show a dialog, so the flag is released instead.
                if (!isAdded()) {
                    inFlight.enabled = false;
                    return;
                }
                String title = concept.name.trim();
                // For a replan session the dialog gets a null topic title, so no topic is named;
                // otherwise the trimmed topic title is used, or null when blank.
                boolean genericSession = StudySessionUtils.isReplan(session);
                Bundle args = StudyDialogs.buildResumeArguments(concept.concept_key, title, session.study_session_id,
                        genericSession, "open_session");
                showSwitchPrompt("open_session", concept,
                        StudyDialogs.buildResumeDialog(requireContext(),
                                "readiness_switch",
                                StudySessionUtils.isReplan(session)
                                        ? null
                                        : StudySessionUtils.trimmedOrNull(session.topic_title),
                                title, genericSession, args));
                return;
            }
            case 4: {
                if (!isAdded()) {
                    inFlight.enabled = false;
                    return;
                }
                Bundle args = StudyDialogs.buildResumeArguments(concept.concept_key, concept.name,
                        session.study_session_id,
                        StudySessionUtils.isReplan(session), "pending_answer");
                DialogBuilder dialog = StudyDialogs.buildContinueDialog(requireContext(), "readiness_switch", args);
                // A secondary "later" action is added only to the continue dialog, not to the
                // resume dialog in case 3.
                dialog.addSecondaryAction(2131952026, "later");
                showSwitchPrompt("pending_answer", concept, dialog);
                return;
            }
            default:
                // With no concept there is nothing to open, so only the flag is released.
                if (concept != null) {
                    openTopicSession(concept.concept_key, concept.name, false);
                } else {
                    inFlight.enabled = false;
                }
        }
    }

    /**
     * Sets inFlight before any work so that a second tap returns at once. Only a session from a
     * network path counts, since a cached one (fromNetwork false) may be out of date.
     */
    public final void requestStudySession() {
        if (!isAdded() || binding == null || inFlight.enabled) return;
        inFlight.enabled = true;
        LearningPathModels.CurrentSession session = path != null && path.fromNetwork
                ? path.current_session : null;
        // A session whose id is blank is treated the same as no session; the flag is then cleared
        // because nothing will be started.
        if (session == null || StudySessionUtils.isBlank(session.study_session_id)) {
            session = null;
        }
        if (session == null) {
            inFlight.enabled = false;
            return;
        }
        // entryGate is the final step for both branches below: without a loader it receives FALSE
        // directly, and with one it is wrapped in the callback given to checkSession.
        SessionCallback entryGate = new SessionCallback(this, 1, session);

        if (sessionLoader == null) {
            entryGate.accept(Boolean.FALSE);
            return;
        }
        sessionLoader.checkSession(session.study_session_id,
                new SessionCallback(this, 0, entryGate));
    }

    /**
     * Rejects a null, empty or whitespace-only id and clears inFlight so the user can tap again;
     * on success the flag stays set until onResume.
     */
    public final void openExamSession(String sessionId) {
        if (!isAdded() || sessionId == null || sessionId.trim().isEmpty()) {
            inFlight.enabled = false;
            return;
        }
        Intent intent = new Intent(requireContext(), ExamActivity.class);
        // The extras tell ExamActivity to start in study mode on an existing session and record
        // where the entry came from.
        intent.putExtra("mode", "study");
        intent.putExtra("study_session_id", sessionId);
        intent.putExtra("entry_point", "readiness_session");
        startActivity(intent);
    }

    /**
     * Starts study on a topic key rather than a session id. replace adds "replace_active", and the
     * title is sent trimmed and only when it has text.
     */
    public final void openTopicSession(String topicKey, String title, boolean replace) {
        if (!isAdded() || topicKey == null || topicKey.trim().isEmpty()) {
            inFlight.enabled = false;
            return;
        }
        Intent intent = new Intent(requireContext(), ExamActivity.class);
        intent.putExtra("mode", "study");
        intent.putExtra("topic_key", topicKey);
        intent.putExtra("entry_point", "readiness_topic");
        if (replace) intent.putExtra("replace_active", true);
        if (title != null && !title.trim().isEmpty()) intent.putExtra("topic_title", title.trim());
        startActivity(intent);
    }

    /**
     * Inside MainActivity home is reached through its deep-link handler; any other host activity
     * falls back to a back press.
     */
    public final void goHome() {
        if (!isAdded()) return;
        if (requireActivity() instanceof MainActivity)
            ((MainActivity) requireActivity()).handleDeepLink("studyapp://home");
        else requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }


    /**
     * Sends at most one request per view. With a held path the content stays visible and the
     * status line shows a plain message without the retry action, while the request runs.
     */
    public final void loadReadiness() {
        if (binding == null || loaded) return;
        loaded = true;
        if (path != null) {
            binding.contentScroll.setVisibility(View.VISIBLE);
            setStatusText(getString(2131952354), false);
            // A path from the network is left as already drawn; a cached one is redrawn so its
            // session shows as cached text.
            if (!path.fromNetwork) renderPath(path);
        } else {
            // With nothing to show, both content and status are hidden and a looping loading
            // animation takes their place.
            binding.contentScroll.setVisibility(View.GONE);
            binding.statusLayout.setVisibility(View.GONE);
            binding.loadingAnimation.setAnimation("loading_circle_color.json");
            binding.loadingAnimation.setRepeatCount(com.airbnb.lottie.LottieDrawable.INFINITE);
            binding.loadingAnimation.playAnimation();
            binding.loadingAnimation.setVisibility(View.VISIBLE);
        }
        // The callback posts its result into pathLiveData, which the observer set in onCreateView
        // receives.
        repository.api.getLearningPath().enqueue(
                new LearningPathCallback(pathLiveData));
    }

    /**
     * Fills every readiness widget from path and then rebuilds the recommendation rows; it calls
     * getString and requireContext, so it needs the fragment attached and binding set.
     */
    public final void renderPath(LearningPathModels.Path path) {
        LearningPathModels.Readiness readiness = path.readiness;
        boolean readinessAvailable =
                NumberFormatter.isReadinessAvailable(readiness);
        // One colour is shared by the percent text and the category chip. With readiness at 80 the
        // first tier (>= 75) applies, at 50 the second (>= 40), at 39 the third; unavailable
        // readiness uses a neutral colour.
        int percent = readinessAvailable ? readiness.percent : 0;
        int color = !readinessAvailable ? -9604224
                : percent >= 75 ? -12926325
                : percent >= 40 ? -612292
                : -502394;
        // The day-count string is used only for a positive value; null, zero and negative days all
        // get the other string.
        binding.daysText.setText(
                readiness != null && readiness.days_to_exam != null
                        && readiness.days_to_exam > 0
                        ? getString(2131952323,
                        NumberFormatter.formatNumber(
                                readiness.days_to_exam))
                        : getString(2131952322));
        binding.percentText.setText(readinessAvailable
                ? getString(2131952327,
                NumberFormatter.formatInt(percent))
                : getString(2131952328));
        binding.percentText.setTextColor(color);
        // A missing category shows an empty chip, and an unknown category gets the last string,
        // distinct from the unavailable one.
        binding.categoryChip.setText(
                !readinessAvailable
                        ? getString(2131952311)
                        : readiness.category == null ? ""
                        : switch (readiness.category) {
                    case "ready" -> getString(2131952309);
                    case "almost" -> getString(2131952307);
                    case "developing" -> getString(2131952308);
                    default -> getString(2131952310);
                });
        GradientDrawable chip = new GradientDrawable();
        chip.setColor(color);
        // The chip radius is 20dp in pixels, rebuilt on each render so it takes the current
        // colour.
        chip.setCornerRadius((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics()));
        binding.categoryChip.setBackground(chip);

        ExamBudgetResponse.ReadinessEvidence evidence =
                readiness == null ? null : readiness.evidence;
        // Three texts are possible: assessed/required concept counts when evidence passes
        // hasEvidence; covered/required counts from components when there is no evidence object at
        // all; and a fixed fallback otherwise, including when evidence exists but fails
        // hasEvidence.
        String evidenceText = NumberFormatter.hasEvidence(evidence)
                ? NumberFormatter.formatNumber(evidence.assessed_concepts)
                + " \u0627\u0632 "
                + NumberFormatter.formatNumber(evidence.required_concepts)
                + " \u0645\u0628\u062d\u062b \u062f\u0627\u0631\u0627\u06cc \u0634\u0648\u0627\u0647\u062f \u06cc\u0627\u062f\u06af\u06cc\u0631\u06cc \u00b7 \u062c\u0632\u0626\u06cc\u0627\u062a"
                : evidence == null && readiness != null
                && NumberFormatter.hasComponents(
                readiness.components)
                ? "\u067e\u0648\u0634\u0634 \u062b\u0628\u062a\u200c\u0634\u062f\u0647: "
                + NumberFormatter.formatNumber(
                readiness.components.covered_count)
                + " \u0627\u0632 "
                + NumberFormatter.formatNumber(
                readiness.components.required_count)
                + " \u0645\u0628\u062d\u062b \u00b7 \u062c\u0632\u0626\u06cc\u0627\u062a"
                : "\u067e\u0634\u062a\u0648\u0627\u0646\u0647\u0654 \u0627\u06cc\u0646 \u0628\u0631\u0622\u0648\u0631\u062f \u0647\u0646\u0648\u0632 \u06a9\u0627\u0645\u0644 \u0646\u06cc\u0633\u062a \u00b7 \u062a\u0648\u0636\u06cc\u062d";
        binding.evidenceLink.setText(evidenceText);
        // The same text is placed inside an accessibility description so screen readers get the
        // full phrase.
        binding.evidenceLink.setContentDescription(getString(
                2131952319,
                evidenceText));

        var components = readiness == null
                ? null : readiness.components;
        boolean componentsAvailable =
                NumberFormatter.hasComponents(components);
        // Coverage needs both full components and a valid percent. Valid components without a
        // valid percent still print covered and required counts, without a bar.
        boolean coverage = componentsAvailable
                && NumberFormatter.isValidPercent(
                components.coverage_percent);
        binding.coverageText.setText(
                !componentsAvailable
                        ? getString(2131952364)
                        : coverage
                        ? getString(2131952313,
                        NumberFormatter.formatInt(
                                components.coverage_percent.intValue()),
                        NumberFormatter.formatInt(
                                components.covered_count.intValue()),
                        NumberFormatter.formatInt(
                                components.required_count.intValue()))
                        : getString(2131952312,
                        NumberFormatter.formatInt(
                                components.covered_count.intValue()),
                        NumberFormatter.formatInt(
                                components.required_count.intValue())));
        // Each bar is hidden rather than set to zero when its value is invalid, so zero progress
        // is not mistaken for real data.
        binding.coverageProgress.setVisibility(coverage ? View.VISIBLE : View.GONE);
        if (coverage) {
            binding.coverageProgress.setProgress(components.coverage_percent.intValue());
            tintProgressBar(binding.coverageProgress,
                    -10720320);
        }
        // Unlike coverage, the knowledge and memory rows need readiness to be available and
        // components only to be non-null, not to pass hasComponents.
        boolean knowledge =
                readinessAvailable && components != null
                        && NumberFormatter.isValidPercent(
                        components.knowledge_percent);
        binding.knowledgeText.setText(knowledge
                ? getString(2131952327,
                NumberFormatter.formatInt(
                        components.knowledge_percent.intValue()))
                : getString(2131952364));
        binding.knowledgeProgress.setVisibility(knowledge ? View.VISIBLE : View.GONE);
        if (knowledge) {
            binding.knowledgeProgress.setProgress(components.knowledge_percent.intValue());
            tintProgressBar(binding.knowledgeProgress,
                    -15223901);
        }
        boolean forgetting =
                readinessAvailable && components != null
                        && NumberFormatter.isValidPercent(
                        components.memory_percent);
        binding.memoryText.setText(forgetting
                ? getString(2131952327,
                NumberFormatter.formatInt(
                        components.memory_percent.intValue()))
                : getString(2131952364));
        binding.memoryProgress.setVisibility(forgetting ? View.VISIBLE : View.GONE);
        if (forgetting) {
            binding.memoryProgress.setProgress(components.memory_percent.intValue());
            tintProgressBar(binding.memoryProgress,
                    -12409355);
        }
        // The weakest of coverage, knowledge and memory picks the diagnosis line.
        binding.diagnosisText.setText(
                !readinessAvailable || !coverage || !knowledge || !forgetting
                        ? getString(2131952361)
                        : components.coverage_percent
                        <= components.knowledge_percent
                        && components.coverage_percent
                        <= components.memory_percent
                        ? getString(2131952360)
                        : components.memory_percent
                        <= components.knowledge_percent
                        ? getString(2131952363)
                        : getString(2131952362));

        // session and demoSession come from the same current_session and never both hold it:
        // fromNetwork sends it to the live card or to the cached text.
        LearningPathModels.CurrentSession session = path.fromNetwork
                && path.current_session != null
                && !StudySessionUtils.isBlank(path.current_session.study_session_id)
                ? path.current_session : null;
        LearningPathModels.CurrentSession demoSession = !path.fromNetwork
                && path.current_session != null
                && !StudySessionUtils.isBlank(path.current_session.study_session_id)
                ? path.current_session : null;
        binding.sessionSection.setVisibility(session != null || demoSession != null
                ? View.VISIBLE : View.GONE);
        binding.sessionCard.setVisibility(session != null ? View.VISIBLE : View.GONE);
        binding.cachedSessionText.setVisibility(session == null && demoSession != null
                ? View.VISIBLE : View.GONE);
        if (session != null) {
            String heading = getString(2131952347);
            // A session that has not started always gets the fixed heading; any other state uses
            // its own trimmed title and falls back to a default only when that is blank.
            if (!"not_started".equals(session.resume_state)) {
                heading = StudySessionUtils.trimmedOrNull(session.title);
            }
            if (heading == null) {
                heading = getString(2131952350);
            }
            String topicTitle = StudySessionUtils.trimmedOrNull(session.topic_title);
            binding.sessionTitle.setText(heading);
            binding.sessionTopic.setText(topicTitle);
            binding.sessionTopic.setVisibility(topicTitle != null ? View.VISIBLE
                    : View.GONE);
            String reason = StudySessionUtils.trimmedOrNull(session.body);
            binding.sessionBody.setText(reason);
            binding.sessionBody.setVisibility(reason != null ? View.VISIBLE
                    : View.GONE);
            String fallbackLabel = getString(2131952344);
            String buttonText = getString(2131952345);
            // Replan sessions always get the fixed button label; others use the server's label
            // when it has text.
            if (!StudySessionUtils.isReplan(session)) {
                String apiLabel = StudySessionUtils.trimmedOrNull(session.cta_label);
                buttonText = apiLabel != null ? apiLabel : fallbackLabel;
            }
            binding.resumeButton.setText(buttonText);
            binding.sessionCard.setContentDescription(StudySessionUtils.joinNonBlank(heading, topicTitle, reason, buttonText));
            // The id is known not to be blank here, so equals is called on it; the event fires
            // only when the id differs from the one last reported.
            if (!session.study_session_id.equals(lastSessionId)) {
                lastSessionId = session.study_session_id;
                Telemetry.reportEvent("readiness_session_shown",
                        Telemetry.mapOf(
                                "card_type",
                                StudySessionUtils.typeOrDefault(session),
                                "concept_key",
                                session.concept_key));
            }
        } else if (demoSession != null) {
            String demoTopic = StudySessionUtils.isReplan(demoSession)
                    ? null
                    : StudySessionUtils.trimmedOrNull(demoSession.topic_title);
            // loaded is false when renderPath runs from onCreateView, so the first text names the
            // topic; once loadReadiness has started, the text switches to the loaded-state string.
            binding.cachedSessionText.setText(loaded
                    ? getString(2131952343)
                    : demoTopic != null
                    ? getString(2131952348, demoTopic)
                    : getString(2131952349));
        }
        // Unlike session, this ignores fromNetwork, so a cached session also counts as a current
        // session for the headers and the next-topic badge.
        boolean noCurrentSession = path.current_session == null
                || StudySessionUtils.isBlank(path.current_session.study_session_id);

        // Rows are rebuilt from scratch on every render, so old rows from an earlier path never
        // stay.
        binding.recommendationsContainer.removeAllViews();
        List<LearningPathModels.RecommendedConcept> rawConcepts =
                path.recommended_next == null
                        || path.recommended_next.isEmpty()
                        ? Collections.emptyList()
                        : path.recommended_next;
        // While a live session card is shown, concepts flagged open_session are skipped because
        // the card already stands for them; with three concepts and one flagged, two rows are
        // drawn.
        int duplicateFutureSession = session != null ? 1 : 0;
        List<LearningPathModels.RecommendedConcept> concepts = new ArrayList<>();
        for (LearningPathModels.RecommendedConcept value : rawConcepts) {
            if (value == null) continue;
            if (StudySessionUtils.isBlank(value.concept_key)) continue;
            if (StudySessionUtils.trimmedOrNull(value.name) == null) continue;
            if (duplicateFutureSession != 0
                    && Boolean.TRUE.equals(value.open_session)) continue;
            concepts.add(value);
        }
        boolean futureEmpty = concepts.isEmpty();
        // With a current session, the header shows when rows follow and the "no more" text when
        // none do; with no session and no rows, the empty layout shows instead.
        binding.moreTopicsHeader.setVisibility(!noCurrentSession && !futureEmpty
                ? View.VISIBLE : View.GONE);
        binding.noMoreTopicsText.setVisibility(futureEmpty && !noCurrentSession
                ? View.VISIBLE : View.GONE);
        binding.noTopicsLayout.setVisibility(futureEmpty && noCurrentSession
                ? View.VISIBLE : View.GONE);
        // Returns before inflating when there is nothing to list; the header and empty views are
        // already set.
        if (futureEmpty) return;
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (int index = 0; index < concepts.size(); index++) {
            // Each row is inflated against the container for its layout params but attached only
            // at the end of the loop body.
            View row = inflater.inflate(2131558545,
                    binding.recommendationsContainer, false);
            LearningPathModels.RecommendedConcept concept = concepts.get(index);
            TextView title = row.findViewById(2131362841);
            TextView meta = row.findViewById(2131362945);
            TextView currentBadge = row.findViewById(2131362812);
            TextView badge = row.findViewById(2131362870);
            TextView masteryLabel = row.findViewById(2131362894);
            ProgressBar masteryProgress = row.findViewById(2131362506);
            // The filter above ensured name has text, so trim never sees null here.
            String name = concept.name.trim();
            title.setText(name);
            String subject = concept.subject_key == null
                    ? ""
                    : switch (concept.subject_key) {
                case "physics" -> getString(2131952359);
                case "biology" -> getString(2131952355);
                case "geology" -> getString(2131952357);
                case "math" -> getString(2131952358);
                case "chemistry" -> getString(2131952356);
                default -> "";
            };
            String reason = concept.reason == null
                    ? ""
                    : switch (concept.reason) {
                case "partial_mastery" -> getString(2131952335);
                case "not_started_high_value" -> getString(2131952334);
                case "root_cause_weakness" -> getString(2131952337);
                case "high_leverage_gap" -> getString(2131952331);
                case "active_misconception" -> getString(2131952329);
                case "high_forget_risk" -> getString(2131952330);
                case "high_weakness" -> getString(2131952332);
                case "readiness_boost" -> getString(2131952336);
                case "mastery_below_learn_threshold" -> getString(2131952333);
                default -> "";
            };
            // Subject and reason are joined with a bullet only when both have text; either alone
            // is used as is, and an empty result hides the meta line.
            String metaText = subject.isEmpty()
                    ? reason
                    : reason.isEmpty() ? subject
                    : (subject + " \u2022 " + reason);
            meta.setText(metaText);
            meta.setVisibility(metaText.isEmpty() ? View.GONE : View.VISIBLE);
            Pattern numberPattern = NumberFormatter.NUMBER_PATTERN;
            Double mastery = concept.mastery;
            // Mastery is shown only for a value in [0, 1] that is not NaN, and never for the
            // not-started reason. 0.62 becomes 62 and takes the middle colour tier.
            boolean masteryAvailable = mastery != null && !Double.isNaN(mastery.doubleValue())
                    && concept.mastery >= 0.0 && concept.mastery <= 1.0
                    && !"not_started_high_value".equals(concept.reason);
            int masteryValue =
                    masteryAvailable
                            ? (int) Math.round(concept.mastery.doubleValue() * 100.0) : 0;
            masteryProgress.setVisibility(masteryAvailable
                    ? View.VISIBLE : View.GONE);
            masteryProgress.setProgress(masteryValue);
            String masteryText = masteryAvailable
                    ? getString(2131952324,
                    getString(2131952327,
                            NumberFormatter.formatInt(
                                    masteryValue)))
                    : getString(2131952325);
            masteryLabel.setText(masteryText);
            // The tint is applied even when the bar is hidden; an unavailable mastery counts as 0
            // and takes the lowest tier.
            tintProgressBar(masteryProgress, masteryValue >= 75
                    ? -12926325
                    : masteryValue >= 40 ? -612292
                    : -502394);
            // Only the first row gets the next-topic badge, and only when no session exists,
            // cached or live.
            boolean nextConcept = index == 0 && noCurrentSession;
            badge.setVisibility(nextConcept ? View.VISIBLE : View.GONE);
            if (nextConcept) {
                badge.setTextColor(-15110099);
                badge.setBackground(AppUtils.createRoundedBackground(requireContext(),
                        -1902618, 0, 0, 14));
            }
            // A row is marked current only for a live, non-replan session whose concept key
            // matches; the badge and description then both use the current variant.
            boolean currentConcept = session != null
                    && !StudySessionUtils.isReplan(session)
                    && !StudySessionUtils.isBlank(concept.concept_key)
                    && concept.concept_key.equals(session.concept_key);
            currentBadge.setText(currentConcept
                    ? 2131952341
                    : 2131952342);
            row.setContentDescription(
                    getString(currentConcept
                                    ? 2131952339
                                    : 2131952340,
                            StudySessionUtils.joinNonBlank(
                                    nextConcept
                                            ? getString(2131952320)
                                            : null, name,
                                    metaText, masteryText)));
            row.setClipToOutline(true);
            // The rank passed on is one-based, so the first row reports 1.
            row.setOnClickListener(new BambooClickAction(this, concept, index + 1, 2));
            binding.recommendationsContainer.addView(row);
        }
    }

    /**
     * Shows builder's dialog under the switch key and reports it only after it is really shown. A
     * dialog already showing leaves inFlight as it is, while a failed show clears it.
     */
    public final void showSwitchPrompt(String reason,
                                       LearningPathModels.RecommendedConcept concept,
                                       DialogBuilder builder) {
        if (!isAdded()) {
            inFlight.enabled = false;
            return;
        }
        if (EventBus.isDialogShowing(this, "readiness_switch")) {
            return;
        }
        if (!builder.showFromFragment(this)) {
            inFlight.enabled = false;
            return;
        }
        Telemetry.reportEvent("readiness_switch_prompt_shown",
                Telemetry.mapOf("concept_key",
                        concept != null ? concept.concept_key : null,
                        "reason", reason));
    }

    /**
     * The retry action is shown and enabled together, so a hidden retry can never be tapped; the
     * status layout is made visible either way.
     */
    public final void setStatusText(String text, boolean showAction) {
        if (binding == null) return;
        binding.statusText.setText(text);
        binding.retryButton.setVisibility(showAction ? View.VISIBLE : View.GONE);
        binding.retryButton.setEnabled(showAction);
        binding.statusLayout.setVisibility(View.VISIBLE);
    }

    /**
     * mutate gives the bar its own drawable state, so tinting one bar does not recolour others
     * built from the same drawable; a bar with no progress drawable is left as is.
     */
    public static void tintProgressBar(ProgressBar bar, int color) {
        if (bar.getProgressDrawable() != null) {
            DrawableCompat.setTint(
                    bar.getProgressDrawable().mutate(), color);
        }
    }

    /**
     * Reports a recommendation tap with the concept key, its one-based rank, the reason code and
     * the outcome ActionMapper gives for actionType; concept must not be null.
     */
    public static void logTopicClicked(LearningPathModels.RecommendedConcept concept,
                                       int cardRank,
                                       int actionType) {
        Telemetry.reportEvent("readiness_topic_clicked",
                Telemetry.mapOf("concept_key", concept.concept_key,
                        "card_rank", cardRank,
                        "reason_code", concept.reason, "outcome", ActionMapper.outcome(actionType)));
    }
}
