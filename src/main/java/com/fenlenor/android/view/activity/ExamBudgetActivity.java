/*
 * Shows an exam budget screen for one exam window and the current student. onCreate inflates the
 * layout, looks up every required view, builds the binding and then starts loadExamBudget, which
 * shows a shimmer placeholder and sends the budget request through HomeRepository with an
 * ExamBudgetLoadCallback. Each request is tagged with a number from requestCounter, and earlier
 * calls are cancelled. Lifecycle methods keep this in step: onResume starts the shimmer and
 * reloads after a topic visit or an account switch, onPause stops it, and onDestroy cancels the
 * calls. UI state is saved per account through onSaveInstanceState, and setInputLocked disables
 * parts of the screen and later restores each view's earlier enabled state.
 */
package com.fenlenor.android.view.activity;

import binding.ExamBudgetBinding;
import app.api.callback.HomeRepository;
import app.handlers.ExamBudgetActionClickListener;
import app.handlers.ExamBudgetLoadCallback;
import app.handlers.ControllerRef;
import app.handlers.ListenerRegistry;
import app.handlers.WindowInsetsListener;
import app.home2.AnimationsEnabledCheck;
import app.session.StudentSession;

import dialog.DialogSpec;

import androidx.core.view.ViewCompat;

import app.events.EventBus;

import ui.FragmentIntroOneBinding;

import views.ViewFinder;


import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.internal.measurement.h2_2;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import com.fenlenor.android.R;
import com.fenlenor.android.data.DialogBuilder;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.BaseScreenActivity;
import com.fenlenor.android.util.CalligraphySetup;
import com.fenlenor.android.util.DateUtils;
import com.fenlenor.android.util.ExamBudgetUiState;
import com.fenlenor.android.util.NumberFormatter;

import info.hoang8f.widget.FButton;


import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;

