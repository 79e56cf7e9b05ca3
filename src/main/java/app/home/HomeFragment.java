/*
 * Drives a single-card home screen. It fetches a home snapshot and turns the returned decision, or
 * a locally built offline, fallback or update card, into one inflated card view. It also reports
 * display, action and failure events back through HomeRepository. loadHome starts each fetch under
 * a new loadGeneration, and renderCard stamps each card with a new renderVersion slot.
 * isCardCurrent checks those stamps, plus the view, the account, decision validity and any
 * required update, before a card is acted on. The lifecycle methods share state: onPause and
 * onResume move the StageCursor, and onDestroyView releases the scene player and executor and
 * bumps both counters. A satisfaction survey dialog, prompt deferrals kept in SharedPreferences,
 * and the permission and widget flags sent with each request complete the flow.
 */
package app.home;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.api.callback.HomeRepository;
import app.api.callback.HomeSnapshotRefresh;
import app.api.callback.StudyRationaleCallback;
import androidx.core.content.ContextCompat;
import app.competition.CompetitionOverviewFragment;
import db.DbTask;
import dialog.DialogSpec;
import app.dispatch.TaskRunnable;
import app.events.EventBus;
import app.feed.ItemClickListener;
import app.handlers.ActionCallback;
import app.handlers.ActionRunner;
import app.handlers.ActivityRunnable;
import app.handlers.ClickHandler;
import app.handlers.ObserverDispatcher;
import app.analytics.ClientInfo;
import app.otp.ReportListenerWrapper;
import app.home2.AnimationsEnabledCheck;
import app.home2.HomeScenePlayer;
import app.session.StudentSession;
import app.toast.MessageToaster;
import views.ViewFinder;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.R;
import com.fenlenor.android.data.DialogBuilder;
import com.fenlenor.android.data.OfflineRepository;
import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.CardActionValidator;
import com.fenlenor.android.util.CardCategories;
import com.fenlenor.android.util.CardStyle;
import com.fenlenor.android.util.HomeCardResolver;
import com.fenlenor.android.util.HomeHeaderStore;
import com.fenlenor.android.util.IllustrationSpec;
import com.fenlenor.android.util.ImpressionTracker;
import com.fenlenor.android.util.InstallSignal;
import com.fenlenor.android.util.MyApp;
import com.fenlenor.android.util.RecommendationClassifier;
import com.fenlenor.android.util.StageCursor;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.util.ThemePalette;
import com.fenlenor.android.view.activity.BambooActivity;
import com.fenlenor.android.view.activity.DiscoverPeopleActivity;
import com.fenlenor.android.view.activity.ExamActivity;
import com.fenlenor.android.view.activity.ExamBudgetActivity;
import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.activity.OfflineReviewActivity;
import com.fenlenor.android.view.activity.ReferralActivity;
import com.fenlenor.android.view.activity.SubscriptionActivity;
import com.fenlenor.android.view.dialog.catalog.FragmentSupplier;
import com.fenlenor.android.view.dialog.catalog.RatingHost;
import com.fenlenor.android.view.dialog.catalog.SatisfactionDialog;
import com.fenlenor.android.view.widget.HomeSceneStage;
import com.fenlenor.android.widget.StreakWidgetProvider;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fields are public and the fragment is passed, together with an integer selector, to helper
 * callbacks and runnables such as HomeCallback, ActionRunnable and ActivityRunnable. Those classes
 * can therefore read or change this state, so a change to a field's meaning reaches beyond this
 * class.
 */
public class HomeFragment extends androidx.fragment.app.Fragment implements RatingHost {
    /**
     * Request keys for the EventBus result listeners registered in onViewCreated. SURVEY_REQUEST
     * is also the child fragment tag that findSurveyDialog looks up and dismissSurvey dismisses.
     */
    private static final String DISMISS_CARD_REQUEST = "home_dismiss_card";
    private static final String SURVEY_REQUEST = "home_survey";
    private static final String BAZAAR_AUTO_UPDATE_REQUEST = "home_bazaar_auto_update";
    /**
     * Preference file and key that buildHomeRequestParams reads to report whether the auto-update
     * step was confirmed; the value is false when it was never written.
     */
    private static final String PREF_NAME = "home_prompts";
    private static final String PREF_BAZAAR = "bazaar_auto_update_confirmed";

    /**
     * Non-null from a successful onCreateView until onDestroyView. Most methods return early when
     * it is null, which is how work that arrives after the view is gone gets dropped.
     */
    public HomeBinding viewBinding;
    public HomeRepository homeRepository;
    public OfflineRepository homeExecutor;
    public HomeScenePlayer sceneController;
    /**
     * currentCard is the card most recently passed to renderCard. shownCard is the card whose
     * survey dialog is open; dismissSurvey clears it first, and showSurvey clears it when the
     * dialog fails to show.
     */
    public HomeDecisionItem currentCard;
    public HomeDecisionItem shownCard;
    public View cardView;
    public HomeSceneStage sceneStage;
    /**
     * The constructor sets stage 1. onPause moves stage 2 to 3, onResume moves a matching stage 3
     * or 4 to 4, and resetCardState resets the cursor only from stage 4.
     */
    public final StageCursor impressionTracker = new StageCursor();
    /**
     * shownDecisionIds holds decisions whose display is already recorded. pendingDecisionIds holds
     * decisions with a display report in flight, so trackCardVisibility sends at most one report
     * per decision at a time.
     */
    public final HashSet<String> shownDecisionIds = new HashSet<>();
    public final HashSet<String> pendingDecisionIds = new HashSet<>();
    public boolean hasPendingIntent = false;
    /**
     * Set to true on view creation so that the first onResume after onCreateView does not run
     * loadHome again on top of loadHome(true).
     */
    public boolean skipNextResume = true;

    public boolean resumeRefreshPending = false;
    public String cachedAccountId;
    public String cachedDeviceId;
    public String cachedPlan;
    public String deferralScope;
    public HomeBootstrapResponse.Data homeData;
    /**
     * Incremented by every loadHome and by onDestroyView. Each load captures its own value, so a
     * result can be compared with the newest request.
     */
    public int loadGeneration;
    public androidx.activity.result.ActivityResultLauncher notificationPermissionLauncher;
    public androidx.activity.result.ActivityResultLauncher contactsPermissionLauncher;

    public boolean pendingRetry;
    public boolean viewDestroyed;
    public boolean offlineMode;
    public boolean updateRequired;
    /**
     * Incremented by renderCard, which copies the value into the card's slot, and by
     * resetCardState. A card whose slot no longer equals it fails isCardCurrent.
     */
    public int renderVersion;
    /**
     * True while the resumed-refresh look is shown. renderCard and resetCardState clear it, and
     * while it is set ensureImpressionTracker and requestReason do nothing.
     */
    public boolean refreshing;
    public MenuHandler menuHandler;