public class ExamBudgetActivity extends BaseScreenActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Set only in onCreate, after every required view has been found. saveScrollState and
     * updateShimmer check it for null, but loadExamBudget, showError and hideLoading assume it is
     * already set.
     */
    public ExamBudgetBinding binding;
    /**
     * Created at the end of onCreate, just before the first load. onResume checks it for null
     * before it reloads.
     */
    public HomeRepository repository;

    /**
     * Never null once onCreate has run, because the null fallback goes through String.valueOf.
     * onResume compares it with the current user id, and the saved-state restore compares it with
     * the account stored in the bundle.
     */
    public String accountKey;
    /**
     * Passed as is, possibly null, to getExamBudget. It is filled from the restored uiState first
     * and from the "exam_window_id" extra second, and it is cleared when the account changes.
     */
    public String windowId;
    public String extraKey;
    /**
     * Written to the instance-state bundle under "exam_budget_ui_v1". It is replaced with a fresh
     * instance when the account changes or when reading it back throws.
     */
    public ExamBudgetUiState uiState = new ExamBudgetUiState();

    /**
     * Each loadExamBudget increments this and hands the new value to ExamBudgetLoadCallback.
     * onDestroy increments it again, so afterwards no issued request carries the latest number.
     */
    public int requestCounter;
    /**
     * True from loadExamBudget until hideLoading, and cleared in onDestroy. The shimmer animates
     * only while it is set.
     */
    public boolean loading;
    /**
     * True between onResume and onPause, so the shimmer never animates on a paused screen.
     */
    public boolean resumed;
    /**
     * Set by openTopic and consumed once by onResume, so returning from a topic triggers exactly
     * one reload.
     */
    public boolean pendingReload;
    /**
     * While set, loadExamBudget returns without doing anything.
     */
    public boolean inputLocked;
    /**
     * Holds the most recent budget call. It is cancelled before a new load starts and again in
     * onDestroy.
     */
    public Call loadCall;
    /**
     * Only cancelled here, in onDestroy, together with loadCall.
     */
    public Call refreshCall;
    /**
     * Key under which saveScrollState stores the scroll position. When it is null, no scroll is
     * saved. showError and an account switch clear it.
     */
    public String selectedTopicKey;
    /** A choice result that outlives the reload after a submit; shown once when the budget loads again. */
    public String statusMessage;

    /**
     * Maps each view disabled by disableViewTree to the enabled state it had before, so unlocking
     * can put back exactly that state.
     */
    public final HashMap<View, Boolean> disabledViews = new HashMap<>();


    /**
     * Returns false. onCreate sets up its own drawing under transparent system bars and pads the
     * views through WindowInsetsListener.
     */
    @Override
    public final boolean shouldUseEdgeToEdge() {
        return false;
    }

    /**
     * Every lookup writes the id it is searching for into id0, or into id1 inside the shimmer
     * include, before it runs. A missing view therefore falls out of the nested ifs with that id
     * still held, and the id is turned into a resource name for the NullPointerException message.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphySetup.initCalligraphy();
        // Lets the content draw behind the status and navigation bars. The transparent colors let
        // it show through, and the insets listener applied below keeps the views clear of the
        // bars.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        // system bar appearance controller per API level
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat appearance = new WindowInsetsControllerCompat(window, decorView);
        // Dark status bar icons on the light screen; light navigation bar icons.
        appearance.setAppearanceLightStatusBars(true);
        appearance.setAppearanceLightNavigationBars(false);

        // Inflated without a parent. The root must be a RelativeLayout, because it is cast to one
        // once every child lookup has succeeded.
        View root0 = getLayoutInflater().inflate(R.layout.activity_exam_budget, null, false);
        // Example: if R.id.scorePanel is absent, id0 still holds R.id.scorePanel when control
        // leaves the nested ifs. The throw at the end then reads "Missing required view with ID: "
        // followed by that resource's name.
        int id0 = R.id.btn_leave;
        FButton b0 = (FButton) ViewFinder.findChildViewById(root0, id0);
        if (b0 != null) {
            id0 = R.id.budgetBody;
            LinearLayout b00 = (LinearLayout) ViewFinder.findChildViewById(root0, id0);
            if (b00 != null) {
                id0 = R.id.budgetLoadingWrap;
                LinearLayout b01 = (LinearLayout) ViewFinder.findChildViewById(root0, id0);
                if (b01 != null) {
                    id0 = R.id.budgetTopBar;
                    RelativeLayout b02 = (RelativeLayout) ViewFinder.findChildViewById(root0, id0);
                    if (b02 != null) {
                        id0 = R.id.exam_activity_back;
                        ImageView b03 = (ImageView) ViewFinder.findChildViewById(root0, id0);
                        if (b03 != null) {
                            id0 = R.id.liveShimmer;
                            View b04 = ViewFinder.findChildViewById(root0, id0);
                            // Inside this block the lookups search within the include b04 and
                            // record their ids in id1. If the include itself is missing, the block
                            // is skipped and id0 names it.
                            shimmerCheck:
                            if (b04 != null) {
                                int id1 = R.id.liveShimmerBottom;
                                // If this lookup or the title lookup fails, control reaches the
                                // throw just below, which reports id1 with b04's resources.
                                ShimmerFrameLayout b10 = (ShimmerFrameLayout) ViewFinder.findChildViewById(b04, id1);
                                if (b10 != null) {
                                    id1 = R.id.liveShimmerTitle;
                                    TextView b11 = (TextView) ViewFinder.findChildViewById(b04, id1);
                                    if (b11 != null) {
                                        FrameLayout b12 = (FrameLayout) b04;
                                        // Wraps the include's FrameLayout and its
                                        // ShimmerFrameLayout. Later code reaches these as
                                        // liveShimmer.root and liveShimmer.shimmer.
                                        FragmentIntroOneBinding b13 = new FragmentIntroOneBinding(b12, 15, b10);
                                        id0 = R.id.scorePanel;
                                        View b14 = ViewFinder.findChildViewById(root0, id0);
                                        if (b14 != null) {
                                            id0 = R.id.scorePanelContent;
                                            LinearLayout b05 = (LinearLayout) ViewFinder.findChildViewById(root0, id0);
                                            if (b05 != null) {
                                                id0 = R.id.scorePanelProgress;
                                                ProgressBar b15 = (ProgressBar) ViewFinder.findChildViewById(root0, id0);
                                                if (b15 != null) {
                                                    id0 = R.id.scorePanelRefresh;
                                                    LinearLayout b06 = (LinearLayout) ViewFinder.findChildViewById(root0, id0);
                                                    if (b06 != null) {
                                                        id0 = R.id.scrollView;
                                                        ScrollView b16 = (ScrollView) ViewFinder.findChildViewById(root0, id0);
                                                        if (b16 != null) {
                                                            id0 = R.id.topicDetailCard;
                                                            LinearLayout b07 = (LinearLayout) ViewFinder.findChildViewById(root0, id0);
                                                            if (b07 != null) {
                                                                id0 = R.id.topicListScroll;
                                                                HorizontalScrollView b17 = (HorizontalScrollView) ViewFinder.findChildViewById(root0, id0);
                                                                if (b17 != null) {
                                                                    id0 = R.id.topicListStrip;
                                                                    LinearLayout b08 = (LinearLayout) ViewFinder.findChildViewById(root0, id0);
                                                                    if (b08 != null) {
                                                                        id0 = R.id.txt_error;
                                                                        TextView b18 = (TextView) ViewFinder.findChildViewById(root0, id0);
                                                                        if (b18 != null) {
                                                                            id0 = R.id.txt_score_card_desc;
                                                                            TextView b19 = (TextView) ViewFinder.findChildViewById(root0, id0);
                                                                            if (b19 != null) {
                                                                                id0 = R.id.txt_score_card_explain;
                                                                                TextView b110 = (TextView) ViewFinder.findChildViewById(root0, id0);
                                                                                if (b110 != null) {
                                                                                    id0 = R.id.txt_score_card_score;
                                                                                    TextView b111 = (TextView) ViewFinder.findChildViewById(root0, id0);
                                                                                    if (b111 != null) {
                                                                                        id0 = R.id.txt_score_card_title;
                                                                                        TextView b112 = (TextView) ViewFinder.findChildViewById(root0, id0);
                                                                                        if (b112 != null) {
                                                                                            id0 = R.id.txt_score_hint;
                                                                                            TextView b113 = (TextView) ViewFinder.findChildViewById(root0, id0);
                                                                                            if (b113 != null) {
                                                                                                id0 = R.id.txt_score_update;
                                                                                                TextView b114 = (TextView) ViewFinder.findChildViewById(root0, id0);
                                                                                                if (b114 != null) {
                                                                                                    id0 = R.id.txt_topic_actions;
                                                                                                    TextView b115 = (TextView) ViewFinder.findChildViewById(root0, id0);
                                                                                                    if (b115 != null) {
                                                                                                        id0 = R.id.txt_topic_list_desc;
                                                                                                        TextView b116 = (TextView) ViewFinder.findChildViewById(root0, id0);
                                                                                                        if (b116 != null) {
                                                                                                            RelativeLayout r0 = (RelativeLayout) root0;
                                                                                                            // The binding is built only after all twenty-three
                                                                                                            // views have been found, and the content view is set
                                                                                                            // only after that.
                                                                                                            binding = new ExamBudgetBinding(r0, b0, b00, b01, b02, b03, b13, b14, b05, b15, b06, b16, b07, b17, b08, b18, b19, b110, b111, b112, b113, b114, b115, b116);
                                                                                                            setContentView(r0);

                                                                                                            // The original bottom paddings are captured here,
                                                                                                            // before any insets arrive, and handed to the
                                                                                                            // listener together with 56 dp. For example, at
                                                                                                            // density 2.0 that is 112 px.
                                                                                                            final int bottomInset = dpToPx(56);
                                                                                                            final int budgetScrollBottom = binding.budgetBody.getPaddingBottom();
                                                                                                            final FrameLayout loadingWrap = (FrameLayout) binding.liveShimmer.root;
                                                                                                            final int loadingBottom = loadingWrap.getPaddingBottom();
                                                                                                            final WindowInsetsListener listener = new WindowInsetsListener(this,
                                                                                                                    bottomInset, budgetScrollBottom, loadingWrap, loadingBottom);
                                                                                                            RelativeLayout r1 = binding.root;
                                                                                                            // requestApplyInsets asks for a fresh insets
                                                                                                            // dispatch, so the listener runs on the current
                                                                                                            // insets without waiting for them to change.
                                                                                                            ViewCompat.setOnApplyWindowInsetsListener(r1, listener);
                                                                                                            ViewCompat.requestApplyInsets(binding.root);
                                                                                                            AppUtils.styleDemiBoldButtonSecondary(binding.btnLeave, this);
                                                                                                            // The same listener class is used with integer code
                                                                                                            // 0 here and code 1 on the score card description
                                                                                                            // below.
                                                                                                            binding.examActivityBack.setOnClickListener(new ExamBudgetActionClickListener(this, 0));
                                                                                                            // The callback is tied to this activity's lifecycle
                                                                                                            // through addCallback, so the dispatcher drops it
                                                                                                            // when the activity is destroyed.
                                                                                                            getOnBackPressedDispatcher().addCallback(this, new ListenerRegistry(0, ExamBudgetActivity.this));
                                                                                                            // Uses the same "exam_budget_leave" key that
                                                                                                            // showLeaveDialog passes to EventBus.createDialog.
                                                                                                            EventBus.register(ExamBudgetActivity.this, "exam_budget_leave", new ControllerRef(0, ExamBudgetActivity.this));
                                                                                                            String aK = StudentSession.getUserId(ExamBudgetActivity.this);
                                                                                                            if (aK == null) {
                                                                                                                // If the first lookup returns null, String.valueOf
                                                                                                                // turns a still-null id into the text "null".
                                                                                                                // accountKey is therefore never null, and the equals
                                                                                                                // call in the restore below cannot throw.
                                                                                                                aK = String.valueOf(StudentSession.getUserId(ExamBudgetActivity.this));
                                                                                                            }
                                                                                                            accountKey = aK;
                                                                                                            // saved UI state is restored only for the same account
                                                                                                            if (savedInstanceState != null) {
                                                                                                                // Any RuntimeException while reading the saved
                                                                                                                // bundle resets the state to empty instead of
                                                                                                                // failing onCreate.
                                                                                                                try {
                                                                                                                    if (accountKey.equals(savedInstanceState.getString("exam_budget_account_v1"))) {
                                                                                                                        Serializable saved = savedInstanceState.getSerializable("exam_budget_ui_v1");
                                                                                                                        // The instanceof check also rejects a missing entry,
                                                                                                                        // which keeps the fresh default state.
                                                                                                                        if (saved instanceof ExamBudgetUiState) {
                                                                                                                            uiState = (ExamBudgetUiState) saved;
                                                                                                                        }
                                                                                                                    }
                                                                                                                } catch (RuntimeException ignored) {
                                                                                                                    uiState = new ExamBudgetUiState();
                                                                                                                }
                                                                                                            }
                                                                                                            // The window chosen on the screen survives a
                                                                                                            // recreation ahead of the one the intent asked for.
                                                                                                            // The intent extra is used only when no window was
                                                                                                            // saved.
                                                                                                            windowId = uiState.selectedWindowId;
                                                                                                            if (windowId == null) {
                                                                                                                windowId = getIntent().getStringExtra("exam_window_id");
                                                                                                            }
                                                                                                            binding.txtScoreCardDesc.setOnClickListener(new ExamBudgetActionClickListener(this, 1));
                                                                                                            // Must be created before loadExamBudget, which calls
                                                                                                            // repository.api.
                                                                                                            repository = new HomeRepository(this);
                                                                                                            loadExamBudget();
                                                                                                            return;
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        break shimmerCheck;
                                    }
                                }
                                // a view inside the included shimmer layout is missing
                                String message1 = "Missing required view with ID: "
                                        .concat(b04.getResources().getResourceName(id1));
                                throw new NullPointerException(message1);
                            }
                        }
                    }
                }
            }
        }
        int missingId = id0;
        Resources resources0 = root0.getResources();
        String name0 = resources0.getResourceName(missingId);
        String message0 = "Missing required view with ID: ".concat(name0);
        throw new NullPointerException(message0);
    }

    /**
     * Returns early while input is locked, so no reload can start while views are disabled. Before
     * the content is hidden, the scroll position is saved for the selected topic.
     */
    public final void loadExamBudget() {
        if (inputLocked) {
            return;
        }
        saveScrollState();
        // Example: if requestCounter is 3, this request is number 4, and any callback still
        // pending from request 3 holds an older number.
        final int request = ++requestCounter;
        // Cancelling the previous call leaves at most one budget call tracked in loadCall.
        if (loadCall != null) loadCall.cancel();
        loading = true;
        binding.scrollView.setVisibility(View.GONE);
        ((FrameLayout) binding.liveShimmer.root).setVisibility(View.VISIBLE);
        // The shimmer view is made visible here. updateShimmer still animates it only when the
        // screen is resumed and animations are enabled.
        updateShimmer();

        ExamBudgetLoadCallback callback = new ExamBudgetLoadCallback(this, request, 1);
        Call call = repository.api.getExamBudget(windowId);
        call.enqueue(callback);
        loadCall = call;
    }

    /**
     * Sets pendingReload so the budget reloads when this screen resumes. With no session-id extras
     * and no "review" mode, ExamActivity opens a new StudyFragment with focus_concept_key set to
     * topicId, copies entry_point into its arguments, and shows OfflineFragment instead when there
     * is no network.
     */
    public final void openTopic(String topicId) {
        pendingReload = true;
        Intent intent = new Intent(this, ExamActivity.class);
        intent.putExtra("topic_key", topicId);
        intent.putExtra("entry_point", "exam_budget_topic");
        intent.putExtra("exam_window_id", windowId);
        startActivity(intent);
    }

    /**
     * setTextSize(float) treats the size as sp. The font is loaded from assets again on every
     * call.
     */
    public final TextView createLabel(String text, int sizeSp, boolean bold) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextSize(sizeSp);
        label.setTextColor(ContextCompat.getColor(this, R.color.onBackground));
        label.setTypeface(
                Typeface.createFromAsset(getAssets(), bold ? "fonts/BKKBold.ttf" : "fonts/BKKRegular.ttf"));
        return label;
    }

    /**
     * Locking clears the map before it records anything, and unlocking restores every recorded
     * view and then clears the map. Lock and unlock are expected to alternate, since a second lock
     * would record the already-disabled views as disabled.
     */
    public final void setInputLocked(boolean locked) {
        inputLocked = locked;

        if (locked) {
            disabledViews.clear();
            disableViewTree(binding.scorePanelRefresh);
            disableViewTree(binding.topicDetailCard);

        } else {
            for (Map.Entry<View, Boolean> entry : disabledViews.entrySet()) {
                entry.getKey().setEnabled(entry.getValue());
            }
            disabledViews.clear();
        }
    }

    /**
     * Records each view before disabling it, parent first, then walks the children. Example: a
     * card holding an enabled button and a disabled button records card=true, first=true,
     * second=false, so unlocking leaves the second button disabled.
     */
    public final void disableViewTree(View view) {
        disabledViews.put(view, view.isEnabled());
        view.setEnabled(false);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int index = 0;
            while (index < group.getChildCount()) {
                disableViewTree(group.getChildAt(index));
                index++;
            }
        }
    }

    /**
     * Stores the scroll only when a topic is selected, but always stores the current windowId.
     * Both loadExamBudget and onSaveInstanceState call it first, so the saved state is current.
     */
    public final void saveScrollState() {
        if (binding != null && selectedTopicKey != null) {
            uiState.windowFor(selectedTopicKey).scrollY = binding.scrollView.getScrollY();
        }
        uiState.selectedWindowId = windowId;
    }

    /**
     * With no drafts in uiState, the activity finishes at once and no dialog is shown. Otherwise
     * the dialog offers "stay" as the primary action and "leave" as a second action.
     */
    public final void showLeaveDialog() {
        if (!uiState.hasAnyDrafts()) {
            finish();
            return;
        }
        // Created under the same event key that onCreate registered with ControllerRef.
        DialogBuilder dialog = EventBus.createDialog(this, "exam_budget_leave");
        DialogSpec d0 = (DialogSpec) dialog.state;
        d0.palette = "blue";
        dialog.setTitleRes(R.string.warning);
        dialog.setBodyRes(R.string.discard_budget_analysis);
        dialog.addPrimaryAction(R.string.no, "stay");
        d0.addAction(5, DialogBuilder.toStringOrNull(((Context) dialog.context).getString(R.string.yes)), "leave");
        d0.dismiss = 2;
        dialog.showFromActivity(this);
    }

    /**
     * Scores of 75 or more get the success color, scores from 50 to 74 get the accent color, and
     * anything lower, including negatives, gets the error color. For example, 74 gives the accent
     * color and 75 gives success.
     */
    public final int scoreColor(int categoryScore) {
        if (categoryScore >= 75) {
            return ContextCompat.getColor(this, R.color.success);
        }
        if (categoryScore >= 50) {
            return ContextCompat.getColor(this, R.color.appAccent);
        }
        return ContextCompat.getColor(this, R.color.error);
    }

    /**
     * Converts the digits first and then formats the date with DateUtils. The fixed fallback label
     * is returned when the digits are null, when the result is null or empty, when it equals the
     * converted input, or when either step throws a RuntimeException.
     */
    public static String formatTimeLabel(String value) {
        try {
            String english = NumberFormatter.toEnglishDigits(value);
            if (english == null) return "زمان نامشخص";
            String persian = DateUtils.formatDate(english);
            return persian == null || persian.isEmpty() || persian.equals(english) ? "زمان نامشخص" : persian;
        } catch (RuntimeException ignored) {
            return "زمان نامشخص";
        }
    }

    /**
     * Starts the shimmer only when a load is running, the screen is resumed and
     * AnimationsEnabledCheck passes. In every other case it stops the shimmer, so calling it
     * repeatedly is harmless.
     */
    public final void updateShimmer() {
        if (binding == null) {
            return;
        }
        boolean visible = loading && resumed && new AnimationsEnabledCheck(this).getAsBoolean();
        if (visible) {
            ((ShimmerFrameLayout) binding.liveShimmer.shimmer).startShimmer();
        } else {
            ((ShimmerFrameLayout) binding.liveShimmer.shimmer).stopShimmer();
        }
    }

    /**
     * Clearing selectedTopicKey stops saveScrollState from saving under a topic that is no longer
     * shown. The message goes into txtScoreCardDesc, while txtError and the list sections stay
     * hidden and the topic strip loses its children.
     */
    public final void showError(String message) {
        selectedTopicKey = null;
        hideLoading();
        binding.budgetLoadingWrap.setVisibility(View.GONE);
        binding.scorePanelContent.setVisibility(View.GONE);
        binding.topicListScroll.setVisibility(View.GONE);
        binding.txtError.setVisibility(View.GONE);
        binding.topicListStrip.setVisibility(View.GONE);
        binding.scorePanelRefresh.setVisibility(View.GONE);
        binding.topicListStrip.removeAllViews();
        binding.txtScoreCardDesc.setVisibility(View.VISIBLE);
        binding.txtScoreCardDesc.setText(message);
    }

    /**
     * Has no null check, so it must run only after onCreate has built the binding.
     */
    public final void hideLoading() {
        loading = false;
        ((ShimmerFrameLayout) binding.liveShimmer.shimmer).stopShimmer();
        ((FrameLayout) binding.liveShimmer.root).setVisibility(View.GONE);
        binding.scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPause() {
        resumed = false;
        // Stops the animation directly, without updateShimmer, because pausing always ends it
        // whatever the loading state is.
        if (binding != null) ((ShimmerFrameLayout) binding.liveShimmer.shimmer).stopShimmer();
        super.onPause();
    }

    /**
     * Reads the current user id with the same null fallback as onCreate. If it differs from
     * accountKey, the state, window and topic are reset and a fresh load starts. The early return
     * leaves pendingReload as it is, since the reload has already happened.
     */
    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        updateShimmer();
        if (accountKey != null) {
            String current = StudentSession.getUserId(this);
            if (current == null) current = String.valueOf(StudentSession.getUserId(this));
            if (!accountKey.equals(current)) {
                accountKey = StudentSession.getUserId(ExamBudgetActivity.this);
                if (accountKey == null) {
                    accountKey = String.valueOf(StudentSession.getUserId(ExamBudgetActivity.this));
                }
                uiState = new ExamBudgetUiState();
                windowId = null;
                selectedTopicKey = null;
                if (repository != null) loadExamBudget();
                return;
            }
        }
        // Consumed only once repository exists, so the reload cannot run before onCreate has
        // finished.
        if (pendingReload && repository != null) {
            pendingReload = false;
            loadExamBudget();
        }
    }

    /**
     * Incrementing the counter first means any response that arrives late belongs to a request
     * with an older number. Both calls are then cancelled before super.onDestroy.
     */
    @Override
    public final void onDestroy() {
        requestCounter++;
        loading = false;
        if (binding != null) ((ShimmerFrameLayout) binding.liveShimmer.shimmer).stopShimmer();
        if (loadCall != null) loadCall.cancel();
        if (refreshCall != null) refreshCall.cancel();
        super.onDestroy();
    }

    /**
     * saveScrollState runs first so the serialized uiState holds the current scroll and window.
     * onCreate reads both keys back and compares the account before restoring.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        saveScrollState();
        outState.putString("exam_budget_account_v1", accountKey);
        outState.putSerializable("exam_budget_ui_v1", uiState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Rounds to the nearest pixel. For example, 56 dp at density 2.75 gives 154 px.
     */
    public final int dpToPx(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

}