    public HomeFragment() {
        // The initial stage is set here, so the stage checks in onPause and onResume begin from a
        // known value.
        impressionTracker.stage = 1;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each required child is looked up in turn, and id is moved to that child before its
        // lookup. When one is missing, the exception below names exactly that view; for example, a
        // missing card container leaves id at R.id.card_container.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        RelativeLayout root = (RelativeLayout) view;
        int id = R.id.stage_frame;
        FrameLayout stageFrame = (FrameLayout) ViewFinder.findChild(view, R.id.stage_frame);
        if (stageFrame != null) {
            id = R.id.stage_animation;
            LottieAnimationView stageAnimation = (LottieAnimationView) ViewFinder.findChild(view, R.id.stage_animation);
            if (stageAnimation != null) {
                id = R.id.card_container;
                LinearLayout cardContainer = (LinearLayout) ViewFinder.findChild(view, R.id.card_container);
                if (cardContainer != null) {
                    id = R.id.loading_animation;
                    LottieAnimationView loadingAnimation = (LottieAnimationView) ViewFinder.findChild(view, R.id.loading_animation);
                    if (loadingAnimation != null) {
                        id = R.id.scroll;
                        ScrollView scroll = (ScrollView) ViewFinder.findChild(view, R.id.scroll);
                        if (scroll != null) {
                            viewBinding = new HomeBinding(root, stageFrame, stageAnimation, cardContainer,
                                    loadingAnimation, scroll);
                            // Clears the flag left by a previous onDestroyView, because
                            // dismissSurvey refuses to act while it is set.
                            viewDestroyed = false;
                            // The scene player and both repositories are created fresh for each
                            // view. onDestroyView releases the player and shuts down the offline
                            // executor, so none of them outlive the view.
                            sceneController = new HomeScenePlayer(new AnimationsEnabledCheck(requireContext()));
                            homeRepository = new HomeRepository(requireContext());
                            homeExecutor = new OfflineRepository(requireContext());

                            skipNextResume = true;
                            deferralScope = null;
                            // Computes updateRequired from the cached release before the first
                            // load, so the options menu and isCardCurrent see it straight away.
                            applyClientRelease(SessionCache.clientRelease);

                            // Activity-result launchers must be registered before the fragment
                            // reaches STARTED, which still holds during onCreateView. The integer
                            // given to HomeCallback selects its behaviour.
                            notificationPermissionLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), new HomeCallback(this, 3));
                            contactsPermissionLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), new HomeCallback(this, 4));

                            ((ScrollView) viewBinding.scroll).setOnScrollChangeListener(new ScrollListener(this));

                            // Wall-clock time is captured once and handed to the widget-pin
                            // observer; later emissions do not refresh it.
                            long nowServer = System.currentTimeMillis();

                            // Both observers are bound to the view lifecycle owner, so they stop
                            // with the view and are added again by the next onCreateView.
                            StreakWidgetProvider.pinTracker.observe(getViewLifecycleOwner(), new ExamCountdownObserver(this, nowServer));
                            MyApp.toggleGate.observe(getViewLifecycleOwner(), new ObserverDispatcher(9, this));

                            // The first load shows the full loading animation. The first onResume
                            // that follows is skipped through skipNextResume.
                            loadHome(true);
                            return (RelativeLayout) viewBinding.root;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the last attempted id
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Result listeners for the auto-update confirmation, card dismissal and survey dialogs,
        // keyed by the request constants; the HomeCallback selector distinguishes them.
        EventBus.listenResult(this, BAZAAR_AUTO_UPDATE_REQUEST, new HomeCallback(this, 0));
        EventBus.listenResult(this, DISMISS_CARD_REQUEST, new HomeCallback(this, 1));
        EventBus.listenResult(this, SURVEY_REQUEST, new HomeCallback(this, 2));

        // The header menu item is served through this fragment's options menu calls below.
        menuHandler = new MenuHandler(this);
        // Enables the options-menu callbacks below. They delegate to menuHandler and do nothing
        // while it is still null.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {
        if (menuHandler != null) menuHandler.onCreateMenu(menu, inflater);
    }

    @Override
    public final void onPrepareOptionsMenu(android.view.Menu menu) {
        if (menuHandler != null) menuHandler.onPrepareMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Falls back to the default handling when no handler exists or when the handler does not
        // consume the item.
        return (menuHandler != null && menuHandler.onMenuItemSelected(item)) || super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The scene player is made visible on every resume, including the skipped first one, to
        // balance onPause hiding it.
        HomeScenePlayer player = sceneController;
        if (player != null) {
            player.setVisible(true);
        }

        if (viewBinding != null) {
            ((RelativeLayout) viewBinding.root).post(new ActionRunnable(this, 3));
        }

        // A pending resume refresh wins: it is consumed once, posts its runnable, and skips both
        // the stage logic and loadHome for this resume.
        if (resumeRefreshPending) {
            resumeRefreshPending = false;
            if (viewBinding != null) {
                ((RelativeLayout) viewBinding.root).post(new ActionRunnable(this, 6));
            }
            return;
        }

        if (skipNextResume) {
            skipNextResume = false;
            return;
        }

        HomeDecisionItem card = currentCard;

        // Without a view, a current card with a decision, or an inflated card view, the tracker is
        // reset and execution falls through to loadHome. The same happens when toggleGate is
        // explicitly false; a null value counts as online.
        if (viewBinding == null || card == null || card.decision == null || cardView == null || Boolean.FALSE.equals(MyApp.toggleGate.getValue())) {
            impressionTracker.reset();

        } else {
            long now = SystemClock.elapsedRealtime();
            String account = currentAccountKey();
            String decisionId = card.decision.decision_id;
            StageCursor t = impressionTracker;

            // A refresh that was interrupted by leaving the screen continues for the same account and decision.
            if ((t.stage == 3 || t.stage == 4) && t.label != null && t.label.equals(account)
                    && t.hint != null && t.hint.equals(decisionId)) {
                // Stage becomes 4, and updatedAt records the elapsed-realtime instant, a monotonic
                // clock that wall-clock changes do not affect.
                t.stage = 4;
                t.updatedAt = now;

                View v = cardView;
                // These two flags make the card inert. refreshing blocks impression and rationale
                // requests, and pendingRetry makes a later resume that does not match re-render
                // the card.
                refreshing = true;
                pendingRetry = true;

                // The CTA is disabled and given a fixed Persian label. Defer and dismiss are
                // hidden, and the text blocks are dimmed to 55% opacity. Any of these views
                // missing from the inflated layout is skipped.
                FButton cta = (FButton) v.findViewById(R.id.btn_cta);
                if (cta != null) {
                    cta.setEnabled(false);
                    cta.setText("در حال به\u200cروزرسانی…");
                }

                int[] sMute = {R.id.btn_defer, R.id.btn_dismiss};
                for (int id : sMute) {
                    View t2 = v.findViewById(id);
                    if (t2 != null) t2.setVisibility(View.GONE);
                }
                int[] sSoft = {R.id.j_root, R.id.tv_secondary_link, R.id.tv_message, R.id.tv_secondary, R.id.tv_supporting_facts};
                for (int id : sSoft) {
                    View t2 = v.findViewById(id);
                    if (t2 != null) t2.setAlpha(0.55f);
                }
                // Announces the state to accessibility services, because the visual change alone
                // is not spoken.
                v.announceForAccessibility("در حال به\u200cروزرسانی قدم بعدی");

                // The card and its slot are captured now, so the runnable that fires 15,100 ms
                // later can compare them with whatever card is current at that time.
                final int slot = card.slot;
                ((RelativeLayout) viewBinding.root).postDelayed(new ActivityRunnable(this, card, slot, 1), 15100L);

            } else {
                // A different account or decision discards the interrupted state. A card still
                // showing the refreshing look is re-rendered to restore its normal controls.
                t.reset();
                if (pendingRetry) {
                    renderCard(card);
                }
            }
        }

        // Each resume that reaches this point refreshes quietly, without the full-screen loading
        // animation.
        loadHome(false);
    }

    @Override
    public final void onPause() {
        StageCursor t = impressionTracker;
        // Only stage 2 is advanced on pause, so onResume can recognise stage 3 as an interrupted
        // flow.
        if (t.stage == 2) {
            t.stage = 3;
        }

        // requestReason needs an active impression that is not yet shown, so clearing these flags
        // stops rationale requests for this card while paused.
        if (currentCard != null && currentCard.impression != null) {
            currentCard.impression.active = false;
            currentCard.impression.shown = false;
        }
        if (sceneController != null) {
            sceneController.setVisible(false);
        }
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        // Set first so that any survey dismissal triggered below returns early instead of touching
        // the fragment manager.
        viewDestroyed = true;

        HomeScenePlayer player = sceneController;
        if (player != null) player.release();
        sceneController = null;
        sceneStage = null;

        // Bumps renderVersion and clears currentCard, so any callback still holding the old card
        // fails isCardCurrent.
        resetCardState();

        cachedAccountId = null;
        cachedDeviceId = null;
        cachedPlan = null;

        homeData = null;
        super.onDestroyView();
        // Moving loadGeneration past every captured value marks any in-flight load as outdated.
        loadGeneration++;
        offlineMode = false;

        OfflineRepository exec = homeExecutor;
        if (exec != null) {
            // Shuts down the offline executor; the next onCreateView builds a new
            // OfflineRepository.
            exec.executor.shutdown();
        }
        homeExecutor = null;

        viewBinding = null;
    }

    /**
     * Must run on the main thread because it calls LiveData.setValue. It rebuilds the request
     * parameters, bumps the generation, and then either shows the offline card or starts a
     * snapshot refresh. The refresh result is delivered to a BootstrapObserver that carries the
     * generation, profile revision, account and start time.
     */
    public final void loadHome(boolean showLoading) {
        if (viewBinding == null) return;

        // Parameters are rebuilt on every load, so permission, widget and deferral changes since
        // the last load reach the serialized value stored on the repository.
        homeRepository.clientId = HomeRepository.lock.toJson(buildHomeRequestParams());
        final int generation = ++loadGeneration;

        String account = currentAccountKey();
        long profileRevision = SessionCache.profileRevision();

        // Only an explicit false means offline; that path returns before the loading animation is
        // shown.
        if (Boolean.FALSE.equals(MyApp.toggleGate.getValue())) {
            showOfflineCard(generation, account);
            return;
        }
        offlineMode = false;

        // Start time on the elapsed-realtime clock, handed to the observer for timing.
        final long requestStartedAt = SystemClock.elapsedRealtime();

        if (showLoading) {
            ((LottieAnimationView) viewBinding.loadingAnimation).setVisibility(View.VISIBLE);
            ((ScrollView) viewBinding.scroll).setVisibility(View.GONE);
            Telemetry.reportEvent("home_load_started", Telemetry.mapOf("source", "home_fragment"));
        }

        // A new LiveData per load keeps results from different loads apart. Because it is observed
        // with the view lifecycle owner, nothing is delivered after the view is destroyed.
        androidx.lifecycle.MutableLiveData data = new androidx.lifecycle.MutableLiveData();
        data.observe(getViewLifecycleOwner(), new BootstrapObserver(this, generation, profileRevision, account, showLoading, requestStartedAt));

        HomeRepository repository = homeRepository;
        String scope = repository.getSessionKey();
        String token = repository.getProfileKey();
        Context context = repository.appContext;
        String accountKey = StudentSession.getUserId(context);
        // The pending count for this session scope defaults to 0 when no entry exists.
        long since = (Long) HomeRepository.pendingCounts.getOrDefault(scope, 0L);
        ClientInfo headers = HomeHeaderStore.prepare(context);
        // Without a profile key nothing is fetched and null becomes the result. LiveData delivers
        // it to the observer once the view lifecycle is active.
        if (token == null) {
            data.setValue(null);
        } else {
            HomeRepository.executor.execute(new HomeSnapshotRefresh(repository, token, scope, since, accountKey, headers, data));
        }
    }

    /**
     * Lets a hosting MainActivity refresh its referral notice; under any other host activity this
     * does nothing.
     */
    public final void updateMainMenu() {
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).handleReferralNotice();
        }
    }

    /**
     * Replaces the container's content with one card. It derives and caches a style key, inflates
     * the journey or plain layout, fills and styles it, and wires the CTA, defer and dismiss
     * handlers. It then binds either an illustrated scene or a Lottie animation and posts
     * follow-up work.
     */
    public final void renderCard(HomeDecisionItem item) {
        if (viewBinding == null) return;

        HomeDecisionItem prev = currentCard;
        // A previously current card that is being replaced gets decision state 7, the same value
        // resetCardState assigns.
        if (prev != null && prev != item) {
            if (prev.decisionState != null) prev.decisionState.status = 7;
        }

        // Closes any open survey unless it was already submitted, since it belongs to the card
        // being replaced.
        dismissSurvey(false);
        currentCard = item;
        // Each render gets a new slot. For example, two renders starting from renderVersion 4 give
        // slots 5 and 6, which makes the first card stale.
        item.slot = ++renderVersion;
        refreshing = false;
        ((LinearLayout) viewBinding.cardContainer).removeAllViews();
        pendingRetry = false;

        // The style key is derived once per item and cached on it, so re-rendering the same item
        // skips this mapping.
        if (item.styleKey == null) {
            String type = null;
            HomeBootstrapResponse.HomeCard card = item.card;

            if (card != null) {
                // Server cards need a type and a CTA action; if either is missing the type stays
                // null, which later selects the plain layout.
                if ((card.type != null) && card.cta != null && card.cta.action != null) {
                    String action = card.cta.action;

                    // Cards the category helper marks as study-resume ready skip the type table
                    // and take the classifier's result.
                    if (CardCategories.isStudyResumeReady(card)) {
                        type = RecommendationClassifier.classifyAction(card);
                    } else {
                        // A server type maps to a style only when paired with its expected action.
                        // For example, review_due with open_review gives review, while review_due
                        // with any other action leaves the key null.
                        switch (card.type) {
                            case "add_widget":
                                if ("pin_widget".equals(action)) {
                                    type = "widget";
                                }
                                break;
                            case "next_best_action":
                                if ("start_recommended_practice".equals(action)) {
                                    type = RecommendationClassifier.classifyAction(card);
                                }
                                break;
                            case "review_due":
                                if ("open_review".equals(action)) {
                                    type = "review";
                                }
                                break;
                            case "league_rank_shift":
                                if ("open_leagues".equals(action)) {
                                    type = "league";
                                }
                                break;
                            case "reward_unlocked":
                                if ("open_streak".equals(action)) {
                                    type = "reward";
                                }
                                break;
                            case "goal_complete":
                                if ("open_profile".equals(action)) {
                                    type = "goal";
                                }
                                break;
                            case "competition_recap":
                                if ("open_competition".equals(action)) {
                                    type = "competition";
                                }
                                break;
                            case "follow_suggestions":
                                if ("find_classmates".equals(action)) {
                                    type = "follow";
                                }
                                break;
                            case "bazaar_auto_update":
                                if ("open_bazaar_auto_update".equals(action)) {
                                    type = "bazaar";
                                }
                                break;
                            case "learning_unavailable":
                                if ("retry_home".equals(action)) {
                                    type = "unavailable";
                                }
                                break;
                            case "weekly_report":
                                if ("open_weekly_report".equals(action)) {
                                    type = "goal";
                                }
                                break;
                            case "heart_blocked":
                                if ("open_subscription_packages".equals(action)) {
                                    type = "heart_blocked";
                                }
                                break;
                            case "profile_completion":
                                if ("open_profile".equals(action)) {
                                    type = "profile";
                                }
                                break;
                            case "in_app_satisfaction_prompt":
                                if ("submit_satisfaction".equals(action)) {
                                    type = "satisfaction";
                                }
                                break;
                            case "entitlement_status":
                                if ("open_subscription_packages".equals(action)) {
                                    type = "entitlement";
                                }
                                break;
                            case "store_rating":
                                if ("rate_app".equals(action)) {
                                    type = "store_rating";
                                }
                                break;
                            case "app_update":
                                if ("open_app_update".equals(action)) {
                                    // app_update splits on dismissibility: a dismissible card
                                    // becomes update_optional, otherwise update_required.
                                    type = card.can_dismiss ? "update_optional" : "update_required";
                                }
                                break;
                            case "invite_friends":
                                if ("invite_friends".equals(action)) {
                                    type = "invite";
                                }
                                break;
                            case "learning_refreshing":
                                if ("retry_home".equals(action)) {
                                    type = "refreshing";
                                }
                                break;
                            case "notification_permission":
                                if ("request_notification_permission".equals(action)) {
                                    type = "notification";
                                }
                                break;
                            case "contact_discovery":
                                if ("open_contact_discovery".equals(action)) {
                                    type = "contacts";
                                }
                                break;
                            case "session_replan":
                                if ("replan_study".equals(action)) {
                                    type = "replan";
                                }
                                break;
                            case "session_resume":
                                switch (action) {
                                    case "resume_practice":
                                        type = "resume_practice";
                                        break;
                                    case "resume_study":
                                        // resume_study depends on resume_state: in_progress gives
                                        // resume_tea, and anything else, including null, gives
                                        // resume_start.
                                        type = "in_progress".equals(card.resume_state)
                                                ? "resume_tea"
                                                : "resume_start";
                                        break;
                                }
                                break;
                        }
                    }
                }

            } else {
                // Locally built cards have no server card. Their cardType and optional flag drive
                // a smaller table, and unlisted types stay null.
                String legacyType = item.cardType;
                boolean optional = item.optional;

                if (legacyType != null) {
                    switch (legacyType) {
                        case "learning_refreshing":
                            type = "refreshing";
                            break;
                        case "low_confidence_fallback":
                            type = "low_confidence";
                            break;
                        case "app_update":
                            type = optional ? "update_optional" : "update_required";
                            break;
                        case "offline_sync":
                            type = "offline_empty";
                            break;
                    }
                }
            }

            item.styleKey = type;
        }

        // A key without an illustration spec is dropped, so an unrecognised classifier result
        // falls back to the plain layout.
        if (IllustrationSpec.fromKey(item.styleKey) == null) {
            item.styleKey = null;
        }

        boolean isJourney = item.styleKey != null;

        // Inflated with the container supplying layout params but not attached yet; it is styled
        // first and added further below.
        View cardView = LayoutInflater.from(requireContext()).inflate(
                isJourney ? R.layout.item_journey_card : R.layout.item_home_card,
                (LinearLayout) viewBinding.cardContainer,
                false
        );

        TextView tvTitle = (TextView) cardView.findViewById(R.id.tv_title);
        TextView tvMessage = (TextView) cardView.findViewById(R.id.tv_message);
        TextView tvSecondaryLink = (TextView) cardView.findViewById(R.id.tv_secondary_link);
        TextView tvSecondary = (TextView) cardView.findViewById(R.id.tv_secondary);
        FButton cta = (FButton) cardView.findViewById(R.id.btn_cta);

        tvTitle.setText(item.title == null ? "" : item.title);
        tvMessage.setText(item.message == null ? "" : item.message);
        tvMessage.setVisibility(item.message != null && !item.message.isEmpty() ? View.VISIBLE : View.GONE);
        // A missing CTA label falls back to a fixed Persian default.
        cta.setText(item.actionLabel == null ? "شروع" : item.actionLabel);

        // style supplies the accent colour and icon used by the plain layout. cat and eyebrowLabel
        // come from the same category call on the same card.
        CardStyle style = CardStyle.resolveStyle(item.card, item.cardType);
        String cat = CardCategories.categoryOf(item.card);
        HomeBootstrapResponse.HomeCard card = item.card;
        String eyebrowLabel = CardCategories.categoryOf(card);
        String kickerText = "تمرین هدفمند";

        // The server eyebrow is used only when its presentation matches the local category.
        HomeBootstrapResponse.CardPresentation p;
        String signature;
        // Matching also requires presentation version 1 and a non-blank eyebrow. Any failure,
        // including a null card, falls through to the category table, whose default branch covers
        // unknown categories, so signature is non-null afterwards.
        if (card == null || (p = card.presentation) == null
                || p.version != 1
                || !eyebrowLabel.equals(p.variant)
                || (signature = card.presentation.eyebrow) == null
                || signature.trim().isEmpty()) {
            switch (eyebrowLabel) {
                case "repair":
                    signature = "تمرین هدفمند";
                    break;
                case "review":
                    signature = "مرور به\u200cموقع";
                    break;
                case "status":
                    signature = "وضعیت قدم بعدی";
                    break;
                case "continuation":
                    signature = "از همان\u200cجا ادامه بده";
                    break;
                case "learning":
                    signature = "قدم بعدی تو";
                    break;
                case "achievement":
                    signature = "یک قدم ثبت\u200cشده";
                    break;
                default:
                    signature = "یک پیشنهاد اختیاری";
                    break;
            }
        }

        int color = style.color;

        // Plain cards are styled in code here; journey cards take their look from their layout and
        // from the palette block further down.
        if (!isJourney) {
            tvTitle.setTextSize(18f);
            tvMessage.setTextSize(14f);
            tvSecondaryLink.setTextSize(15f);
            tvSecondary.setTextSize(13f);
            cta.setTextSize(17f);

            Context ctx = requireContext();
            TextView tvIcon = (TextView) cardView.findViewById(R.id.tv_icon);

            GradientDrawable cardBg = new GradientDrawable();
            // Alpha is stripped so each layer can set its own. For example, colour 0xFF3366CC
            // gives tint 0x003366CC, a background of 0x143366CC, a stroke of 0x333366CC and an
            // icon circle of 0x263366CC.
            int tint = color & 0x00FFFFFF;
            cardBg.setColor(tint | 0x14000000);
            cardBg.setCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                    ctx.getResources().getDisplayMetrics()));
            cardBg.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                    ctx.getResources().getDisplayMetrics()), tint | 0x33000000);
            cardView.setBackground(cardBg);

            GradientDrawable circleBg = new GradientDrawable();
            circleBg.setShape(GradientDrawable.OVAL);
            circleBg.setColor(tint | 0x26000000);
            tvIcon.setBackground(circleBg);
            tvIcon.setText(style.icon);

            CardStyle.applyButtonColors(cta, color);
            cardView.findViewById(R.id.tv_icon).setVisibility(View.GONE);

            float density = requireContext().getResources().getDisplayMetrics().density;

            LinearLayout jRoot = (LinearLayout) cardView.findViewById(R.id.j_root);
            LinearLayout copy = (LinearLayout) cardView.findViewById(R.id.j_copy);
            ImageView badge = (ImageView) cardView.findViewById(R.id.iv_badge);
            TextView kicker = (TextView) cardView.findViewById(R.id.j_kicker);
            TextView title = (TextView) cardView.findViewById(R.id.tv_title);
            TextView message = (TextView) cardView.findViewById(R.id.tv_message);

            // Flow categories lay out horizontally with the badge beside the copy. Achievement is
            // featured with a larger badge and title. All other categories are centred and
            // vertical, with the badge hidden.
            boolean flow = "continuation".equals(cat) || "invitation".equals(cat) || "social".equals(cat);
            boolean feature = "achievement".equals(cat);

            jRoot.setOrientation(flow ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            jRoot.setGravity(flow ? Gravity.CENTER_VERTICAL : Gravity.CENTER);

            // In flow mode the copy takes the leftover width (0 width with weight 1); otherwise it
            // spans the full row.
            copy.setLayoutParams(new LinearLayout.LayoutParams(
                    flow ? 0 : LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    flow ? 1f : 0f));

            int g = flow ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.CENTER;
            title.setGravity(g);
            kicker.setGravity(g);
            message.setGravity(g);
            message.setTextColor(Color.rgb(70, 86, 103));

            if (signature.trim().isEmpty()) {
                switch (cat) {
                    case "repair":
                        break;
                    case "review":
                        kickerText = "مرور به\u200cموقع";
                        break;
                    case "status":
                        kickerText = "وضعیت قدم بعدی";
                        break;
                    case "continuation":
                        kickerText = "از همان\u200cجا ادامه بده";
                        break;
                    case "learning":
                        kickerText = "قدم بعدی تو";
                        break;
                    case "achievement":
                        kickerText = "یک قدم ثبت\u200cشده";
                        break;
                    default:
                        kickerText = "یک پیشنهاد اختیاری";
                        break;
                }
            } else {
                kickerText = signature;
            }
            kicker.setText(kickerText);
            // Kicker and badge use the accent darkened to 62% per channel; for example, a red
            // value of 200 becomes 124.
            kicker.setTextColor(Color.rgb(
                    (int) (Color.red(color) * 0.62f),
                    (int) (Color.green(color) * 0.62f),
                    (int) (Color.blue(color) * 0.62f)));

            // The badge is 48dp for featured cards and 36dp otherwise, rounded to pixels; at
            // density 2.0, 36dp gives 72px. Its margin sits on the left in flow mode and below
            // otherwise.
            int s = (int) ((feature ? 48 : 36) * density + 0.5f);
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(s, s);
            if (flow) {
                iconLp.leftMargin = (int) (density * 12f + 0.5f);
            } else {
                iconLp.bottomMargin = (int) (10f * density + 0.5f);
            }
            badge.setLayoutParams(iconLp);

            int icon;
            switch (cat) {
                case "social":
                case "achievement":
                    icon = R.drawable.user_trophy;
                    break;
                case "continuation":
                    icon = R.drawable.correct;
                    break;
                default:
                    icon = R.drawable.dashboard;
                    break;
            }

            badge.setImageResource(icon);
            badge.setColorFilter(Color.rgb(
                    (int) (Color.red(color) * 0.62f),
                    (int) (Color.green(color) * 0.62f),
                    (int) (Color.blue(color) * 0.62f)));
            // The badge stays visible only for flow or featured categories.
            badge.setVisibility(!flow && !feature ? View.GONE : View.VISIBLE);

            GradientDrawable badgeBg = new GradientDrawable();
            badgeBg.setColor(tint | 0x20000000);
            badgeBg.setCornerRadius(density * 12f);
            badge.setBackground(badgeBg);
            title.setTextSize(feature ? 21f : 18f);
        }

        // Supporting facts are bound only for server cards; local cards keep the layout's default
        // for this view.
        TextView bullets = (TextView) cardView.findViewById(R.id.tv_supporting_facts);
        if (item.card != null) {
            bindSupportingFacts(bullets, item);
        }

        if (item.secondaryLabel != null && !item.secondaryLabel.isEmpty()) {
            tvSecondaryLink.setText(item.secondaryLabel);
            if (!isJourney) {
                // With alpha 255, roundedBackground forces the accent fully opaque behind the link
                // pill.
                tvSecondaryLink.setBackground(roundedBackground(color, 255, dpToPx(22)));
            }

            tvSecondaryLink.setVisibility(View.VISIBLE);
        }

        if (item.detailLabel != null && !item.detailLabel.isEmpty()) {
            tvSecondary.setText(item.detailLabel);
            if (!isJourney) {
                // Detail text uses the accent darkened to 72%, placed on a tint of the same colour
                // at alpha 0x14.
                tvSecondary.setTextColor(Color.rgb(
                        (int) (Color.red(color) * 0.72f),
                        (int) (Color.green(color) * 0.72f),
                        (int) (Color.blue(color) * 0.72f)));
                tvSecondary.setBackground(roundedBackground(0x14000000 | (color & 0x00FFFFFF), 0, dpToPx(14)));
            }

            tvSecondary.setVisibility(View.VISIBLE);
        }

        // Each click handler is built with this item, which ties it to the card rendered here.
        cta.setOnClickListener(new ItemClickListener(this, item, cta, 7));

        TextView defer = (TextView) cardView.findViewById(R.id.btn_defer);
        // Defer shows when the decision is deferrable at server-adjusted time. Dismiss needs that
        // as well as a server card that allows dismissal.
        defer.setVisibility(item.decision != null && HomeCardResolver.isDeferrable(item.decision, cardNowMillis())
                ? View.VISIBLE : View.GONE);
        defer.setOnClickListener(new ItemClickListener(this, item, defer, 8));

        TextView dismiss = (TextView) cardView.findViewById(R.id.btn_dismiss);
        dismiss.setVisibility(item.card != null && item.card.can_dismiss
                && item.decision != null && HomeCardResolver.isDeferrable(item.decision, cardNowMillis())
                ? View.VISIBLE : View.GONE);
        dismiss.setOnClickListener(new ClickHandler(this, 12, item));

        if (isJourney) {
            Context c = requireContext();
            ThemePalette tp = ThemePalette.fromKey(item.styleKey);

            String k = item.styleKey;
            // Hero keys get a framed shell: a palette tint fill, 24dp corners, a 2dp stroke in the
            // strong colour at alpha 0x66, and inner padding. Other keys clear the shell's
            // background and padding.
            boolean hero;
            if (k != null) {
                switch (k) {
                    case "low_confidence":
                    case "update_required":
                    case "unavailable":
                    case "entitlement":
                        hero = true;
                        break;
                    default:
                        hero = false;
                        break;
                }
            } else {
                hero = true;
            }
            boolean learning = "learn".equals(k) || "practice".equals(k);

            LinearLayout shellView = (LinearLayout) cardView.findViewById(R.id.j_shell);
            int cs = tp.strongColor;
            int bgc = tp.tintColor;

            if (hero) {
                GradientDrawable shell = new GradientDrawable();
                shell.setColor(bgc);
                shell.setCornerRadius(AppUtils.dpToPx(c, 24));
                shell.setStroke(AppUtils.dpToPx(c, 2), (cs & 0x00FFFFFF) | 0x66000000);
                shellView.setBackground(shell);
                shellView.setPadding(AppUtils.dpToPx(c, 18), AppUtils.dpToPx(c, 14),
                        AppUtils.dpToPx(c, 18), AppUtils.dpToPx(c, 12));
            } else {
                shellView.setBackground(null);
                shellView.setPadding(0, 0, 0, 0);
            }
            // Inside a hero shell, the kicker and link pills switch from the tint to white so they
            // stand out from the shell fill.
            if (hero) {
                bgc = Color.WHITE;
            }

            TextView kicker = (TextView) cardView.findViewById(R.id.j_kicker);
            kicker.setText(signature);
            kicker.setTextColor(tp.shadeColor);
            kicker.setBackground(AppUtils.createRoundedBackground(c, bgc, 0, 0, 14));
            kicker.setVisibility(signature.trim().isEmpty() ? View.GONE : View.VISIBLE);

            ((TextView) cardView.findViewById(R.id.tv_title)).setTextColor(0xFF2E1B8F);
            ((TextView) cardView.findViewById(R.id.tv_message)).setTextColor(0xFF4A4E69);
            ((TextView) cardView.findViewById(R.id.tv_supporting_facts)).setTextColor(0xFF5B6275);

            AppUtils.applyStatusStyle(c, (TextView) cardView.findViewById(R.id.tv_secondary), tp, hero);

            TextView link = (TextView) cardView.findViewById(R.id.tv_secondary_link);
            link.setTextColor(0xFF2E1B8F);
            link.setBackground(AppUtils.createRoundedBackground(c, bgc, AppUtils.dpToPx(c, 2), cs, 22));

            // Learning cards show the secondary label as a badge above the copy.
            if (learning && link.getVisibility() == View.VISIBLE) {
                ((ViewGroup) link.getParent()).removeView(link);
                // The link was detached first because a view can have only one parent. It is
                // reinserted at index 0 of the copy column, centred with a 10dp gap, and the
                // kicker is hidden so the two labels do not stack.
                ViewGroup copy = (LinearLayout) cardView.findViewById(R.id.j_copy);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                lp.bottomMargin = AppUtils.dpToPx(c, 10);
                copy.addView(link, 0, lp);
                kicker.setVisibility(View.GONE);
            }

            AppUtils.applyFilledButtonStyle(c, (FButton) cardView.findViewById(R.id.btn_cta), tp);

            ((TextView) cardView.findViewById(R.id.btn_defer)).setTextColor(0xFF2E1B8F);
            ((TextView) cardView.findViewById(R.id.btn_dismiss)).setTextColor(0xFF5B6275);
        }

        // Stored before the scene lookup below, so that lookup searches the new card.
        this.cardView = cardView;
        ((LinearLayout) viewBinding.cardContainer).addView(cardView);
        // Only journey cards can provide a scene stage. If the layout lacks one, the Lottie branch
        // below runs instead.
        if (item.styleKey != null) {
            sceneStage = (HomeSceneStage) this.cardView.findViewById(R.id.home_scene_stage);
        } else {
            sceneStage = null;
        }

        if (sceneStage != null) {
            ((LottieAnimationView) viewBinding.stageAnimation).cancelAnimation();
            ((LottieAnimationView) viewBinding.stageAnimation).setVisibility(View.GONE);

            String account = item.accountKey;
            HomeBootstrapResponse.HomeDecision decision = item.decision;

            String decisionKey;
            // The decision key comes from, in order: a local type, the decision's card_key, or
            // type:action:target. For example, review_due with open_review and no target gives
            // review_due:open_review: with an empty tail.
            if (card == null) {
                decisionKey = ("local:" + item.cardType);
            } else if (decision != null && RecommendationClassifier.isNotBlank(decision.card_key)) {
                decisionKey = decision.card_key;
            } else {
                HomeBootstrapResponse.Target target = card.cta != null ? card.cta.target : null;
                String targetKey;
                if (target == null) {
                    targetKey = "";
                } else if (RecommendationClassifier.isNotBlank(target.concept_key)) {
                    targetKey = target.concept_key;
                } else if (RecommendationClassifier.isNotBlank(target.study_session_id)) {
                    targetKey = target.study_session_id;
                } else if (RecommendationClassifier.isNotBlank(target.practice_session_id)) {
                    targetKey = target.practice_session_id;
                } else {
                    targetKey = "";
                }
                decisionKey = card.type + ":" + (card.cta != null ? card.cta.action : "") + ":" + targetKey;
            }
            // For example, account u42 with that review card and style key review gives
            // u42:review_due:open_review::review.
            final String sceneKey = (account == null ? "" : account) + ":" + decisionKey + ":" + item.styleKey;

            // Reuse the stage that is still bound to the same scene key.
            HomeSceneStage reusable = sceneController.stage != null && sceneKey.equals(sceneController.key)
                    ? sceneController.stage : null;

            // The freshly inflated stage is swapped for the reusable one at the same index and
            // with the same layout params, so a scene already bound to this key keeps going. The
            // reusable view is detached from its old parent first.
            if (reusable != null && reusable != sceneStage) {
                ViewGroup parent = (ViewGroup) sceneStage.getParent();
                int idx = parent.indexOfChild(sceneStage);
                ViewGroup.LayoutParams lp = sceneStage.getLayoutParams();
                parent.removeView(sceneStage);
                if (reusable.getParent() instanceof ViewGroup) {
                    ((ViewGroup) reusable.getParent()).removeView(reusable);
                }
                parent.addView(reusable, idx, lp);
                sceneStage = reusable;
            }

            sceneController.bind(sceneStage,
                IllustrationSpec.fromKey(item.styleKey),
                sceneKey
            );

        } else {
            // Without a scene, the player is released and the shared Lottie view shows an
            // animation chosen by card type.
            sceneController.release();
            ((LottieAnimationView) viewBinding.stageAnimation).setVisibility(View.VISIBLE);

            // Study-resume-ready cards animate as next_best_action whatever their own type. A null
            // type maps through the empty string to the writing.json default.
            String animType = CardCategories.isStudyResumeReady(item.card)
                    ? "next_best_action" : item.cardType;

            HomeBinding binding = viewBinding;
            if (binding != null) {
                String dataType = animType == null ? "" : animType;
                String f;

                switch (dataType) {
                    case "add_widget":
                    case "bazaar_auto_update":
                    case "app_update":
                        f = "color_loading.json";
                        break;
                    case "next_best_action":
                    case "goal_progress":
                    case "exam_countdown":
                    case "daily_plan":
                        f = "pencil.json";
                        break;
                    case "offline_sync":
                    case "learning_unavailable":
                    case "guidance_hint":
                    case "learning_refreshing":
                    case "low_confidence_fallback":
                        f = "question_mark.json";
                        break;
                    case "league_rank_shift":
                    case "reward_unlocked":
                    case "goal_complete":
                    case "competition_entry":
                    case "competition_recap":
                    case "store_rating":
                    case "streak_milestone":
                        f = "jumping.json";
                        break;
                    case "follow_suggestions":
                    case "recovery_after_inactivity":
                    case "welcome_back":
                    case "in_app_satisfaction_prompt":
                    case "invite_friends":
                    case "notification_permission":
                        f = "glassesman.json";
                        break;
                    case "heart_blocked":
                    case "low_hearts":
                    case "subscription_upsell":
                    case "entitlement_status":
                        f = "heart_flying.json";
                        break;
                    default:
                        f = "writing.json";
                        break;
                }
                LottieAnimationView stageAnimation = (LottieAnimationView) binding.stageAnimation;
                // The file name is kept in the view tag, so rendering the same type again does not
                // reload and restart the animation.
                if (!f.equals(stageAnimation.getTag())) {
                    stageAnimation.setTag(f);
                    stageAnimation.setAnimation(f);
                    stageAnimation.playAnimation();
                }
            }

            LottieAnimationView stageAnimation = (LottieAnimationView) viewBinding.stageAnimation;
            // Resumes an animation that is not running, for example one cancelled in the scene
            // branch of an earlier render.
            if (!stageAnimation.isAnimating()) {
                stageAnimation.resumeAnimation();
            }
        }

        ((FrameLayout) viewBinding.stageFrame).post(new ActionRunnable(this, 1));
        // Posted so it runs on a later turn of the main loop, after the new card is attached to
        // the container.
        this.cardView.post(new ActionRunnable(this, 3));
    }

    /**
     * Local card shown when no usable decision exists. Its action runnable uses the same selector
     * 0 as the offline cards' retry.
     */
    public final void showFallbackCard() {
        HomeDecisionItem fallback = createCard("low_confidence_fallback",
                "قدم بعدی هنوز آماده نیست", "پیشنهاد معتبر و قابل اجرای همین حساب هنوز دریافت نشده است. دوباره بررسی کن.", "بررسی دوباره", new ActionRunnable(this, 0), false);
        renderCard(fallback);
    }

    /**
     * Offline path of loadHome. It clears the current card, then shows the first that applies: a
     * required update card, a card saying no account is known, or a checking card while the
     * account's saved questions are queried on the offline executor, with a follow-up posted 10
     * seconds later.
     */
    public final void showOfflineCard(int generation, String account) {
        if (viewBinding == null) return;

        ((LottieAnimationView) viewBinding.loadingAnimation).setVisibility(View.GONE);
        ((ScrollView) viewBinding.scroll).setVisibility(View.VISIBLE);
        resetCardState();

        applyClientRelease(SessionCache.clientRelease);

        HomeDecisionItem update = buildUpdateCard(SessionCache.clientRelease);
        // An optional update is not shown offline; only a required update takes precedence over
        // the offline flow.
        HomeDecisionItem required = (update != null && !update.optional) ? update : null;

        if (required != null) {
            renderCard(required);
            updateMainMenu();
            return;
        }

        if (account == null) {
            HomeDecisionItem card = createCard("offline_sync",
                "حساب مرور آفلاین مشخص نیست",
                "برای دیدن سؤال\u200cهای ذخیره\u200cشده باید حساب خودت روی این گوشی مشخص باشد.",
                "بررسی دوباره",
                new ActionRunnable(this, 0),
                false
            );
            renderCard(card);
            updateMainMenu();
            return;
        }

        // Set only once an account is known and the offline query is about to start.
        offlineMode = true;

        HomeDecisionItem offlineCard = createCard("offline_sync",
            "در حال بررسی مرور آفلاین",
            "فقط سؤال\u200cهای ذخیره\u200cشده برای همین حساب بررسی می\u200cشوند.",
            "بررسی دوباره",
            new ActionRunnable(this, 0),
            false
        );
        renderCard(offlineCard);
        updateMainMenu();

        OfflineRepository exec = homeExecutor;
        // When the executor is missing or isCurrentUser reports false, it is shut down and
        // replaced before the query is queued.
        if (exec == null || !exec.isCurrentUser()) {
            exec = homeExecutor;
            if (exec != null) {
                exec.executor.shutdown();
            }
            homeExecutor = new OfflineRepository(requireContext());
        }

        exec = homeExecutor;
        // The callback carries the load's generation and account, so its result can be compared
        // with the newest load and account.
        OfflineSyncCallback callback = new OfflineSyncCallback(this, generation, account);
        exec.executor.execute(new DbTask(exec, 1, callback));
        ((RelativeLayout) viewBinding.root).postDelayed(new ActivityRunnable(this, generation, account, 2), 10000L);
    }

    /**
     * Maps a card action string to navigation. Fragments are swapped only under MainActivity, and
     * a null or unknown action shows a toast instead of failing.
     */
    public final void handleCardAction(String action, HomeBootstrapResponse.Target target) {
        if (action == null) {
            AppUtils.postMainToast(requireContext(), "این پیام هنوز اقدام قابل اجرایی ندارد.");
            return;
        }

        switch (action) {
            case "start_recommended_practice":
                openStudy(target != null ? target.concept_key : null, null);
                break;
            case "continue_learning":
                openStudy(null, null);
                break;
            // resume_study adds the study session id only when the target has one. resume_practice
            // sets no mode extra at all.
            case "resume_study": {
                Intent intent = new Intent(requireContext(), ExamActivity.class);
                intent.putExtra("mode", "study");
                if (target != null && target.study_session_id != null) {
                    intent.putExtra("study_session_id", target.study_session_id);
                }
                startActivity(intent);
                break;
            }
            case "resume_practice": {
                Intent intent = new Intent(requireContext(), ExamActivity.class);
                if (target != null && target.practice_session_id != null) {
                    intent.putExtra("practice_session_id", target.practice_session_id);
                }
                startActivity(intent);
                break;
            }
            case "open_review":
                openReview(null);
                break;
            case "open_streak":
                startActivity(new Intent(requireContext(), BambooActivity.class));
                break;
            case "rate_app":
                // Opens the store listing for this app's own package through openUrl, which
                // handles a missing handler.
                openUrl("https://play.google.com/store/apps/details?id=" + requireContext().getPackageName());
                break;
            case "find_classmates":
                startActivity(new Intent(requireContext(), DiscoverPeopleActivity.class));
                break;
            case "open_messages":
                Activity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showFragment(new FeedFragment(), false);
                }
                break;
            case "open_help":
                Activity activity7 = getActivity();
                if (activity7 instanceof MainActivity) {
                    ((MainActivity) activity7).showFragment(new FaqFragment(), false);
                }
                break;
            case "open_competition":
                Activity activity2 = getActivity();
                if (activity2 instanceof MainActivity) {
                    ((MainActivity) activity2).showFragment(new CompetitionOverviewFragment(), false);
                }
                break;
            case "open_leagues":
                Activity activity3 = getActivity();
                if (activity3 instanceof MainActivity) {
                    ((MainActivity) activity3).showFragment(new LeagueFragment(), false);
                }
                break;
            case "invite_friends":
                startActivity(new Intent(requireContext(), ReferralActivity.class).putExtra("entry_point", "home_card"));
                break;
            case "open_exam_budget": {
                Intent intent = new Intent(requireContext(), ExamBudgetActivity.class);
                if (target != null && target.exam_window_id != null) {
                    intent.putExtra("exam_window_id", target.exam_window_id);
                }
                startActivity(intent);
                break;
            }
            case "open_profile":
                Activity activity4 = getActivity();
                if (activity4 instanceof MainActivity) {
                    ((MainActivity) activity4).showFragment(ProfileFragment.newInstance(false), false);
                }
                break;
            case "open_subscription_packages":
                startActivity(new Intent(requireContext(), SubscriptionActivity.class));
                break;
            case "open_settings":
                Activity activity5 = getActivity();
                if (activity5 instanceof MainActivity) {
                    ((MainActivity) activity5).showFragment(new SettingsFragment(), false);
                }
                break;
            case "view_readiness":
                Activity activity6 = getActivity();
                if (activity6 instanceof MainActivity) {
                    ((MainActivity) activity6).showFragment(new ReadinessFragment(), false);
                }
                break;
            default:
                AppUtils.postMainToast(requireContext(), "این اقدام در نسخهٔ فعلی پشتیبانی نمی\u200cشود.");
                break;
        }
    }

    /**
     * An empty concept key is treated like null, so no topic extra is added.
     */
    public final void openStudy(String conceptKey, String homeDecisionId) {
        Intent intent = new Intent(requireContext(), ExamActivity.class);
        intent.putExtra("mode", "study");
        if (homeDecisionId != null) {
            intent.putExtra("home_decision_id", homeDecisionId);
        }
        if (conceptKey != null && !conceptKey.isEmpty()) {
            intent.putExtra("topic_key", conceptKey);
        }
        startActivity(intent);
    }

    public final void openReview(String homeDecisionId) {
        // While toggleGate is explicitly false, review opens the offline screen, and the decision
        // id is not passed on.
        if (Boolean.FALSE.equals(MyApp.toggleGate.getValue())) {
            startActivity(new Intent(requireContext(), OfflineReviewActivity.class));
            return;
        }
        Intent intent = new Intent(requireContext(), ExamActivity.class);
        intent.putExtra("mode", "review");
        if (homeDecisionId != null) {
            intent.putExtra("home_decision_id", homeDecisionId);
        }
        startActivity(intent);
    }

    /**
     * Records a display once the card is visibly on screen. Local cards are marked shown at once;
     * cards with a decision first go through a pending state while the displayed event is logged.
     */
    public final void trackCardVisibility() {
        HomeDecisionItem card = currentCard;
        if (card == null || !isCardCurrent(card) || cardView == null || !cardView.isShown()) return;

        Rect visibleRect = new Rect();
        View target = cardView;
        if (card.styleKey != null) {
            View journeyRoot = cardView.findViewById(R.id.j_root);
            if (journeyRoot != null) {
                target = journeyRoot;
            }
        }

        // The visible height needed is the smaller of 48dp and the view's height, with a floor of
        // 1px. At density 2.0, a 60px card needs 60px visible and a 300px card needs 96px.
        int threshold = Math.min(dpToPx(48), Math.max(1, target.getHeight()));
        if (!target.getGlobalVisibleRect(visibleRect) || visibleRect.height() < threshold) return;

        // Local cards have no decision id and use their slot instead, for example local:5.
        String decisionId = card.decision != null ? card.decision.decision_id : "local:" + card.slot;

        // An already recorded display moves on to the impression tracker and sends no second
        // report.
        if (shownDecisionIds.contains(decisionId)) {
            ensureImpressionTracker(card);
            return;
        }

        // add returns false when this decision is already pending, so a report in flight is not
        // duplicated.
        if (!pendingDecisionIds.add(decisionId)) return;

        if (card.decision == null) {
            shownDecisionIds.add(decisionId);
            pendingDecisionIds.remove(decisionId);
        } else {
            homeRepository.logHomeEvent(
                decisionId,
                "displayed",
                new ActionCallback(this, decisionId, card, 2)
            );
        }
        Telemetry.reportEvent("home_card_shown", Telemetry.mapOf("card_type", card.cardType, "home_slot", "single_decision"));
    }

    /**
     * Builds the body sent with each home request: supported actions, notification and contact
     * permission states, widget support and presence, prompt types still deferred for the current
     * user, and the auto-update confirmation flag.
     */
    public final HashMap<String, Object> buildHomeRequestParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("schema_version", 1);
        params.put("platform", "android");
        params.put("opportunity_version", 2);
        params.put("supported_actions",
                Arrays.asList(new String[]{"pin_widget", "open_bazaar_auto_update", "open_app_update", "rate_app",
                "open_profile", "find_classmates", "invite_friends", "open_leagues", "open_competition",
                "open_subscription_packages", "open_messages", "open_settings", "request_notification_permission",
                "submit_satisfaction", "open_contact_discovery", "open_weekly_report"}));
        params.put("bazaar_auto_update_supported", Boolean.FALSE);
        params.put("client_instance_id", homeRepository.getClientInstanceId());

        SharedPreferences nativeState = requireContext().getSharedPreferences("home_native_capabilities_v1", Context.MODE_PRIVATE);

        // Notification permission exists only from API 33. Once granted it is reported as granted;
        // after an earlier request with no rationale to show it counts as denied; otherwise it is
        // requestable.
        boolean supportedNotification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        boolean notifications = supportedNotification && ContextCompat.checkSelfPermission(requireContext(), "android.permission.POST_NOTIFICATIONS") == 0;
        boolean requestedNotification = nativeState.getBoolean("notification_requested", false);
        boolean notificationBlocked = supportedNotification && requestedNotification && !shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
        params.put("notification_permission",
                !supportedNotification ? "unsupported"
                        : notifications ? "granted"
                        : notificationBlocked ? "denied"
                        : "requestable");
        boolean contacts = ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_CONTACTS") == 0;
        boolean requestedContacts = nativeState.getBoolean("contacts_requested", false);
        // Contacts are denied only if not granted, requested before, and no rationale should be
        // shown; a first-time user is requestable.
        boolean contactsBlocked = !contacts && requestedContacts && !shouldShowRequestPermissionRationale("android.permission.READ_CONTACTS");
        params.put("contacts_permission", contacts ? "granted" : contactsBlocked ? "denied" : "requestable");

        AppWidgetManager manager = AppWidgetManager.getInstance(requireContext());
        // Pinning widgets needs API 26 and launcher support. Presence is reported from existing
        // widget ids and counts as false for a null array.
        boolean widgetSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && manager.isRequestPinAppWidgetSupported();
        int[] widgets = manager.getAppWidgetIds(
                new ComponentName(requireContext(), StreakWidgetProvider.class)
        );
        params.put("widget_supported", widgetSupported);
        params.put("widget_present", widgets != null && widgets.length > 0);

        ArrayList<String> deferredTypes = new ArrayList<>();
        // The deferral scope is the user id string, falling back to a positive numeric student id,
        // and otherwise null. A type whose key cannot be built is skipped.
        String scope = StudentSession.getUserId(requireContext());
        if (scope == null || scope.trim().isEmpty()) {
            int userId = StudentSession.getStudentId(requireContext());
            if (userId > 0) {
                scope = String.valueOf(userId);
            } else {
                scope = null;
            }
        }
        for (String type : new String[]{"notification_permission", "contact_discovery", "add_widget",
                "bazaar_auto_update", "store_rating", "in_app_satisfaction_prompt", "app_update"}) {
            String key = AppUtils.buildDeferredKey(scope, type);
            if (key == null) continue;
            long deferredUntil = requireContext().getSharedPreferences("home_prompt_deferrals_v1", 0).getLong(key, 0L);
            long now = System.currentTimeMillis();
            // Longest deferral allowed per prompt type.
            long window;
            switch (type) {
                case "add_widget":
                case "bazaar_auto_update":
                case "notification_permission":
                case "contact_discovery":
                    window = 604800000L;
                    break;
                case "in_app_satisfaction_prompt":
                    window = 259200000L;
                    break;
                case "store_rating":
                    window = 1209600000L;
                    break;
                case "app_update":
                    window = 86400000L;
                    break;
                default:
                    window = 0L;
                    break;
            }
            // A deferral counts only while it is in the future and no further out than its window.
            // For example, an app_update deferral stored two days ahead exceeds its 86,400,000 ms
            // window and is not reported.
            if (window > 0L && now >= 0L && deferredUntil > now && deferredUntil - now <= window) {
                deferredTypes.add(type);
            }
        }
        params.put("deferred_prompt_types", deferredTypes);
        params.put("bazaar_auto_update_confirmed", requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(PREF_BAZAAR, false));
        return params;
    }

    /**
     * Opens the satisfaction dialog for the current card. It returns early if the card has no
     * rating data or decision, or if the same card's dialog is already showing. The decision state
     * is rebuilt when the account, decision, slot or profile revision has changed.
     */
    public final void showSurvey(HomeDecisionItem item) {
        if (!isCardCurrent(item) || item.satisfactionRating == null || item.decision == null) return;
        if (shownCard == item && EventBus.isDialogShowing(this, SURVEY_REQUEST)) {
            return;
        }
        // Any other open survey is closed first, including a submitted one.
        dismissSurvey(true);
        if (item.decisionState == null || !item.decisionState.matchesKey(currentAccountKey(),
                item.decision.decision_id, item.slot, SessionCache.profileRevision())) {
            item.decisionState = new InstallSignal(currentAccountKey(),
                item.decision.decision_id, item.slot, SessionCache.profileRevision());
        }
        InstallSignal state = item.decisionState;
        shownCard = item;
        Context context = requireContext();
        Integer reasonRequiredBelow = item.satisfactionRating.reason_required_below;
        Bundle arguments = new Bundle();
        arguments.putString("decision_id", item.decision.decision_id);
        // When the server gives no threshold, 4 is passed to the dialog.
        arguments.putInt("reason_required_below", reasonRequiredBelow != null ? reasonRequiredBelow.intValue() : 4);
        DialogBuilder builder = EventBus.newDialog(context, SURVEY_REQUEST);
        DialogSpec spec = (DialogSpec) builder.state;
        spec.palette = "pink";
        builder.setTitleRes(R.string.satisfaction_rating_question);
        builder.setBodyRes(R.string.satisfaction_dialog_description);
        builder.addPrimaryAction(R.string.satisfaction_submit, "send");
        builder.addTextAction(R.string.btn_later, "later");
        spec.dismiss = 2;
        spec.restorable = false;
        builder.cache = arguments;
        builder.owner = new FragmentSupplier(3);
        // When the dialog cannot be shown, shownCard is cleared so later checks do not treat it as
        // open.
        if (!builder.showFromFragment(this)) {
            shownCard = null;
            return;
        }
        if (viewBinding != null) {
            ((RelativeLayout) viewBinding.root).postOnAnimation(new ActionRunner(this, item, state, 14));
        }
    }

    /**
     * Leaves no card current. Stage 4 is reset, impressions are deactivated, decision state is set
     * to 7, renderVersion is bumped so older slots go stale, and any survey that is not submitted
     * is closed.
     */
    public final void resetCardState() {
        StageCursor t = impressionTracker;
        if (t.stage == 4) {
            t.reset();
        }

        HomeDecisionItem card = currentCard;
        if (card != null && card.impression != null) {
            card.impression.active = false;
            card.impression.shown = false;
        }
        if (card != null && card.decisionState != null) {
            card.decisionState.status = 7;
        }
        renderVersion++;
        dismissSurvey(false);
        currentCard = null;
        cardView = null;
        refreshing = false;
    }

    /**
     * Refreshes the dialog only if it still belongs to this card and this exact state object.
     */
    public final void refreshSurveyDialog(HomeDecisionItem item, InstallSignal state) {
        if (shownCard != item || item.decisionState != state) {
            return;
        }
        SatisfactionDialog dialog = findSurveyDialog();
        if (dialog != null) {
            dialog.refreshView();
        }
    }

    /**
     * shownCard is cleared even when the early returns below skip the dismissal. Nothing is done
     * after the view is destroyed or once fragment state is saved.
     */
    public final void dismissSurvey(boolean rebind) {
        shownCard = null;
        if (viewDestroyed || !isAdded()) return;
        androidx.fragment.app.FragmentManager fragmentManager = getParentFragmentManager();
        if (fragmentManager.isStateSaved()) return;

        SatisfactionDialog dialog = findSurveyDialog();
        // Without rebind, a submitted dialog is left open; with rebind it is dismissed as well.
        if (dialog == null || (!rebind && dialog.submitted) || !isAdded()) return;
        EventBus.dismissDialog(getChildFragmentManager(), SURVEY_REQUEST);
    }

    public final SatisfactionDialog findSurveyDialog() {
        if (!isAdded()) {
            return null;
        }
        androidx.fragment.app.Fragment fragment = getChildFragmentManager().findFragmentByTag(SURVEY_REQUEST);
        // A dialog fragment that is not added, or is being removed, is ignored.
        return fragment instanceof SatisfactionDialog && fragment.isAdded() && !fragment.isRemoving()
                ? (SatisfactionDialog) fragment : null;
    }

    /**
     * Returns true when an activity was started. A null or empty URL, or an exception from
     * startActivity such as no matching handler, shows a toast, reports failure and returns false.
     */
    public final boolean openUrl(String url) {
        if (url != null && !url.isEmpty()) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } catch (Exception e) {
                Context context = requireContext();
                new MessageToaster(context, "امکان باز کردنِ لینک نبود", 0, 4).show();
                reportActionFailed();
                return false;
            }
        }
        Context context = requireContext();
        new MessageToaster(context, "لینک در دسترس نیست", 0, 4).show();
        reportActionFailed();
        return false;
    }

    public final void reportActionFailed() {
        HomeDecisionItem item = currentCard;
        // A failure is logged only for a current card with a decision whose action is one of the
        // three external update or rating actions.
        if (item == null || item.decision == null || !isCardCurrent(item)
                || (!"open_app_update".equals(item.action)
                && !"rate_app".equals(item.action)
                && !"open_bazaar_auto_update".equals(item.action))) {
            return;
        }
        homeRepository.logHomeEvent(
                item.decision.decision_id,
                "failed",
                new ReportListenerWrapper(this, 3, item)
        );
    }

    public final void highlightCta(HomeDecisionItem item) {
        // Acts only on the current card with an actionable decision and an inflated view; the
        // button work is posted to run after layout.
        if (item == null || item.decision == null || item != currentCard
                || cardView == null || !CardActionValidator.isActionableCard(item.decision.card)) return;
        FButton button = (FButton) cardView.findViewById(R.id.btn_cta);
        if (button != null) button.post(new ActionRunner(this, button, item, 13));
    }

    /**
     * Converts density-independent pixels using the fragment's resources, which require an
     * attached fragment.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public final void ensureImpressionTracker(HomeDecisionItem item) {
        // Creates the impression tracker once per item, at the first visible pass, and requests
        // the rationale straight away. Study-engine cards are the only ones tracked, and nothing
        // happens while refreshing.
        if (isCardCurrent(item) && item.decision != null && !refreshing) {
            View view = cardView;
            if (view != null && view.isShown() && ImpressionTracker.isStudyEngineCard(item.card) && item.impression == null) {
                requestReason(item, item.impression = new ImpressionTracker(item.accountKey, item.decision.decision_id,
                        item.card.cta.target.concept_key, SessionCache.profileRevision(),
                        Boolean.TRUE.equals(item.card.reason_evidence_available)));
            }
        }
    }

    /**
     * False while detached, because currentAccountKey needs a context; the comparison is
     * null-safe.
     */
    public final boolean isCurrentAccount(String accountKey) {
        return isAdded() && Objects.equals(accountKey, currentAccountKey());
    }

    public final HomeDecisionItem createCard(String cardType, String title, String message, String actionLabel,
            Runnable onAction, boolean optional) {
        HomeDecisionItem item = new HomeDecisionItem();
        item.cardType = cardType;
        item.title = title;
        item.message = message;
        item.actionLabel = actionLabel;
        item.onAction = onAction;
        item.optional = optional;
        // The account is captured at creation, so isCardCurrent can later reject a card built for
        // another account.
        item.accountKey = currentAccountKey();
        return item;
    }

    /**
     * decisionId must not be null. State is returned only for the card whose survey is shown and
     * whose decision id matches.
     */
    public final InstallSignal surveyStateFor(String decisionId) {
        HomeDecisionItem item = shownCard;
        if (item != null) {
            HomeBootstrapResponse.HomeDecision decision = item.decision;
            if (decision != null && decisionId.equals(decision.decision_id)) {
                return item.decisionState;
            }
        }
        return null;
    }

    /**
     * Requires the card to be current, the state object to be the card's own, and its key to match
     * the current account, decision, slot and profile revision.
     */
    public final boolean isSurveyStateCurrent(HomeDecisionItem item, InstallSignal state) {
        if (isCardCurrent(item) && item.decisionState == state) {
            String account = currentAccountKey();
            HomeBootstrapResponse.HomeDecision decision = item.decision;
            if (state.matchesKey(account, decision != null ? decision.decision_id : null, item.slot,
                    SessionCache.profileRevision())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The player's visibility is taken from whether the stage has any visible area on screen, and
     * its animation state is then updated.
     */
    public final void updateStageVisibility() {
        if (viewBinding != null && sceneController != null && sceneStage != null) {
            Rect rect = new Rect();
            HomeScenePlayer player = sceneController;
            player.visible = sceneStage.getGlobalVisibleRect(rect);
            player.updateAnimationState();
        }
    }

    public final void applyClientRelease(HomeBootstrapResponse.ClientRelease release) {
        // A release counts as requiring an update only when it is active, marked required, and has
        // a version code above 10069. The options menu is invalidated so it is prepared again with
        // the new flag.
        updateRequired = release != null && release.active && release.required && release.latest_version_code > 10069;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    public final void markSurveyActed(HomeDecisionItem item, InstallSignal state) {
        // Acts only while the survey for this exact state is showing. From status 1 or 4 the state
        // moves to 2, the dialog is refreshed, and acted is logged; other statuses are left
        // unchanged.
        if (isSurveyStateCurrent(item, state) && shownCard == item && EventBus.isDialogShowing(this, SURVEY_REQUEST)) {
            int status = state.status;
            if (status == 1 || status == 4) {
                state.status = 2;
                refreshSurveyDialog(item, state);
                homeRepository.logHomeEvent(item.decision.decision_id, "acted", new CtaCallback(this, item, state));
            }
        }
    }

    /**
     * Returns null unless the release is active with a version code above 10069. Missing title and
     * message fall back to fixed Persian texts chosen by whether the update is required, and the
     * card is optional exactly when it is not required.
     */
    public final HomeDecisionItem buildUpdateCard(HomeBootstrapResponse.ClientRelease release) {
        if (release != null && release.active && release.latest_version_code > 10069) {
            boolean required = release.required;
            String title = release.title;
            if (title == null) {
                if (required) {
                    title = "به\u200cروزرسانیِ لازم";
                } else {
                    title = "نسخهٔ جدید آماده\u200cست";
                }
            }
            String message = release.message;
            if (message == null) {
                if (required) {
                    message = "برای ادامهٔ استفاده، درس\u200cنما رو به آخرین نسخه به\u200cروزرسانی کن.";
                } else {
                    message = "یک نسخهٔ تازه با بهبودها منتشر شده — همین حالا به\u200cروزرسانی کن.";
                }
            }
            return createCard("app_update", title, message, "به\u200cروزرسانی",
                    new TaskRunnable(this, 16, release), !required);
        }
        return null;
    }

    /**
     * Builds the owner key from both the numeric student id and the user id string, and requires
     * an attached context.
     */
    public final String currentAccountKey() {
        String accountKey = StudentSession.getUserId(requireContext());
        return AppUtils.buildOwnerKey(StudentSession.getStudentId(requireContext()), accountKey);
    }

    /**
     * True only for the displayed item with the latest slot, a visible fragment with a view, a
     * matching account, and a decision that is absent or valid at server-adjusted time. While an
     * update is required, only an app_update card qualifies.
     */
    public final boolean isCardCurrent(HomeDecisionItem item) {
        if (viewBinding != null && isVisible() && currentCard == item && item.slot == renderVersion
                && isCurrentAccount(item.accountKey)) {
            HomeBootstrapResponse.HomeDecision decision = item.decision;
            if ((decision == null || HomeCardResolver.isDecisionValid(decision, cardNowMillis()))
                    && (!isUpdateRequired() || "app_update".equals(item.cardType))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Combines the home data's server time with the wall and elapsed clocks; after onDestroyView
     * homeData is null.
     */
    public final long cardNowMillis() {
        return HomeCardResolver.resolveServerTime(homeData, System.currentTimeMillis(), SystemClock.elapsedRealtime());
    }

    /**
     * Stores an expiry for the prompt type: now plus its window, e.g. store_rating at now
     * 1,000,000 gives 1,210,600,000. Unknown or null types, a null key, and a sum that would
     * overflow Long write nothing.
     */
    public final void deferPrompt(String type) {
        String key = AppUtils.buildDeferredKey(deferralScope, type);
        long now = System.currentTimeMillis();
        // How long each prompt type stays deferred.
        long window;
        if (type != null) {
            switch (type) {
                case "add_widget":
                case "bazaar_auto_update":
                case "notification_permission":
                case "contact_discovery":
                    window = 604800000L;
                    break;
                case "in_app_satisfaction_prompt":
                    window = 259200000L;
                    break;
                case "store_rating":
                    window = 1209600000L;
                    break;
                case "app_update":
                    window = 86400000L;
                    break;
                default:
                    window = 0L;
                    break;
            }
        } else {
            window = 0L;
        }
        long deferredUntil;
        // The check now <= Long.MAX_VALUE - window rules out overflow before the addition.
        if (window != 0L && now >= 0L && now <= Long.MAX_VALUE - window) {
            deferredUntil = now + window;
        } else {
            deferredUntil = 0L;
        }
        if (key != null && deferredUntil != 0L) {
            requireContext().getSharedPreferences("home_prompt_deferrals_v1", 0).edit().putLong(key, deferredUntil).apply();
        }
    }

    /**
     * True if the flag from applyClientRelease is set, or if the release currently cached would
     * require an update now.
     */
    public final boolean isUpdateRequired() {
        HomeBootstrapResponse.ClientRelease clientRelease = SessionCache.clientRelease;
        return updateRequired || clientRelease != null && clientRelease.active && clientRelease.required
                && clientRelease.latest_version_code > 10069;
    }

    /**
     * Sends at most one rationale request per shown phase of an impression. Once shownCount passes
     * 5, no more requests are sent for that impression.
     */
    public final void requestReason(HomeDecisionItem item, ImpressionTracker impression) {
        if (isCardCurrent(item) && !refreshing) {
            View view = cardView;
            if (view != null && view.isShown()
                    && impression.matches(currentAccountKey(), item.decision.decision_id, SessionCache.profileRevision())
                    && impression.active && !impression.shown) {
                int attempts = impression.shownCount;
                if (attempts <= 5) {
                    impression.shown = true;
                    int attempt = impression.shownCount = attempts + 1;
                    HomeRepository repository = homeRepository;
                    String decisionId = item.decision.decision_id;
                    boolean firstAttempt = attempt == 1;
                    ActionCallback callback = new ActionCallback(this, item, impression, 3);
                    String token = repository.getProfileKey();
                    if (token == null) {
                        // Without a profile key the callback receives null directly and no request
                        // is made.
                        callback.deliver(null);
                    } else {
                        HashMap<String, Object> body = new HashMap<>();
                        body.put("client_instance_id", repository.getClientInstanceId());
                        // request_generation is true only for the first attempt of this
                        // impression.
                        body.put("request_generation", firstAttempt);
                        repository.api.postDecisionRationale(decisionId, body)
                                .enqueue(new StudyRationaleCallback(repository, callback, token));
                    }
                }
            }
        }
    }

    public static void openExamBudgetIfReady(HomeFragment fragment) {
        // This does nothing unless the fragment is visible, has a view, and no update is required.
        if (!fragment.isVisible() || fragment.viewBinding == null
                || fragment.isUpdateRequired()) return;
        fragment.startActivity(new Intent(fragment.requireContext(), ExamBudgetActivity.class));
    }

    /**
     * Shows up to two supporting facts. An educational-context card first gets a fixed Persian
     * note, which leaves room for three facts under a limit of four lines. Facts are deduplicated,
     * and when contextType is set they are also checked against the message; an empty result hides
     * the view.
     */
    public static void bindSupportingFacts(TextView view, HomeDecisionItem item) {
        if (view == null) return;
        List<String> source = item.card != null && item.card.supporting_facts != null
                ? item.card.supporting_facts : Collections.emptyList();
        List<String> facts = item.contextType == null
                ? AppUtils.filterDuplicateTexts(null, source)
                : AppUtils.filterDuplicateTexts(item.message, source);
        boolean context = "educational_context".equals(item.contextType);
        int limit = context ? 4 : 2;
        ArrayList<String> lines = new ArrayList<>();
        if (context) lines.add("این توضیح کلیِ مبحث است، نه دربارهٔ عملکرد تو.");
        for (String fact : facts) if (lines.size() < limit) lines.add(fact);
        view.setText(TextUtils.join("\n", lines));
        view.setVisibility(lines.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * With alpha 255 the colour's alpha is forced to opaque; any other alpha value leaves the
     * colour as given, so 0 means "use the colour's own alpha".
     */
    public static GradientDrawable roundedBackground(int color, int alpha, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(alpha == 255 ? color & 0xffffff | 0xff000000 : color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
