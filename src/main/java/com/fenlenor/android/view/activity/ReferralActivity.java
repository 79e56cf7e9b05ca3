/*
 * Drives a referral screen: it fetches hub data and a referral list from the API, shows the user's
 * invite code, rewards and stats, and lets them claim another code, either typed in or taken from
 * a pending code stored in PhoneStorage. onCreate styles the views, wires listeners and starts
 * loadData. onDataLoaded and onClaimResult take in fetched hub data and claim outcomes and update
 * the shared state. That state is three integer state fields plus hubData and page.
 * updateInviteSection, updateClaimSection and updateHistorySection recompute visibility from that
 * state on every call, and updateInviteSection calls the other two, so one call refreshes the
 * whole screen.
 */
package com.fenlenor.android.view.activity;

import app.binding.StatTileBinding;
import app.handlers.ReferralScrollRunnable;
import app.handlers.ReferralActionListener;
import app.handlers.ReferralEditorActionListener;
import app.handlers.ReferralHubCallback;

import androidx.core.content.ContextCompat;

import app.home2.HomeScenePlayer;
import app.home2.AnimationsEnabledCheck;

import app.handlers.ReferralClaimCallback;

import storage.PhoneStorage;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenor.android.model.ReferralHubData;
import com.fenlenor.android.util.ThemePalette;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.BaseScreenActivity;
import com.fenlenor.android.util.InsetsPaddingSync;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.util.LabelCatalog;
import com.fenlenor.android.util.CalligraphySetup;
import com.fenlenor.android.util.IllustrationSpec;

import app.binding.ReferralScreenBinding;

import api.ApiService;

import app.network.RetrofitProvider;

import app.handlers.ReferralHubLoadCallback;

public class ReferralActivity extends BaseScreenActivity {
    /**
     * Invite section states: LOADING shows the shimmer; DATA and CACHED both show content, but
     * only fresh DATA leads on to the pending-code handling in onDataLoaded.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_DATA = 1;
    private static final int STATE_CACHED = 2;

    /**
     * Claim states: PENDING locks the input and blocks resubmission while a request runs; SUCCESS
     * and TERMINAL hide the input and keep the claim card visible even once the server no longer
     * marks the user eligible.
     */
    private static final int CLAIM_IDLE = 0;
    private static final int CLAIM_PENDING = 1;
    private static final int CLAIM_SUCCESS = 2;
    private static final int CLAIM_TERMINAL = 3;

    /**
     * History list states read by updateHistorySection; within this class listState is only ever
     * set to LOADING.
     */
    private static final int LIST_LOADING = 0;
    private static final int LIST_DATA = 1;
    private static final int LIST_ERROR = 2;
    public static final int defaultFlag;

    public ReferralScreenBinding binding;
    public ApiService api;
    public ReferralHubData hubData;
    public ReferralHubData.Page page;
    public HomeScenePlayer presenter;
    public int inviteStage = STATE_LOADING;
    public int claimState = CLAIM_IDLE;
    public int listState = LIST_LOADING;
    /**
     * Main-looper handler; onDestroy removes everything queued on it, so nothing posted here runs
     * after destruction.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ReferralScrollRunnable retryTask = new ReferralScrollRunnable(this, 1);

    static {
        defaultFlag = 0;
    }

    @Override
    public final boolean shouldUseEdgeToEdge() {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphySetup.initCalligraphy();
        binding = ReferralScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.setSystemBarAppearance(this, true);
        InsetsPaddingSync.attach(binding.root, binding.screen, new ReferralScrollRunnable(this, 0));
        binding.toolbarAction.setOnClickListener(new ReferralActionListener(this, 0));
        String[] labels = LabelCatalog.TRACKS;
        // One API client per creation, reused by loadData and submitCode.
        api = RetrofitProvider.getRetrofit(this).create(ApiService.class);

        presenter = new HomeScenePlayer(new AnimationsEnabledCheck(this));
        IllustrationSpec spec = IllustrationSpec.fromKey("invite");
        // With no illustration spec for the key, the view is hidden rather than left blank.
        if (spec != null) {
            presenter.bind(binding.illustration, spec, "referral:invite");
        } else {
            binding.illustration.setVisibility(View.GONE);
        }
        AppUtils.applyFilledButtonStyle(this, binding.primaryAction, ThemePalette.green);
        AppUtils.applyFilledButtonStyle(this, binding.secondaryAction, ThemePalette.green);
        AppUtils.applyOutlinedButtonStyle(this, binding.manualSubmit, ThemePalette.green);
        AppUtils.applyStatusStyle(this, binding.inviterReward, ThemePalette.green, false);
        AppUtils.applyStatusStyle(this, binding.inviteeReward, ThemePalette.green, false);
        binding.copyCode.setBackground(AppUtils.createRoundedBackground(this, -1902618, 0, 0, 14));
        binding.copyCode.setTextColor(-15110099);
        binding.qrImage.setClipToOutline(true);
        binding.inviteCode.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        binding.shareUrl.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        AppUtils.setupCodeInput(binding.codeEdit);
        // Each tile gets its label, background and value colour resources here; the values
        // themselves are filled by bindStat only when stats exist.
        styleStatTile(binding.statTotal, 2131952412, 2131100651, 2131100652);
        styleStatTile(binding.statWaiting, 2131952413, 2131100656, 2131100657);
        styleStatTile(binding.statRewarded, 2131952411, 2131100654, 2131100655);
        binding.codeEdit.setOnEditorActionListener(new ReferralEditorActionListener(0, this));
        binding.manualSubmit.setOnClickListener(new ReferralActionListener(this, 1));
        binding.primaryAction.setOnClickListener(new ReferralActionListener(this, 2));
        binding.codeCard.setOnClickListener(new ReferralActionListener(this, 3));
        binding.secondaryAction.setOnClickListener(new ReferralActionListener(this, 4));
        binding.manualHint.setOnClickListener(new ReferralActionListener(this, 5));
        // The start event fires only on first creation, not when the activity is recreated with
        // saved state, such as after rotation.
        if (savedInstanceState == null) {
            Telemetry.reportEvent("referral_invite_started", Telemetry.mapOf("entry_point", getEntryPoint()));
        }
        // Resetting both states before the first draw shows the shimmer, and updateInviteSection
        // also redraws the history and claim sections from them.
        inviteStage = STATE_LOADING;
        listState = LIST_LOADING;
        updateInviteSection();
        loadData();
    }

    @Override
    public final void onResume() {
        super.onResume();
        presenter.setVisible(true);
    }

    @Override
    public final void onPause() {
        // Animation is turned off before super.onPause runs, mirroring onResume, which turns it on
        // after super.onResume.
        presenter.setVisible(false);
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }
        // A null token removes every pending callback and message on the handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public final void loadData() {
        // Two independent requests, hub data and the first 50 referral entries; they may finish in
        // either order, so each section tolerates the other's data being absent.
        api.getReferralHub().enqueue(new ReferralHubLoadCallback(this));
        api.getReferrals(50, null).enqueue(new ReferralHubCallback(this));
    }

    public final void onDataLoaded(ReferralHubData data, boolean cached) {
        hubData = data;
        // Cached data only redraws the invite area; the pending-code logic below runs on fresh
        // data alone.
        inviteStage = cached ? STATE_CACHED : STATE_DATA;
        updateInviteSection();
        if (cached) {
            return;
        }
        // A queued code is acted on only when it normalizes to non-null and no claim is pending or
        // finished.
        String queuedCode = AppUtils.normalizeReferralCode(PhoneStorage.getPendingReferralCode(this));
        if (queuedCode == null || claimState != CLAIM_IDLE) {
            return;
        }
        // A queued code equal to the hub's own invite code is discarded without any claim request.
        if (hubData.invite != null
                && queuedCode.equals(AppUtils.normalizeReferralCode(hubData.invite.code))) {
            PhoneStorage.clearPendingReferral(this);
            return;
        }
        // Eligible case: the code is placed in the field and claimed at once; the stored entry
        // stays until onClaimResult decides whether to clear it.
        if (isProgramEnabled() && hubData.manual_claim != null && hubData.manual_claim.eligible) {
            binding.codeEdit.setText(queuedCode);
            submitCode(queuedCode);
            return;
        }
        // Not eligible: the source is read before clearing, then a rejection is shown only for
        // deep_link entries; other entry points drop the code silently.
        String source = PhoneStorage.getPendingReferralSource(this);
        PhoneStorage.clearPendingReferral(this);
        if (!"deep_link".equals(getEntryPoint())) {
            return;
        }
        String reason = hubData.manual_claim == null ? null : hubData.manual_claim.reason;
        // Maps server reasons to claim error keys, e.g. window_expired or first_session_completed
        // becomes referral_claim_window_closed; unknown or null reasons give null.
        String queuedReason = "already_claimed".equals(reason)
                ? "referral_already_claimed"
                : "program_paused".equals(reason)
                ? "referral_program_paused" : ("window_expired".equals(reason)
                || "first_session_completed".equals(reason))
                ? "referral_claim_window_closed" : null;
        // A disabled program overrides every mapping except already-claimed, so a null reason with
        // program.enabled false still yields referral_program_paused and a message.
        if (!isProgramEnabled() && !"referral_already_claimed".equals(queuedReason)) {
            queuedReason = "referral_program_paused";
        }
        if (queuedReason != null) {
            Telemetry.reportEvent("referral_code_claimed", Telemetry.mapOf("source", source, "accepted", Boolean.FALSE, "reason", queuedReason, "entry_point", getEntryPoint()));
            claimState = CLAIM_TERMINAL;
            updateClaimSection();
            showMessage(AppUtils.referralErrorResId(queuedReason), false);
        }
    }

    public final void submitManualCode() {
        // Taps while a claim is pending are ignored.
        if (claimState == CLAIM_PENDING) {
            return;
        }
        CharSequence text = binding.codeEdit.getText();
        String code = AppUtils.normalizeReferralCode(text == null ? null : text.toString());
        // A null result from normalizeReferralCode counts as invalid input: an error-styled
        // message appears and no request is sent.
        if (code == null) {
            showMessage(2131952374, true);
            return;
        }
        // The keyboard is hidden and focus cleared before the pending state is drawn.
        InputMethodManager systemService = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (systemService != null) {
            systemService.hideSoftInputFromWindow(binding.codeEdit.getWindowToken(), 0);
        }
        binding.codeEdit.clearFocus();
        submitCode(code);
    }

    public final void submitCode(String code) {
        String ownCode = AppUtils.normalizeReferralCode(PhoneStorage.getPendingReferralCode(this));
        // The source is the stored pending source only when the submitted code equals the stored
        // pending code; anything else, including a typed code with no pending entry, is tagged
        // manual_code.
        String source = code.equals(ownCode) ? PhoneStorage.getPendingReferralSource(this) : "manual_code";
        // PENDING is set and drawn before enqueueing, so the field and button stay disabled for
        // the whole request.
        claimState = CLAIM_PENDING;
        updateClaimSection();
        api.claimReferral(referral.ReferralTracker.claimBody(this, code, source)).enqueue(new ReferralClaimCallback(this, code, source));
    }

    public final void onClaimResult(String code, String source, String reason) {
        // Any reason other than the literal accepted counts as a rejection.
        boolean accepted = "accepted".equals(reason);
        Telemetry.reportEvent("referral_code_claimed", Telemetry.mapOf("source", source, "accepted", accepted, "reason", reason, "entry_point", getEntryPoint()));
        // By Java precedence this reads accepted || (matches pending code && not retryable): a
        // retryable failure for the pending code keeps it stored for a later attempt, while a
        // non-retryable one clears it.
        if (accepted || code.equals(AppUtils.normalizeReferralCode(PhoneStorage.getPendingReferralCode(this)))
                && !AppUtils.isRetryableError(reason)) {
            PhoneStorage.clearPendingReferral(this);
        }
        // Success and the four terminal reasons both reload data so stats and eligibility refresh;
        // other reasons return to IDLE with an error-coloured message so the code can be edited
        // and resubmitted.
        if (accepted) {
            claimState = CLAIM_SUCCESS;
            updateClaimSection();
            loadData();
        } else if ("referral_already_claimed".equals(reason)
                || "referral_claim_window_closed".equals(reason)
                || "duplicate_install_signal".equals(reason)
                || "referral_program_paused".equals(reason)) {
            claimState = CLAIM_TERMINAL;
            updateClaimSection();
            showMessage(AppUtils.referralErrorResId(reason), false);
            loadData();
        } else {
            claimState = CLAIM_IDLE;
            updateClaimSection();
            showMessage(AppUtils.referralErrorResId(reason), true);
        }
    }

    public final void updateInviteSection() {
        // Everything is derived afresh from state; for example, after loading with the program
        // enabled but an empty invite code, the unavailable notice and manual section show while
        // the invite card, QR and primary action hide.
        boolean loading = inviteStage == STATE_LOADING;
        boolean enabled = isProgramEnabled();
        boolean hasInvite = hubData != null && hubData.invite != null && !android.text.TextUtils.isEmpty(hubData.invite.code);
        boolean ready = !loading && enabled && hasInvite;
        setVisible(binding.loading, loading);
        if (loading) {
            binding.loading.startShimmer();
        } else {
            binding.loading.stopShimmer();
        }
        setVisible(binding.unavailable, !loading && enabled && !hasInvite);
        setVisible(binding.inviteCard, ready);
        setVisible(binding.primaryAction, ready);
        setVisible(binding.qrImage, ready);
        setVisible(binding.manualHeading, enabled);
        setVisible(binding.manualSection, enabled);
        binding.manualTitle.setText(enabled ? 2131952400 : 2131952390);
        binding.manualBody.setText(enabled ? 2131952399 : 2131952389);
        if (ready) {
            ReferralHubData.Program program = hubData.program;
            ReferralHubData.Reward reward = program == null ? null : program.inviter_reward;
            // Inviter amount falls back to 5 when missing or not positive; invitee falls back to
            // the inviter amount, so an inviter amount of 0 and no invitee reward show 5 and 5.
            int inviterAmount = reward == null || reward.amount <= 0 ? 5 : reward.amount;
            binding.inviterReward.setText(getString(2131952405, AppUtils.toPersianDigits(String.valueOf(inviterAmount))));
            ReferralHubData.Reward reward2 = hubData.program == null ? null : hubData.program.invitee_reward;
            int inviteeAmount = reward2 == null || reward2.amount <= 0 ? inviterAmount : reward2.amount;
            binding.inviteeReward.setText(getString(2131952404, AppUtils.toPersianDigits(String.valueOf(inviteeAmount))));
            binding.inviteCode.setText(hubData.invite.code);
            binding.codeCard.setContentDescription(getString(2131952388, hubData.invite.code));
            // The share URL line hides when the URL is null or empty.
            boolean hasUrl = !android.text.TextUtils.isEmpty(hubData.invite.share_url);
            binding.shareUrl.setText(hasUrl ? hubData.invite.share_url : null);
            setVisible(binding.shareUrl, hasUrl);
        }
        updateHistorySection();
        updateClaimSection();
    }

    public final void updateClaimSection() {
        boolean manualClaimVisible = false;
        if (hubData != null) {
            ReferralHubData.ManualClaim manualClaim = hubData.manual_claim;
            manualClaimVisible = manualClaim != null && manualClaim.eligible;
        }
        // The card shows when claiming is allowed or whenever a claim is pending or finished, so a
        // success or terminal result stays visible after the reload marks the user ineligible.
        boolean claimVisible = (isProgramEnabled() && manualClaimVisible) || claimState != CLAIM_IDLE;
        setVisible(binding.claimCard, claimVisible);
        if (!claimVisible) {
            return;
        }
        boolean pending = claimState == CLAIM_PENDING;
        boolean success = claimState == CLAIM_SUCCESS;
        boolean terminal = claimState == CLAIM_TERMINAL;
        binding.btnNext.setText(success ? 2131952370 : 2131952382);
        binding.btnNext.setCompoundDrawablesRelativeWithIntrinsicBounds(success ? 2131231333 : 0, 0, 0, 0);
        binding.claimBody.setText(success ? 2131952369 : 2131952366);
        setVisible(binding.claimBody, !terminal);
        setVisible(binding.codeEdit, !success && !terminal);
        setVisible(binding.manualSubmit, !success && !terminal);
        binding.codeEdit.setEnabled(!pending);
        binding.manualSubmit.setEnabled(!pending);
        binding.manualSubmit.setAlpha(pending ? 0.6f : 1f);
        binding.manualSubmit.setText(pending ? 2131952367 : 2131952368);
        // The status line is hidden only for pending and success; idle and terminal keep the
        // message that showMessage sets, which onClaimResult and onDataLoaded call after this
        // method.
        if (pending || success) {
            binding.claimStatus.setVisibility(View.GONE);
        }
    }

    public final void updateHistorySection() {
        boolean listed = listState == LIST_DATA;
        boolean failed = listState == LIST_ERROR;
        boolean hasData = listed && page != null && page.items != null && !page.items.isEmpty();
        // History shows for a load error, for any entries, or for an empty successful list while
        // the program is enabled; while loading it stays hidden.
        boolean showHistory = failed || hasData || (listed && isProgramEnabled());
        setVisible(binding.historyContent, showHistory);
        if (!showHistory) {
            return;
        }
        setVisible(binding.historySection, hasData);
        setVisible(binding.historyEmpty, listed && !hasData);
        setVisible(binding.historyError, failed);
        // Load-more needs entries plus a page marker with has_more; its label shows 50, the page
        // size requested in loadData.
        boolean showLoadMore = hasData && page.page != null && page.page.has_more;
        setVisible(binding.loadMore, showLoadMore);
        if (showLoadMore) {
            binding.loadMore.setText(getString(2131952402, AppUtils.toPersianDigits(String.valueOf(50))));
        }
        ReferralHubData.Stats stats = hubData == null ? null : hubData.stats;
        // Stat tiles show only for a positive total, so a zero total hides the whole grid.
        boolean showStats = stats != null && stats.total > 0;
        setVisible(binding.statsGrid, showStats);
        if (showStats) {
            bindStat(binding.statTotal, 2131952412, stats.total);
            bindStat(binding.statWaiting, 2131952413, stats.waiting_for_activation);
            bindStat(binding.statRewarded, 2131952411, stats.rewarded);
        }
    }

    public final void trackInviteClick(String action) {
        Telemetry.reportEvent("referral_invite_cta_clicked", Telemetry.mapOf("cta_action", action, "entry_point", getEntryPoint()));
    }

    public final void showMessage(int resource, boolean error) {
        binding.claimStatus.setText(resource);
        // Errors use a fixed colour and other messages a colour resource; the line is made visible
        // in both cases.
        binding.claimStatus.setTextColor(error ? -8760832 : ContextCompat.getColor(this, 2131100663));
        setVisible(binding.claimStatus, true);
    }

    public final void styleStatTile(StatTileBinding binding2, int label, int background, int color) {
        binding2.icon.setVisibility(View.GONE);
        binding2.badge.setVisibility(View.GONE);
        LinearLayout linearLayout = binding2.root;
        linearLayout.setMinimumHeight(0);
        TextView textView = binding2.label;
        textView.setText(label);
        int tint = ContextCompat.getColor(this, color);
        TextView textView2 = binding2.value;
        textView2.setTextColor(tint);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(this, background));
        // 16dp converted to pixels by display density, e.g. 16 × 2.0 = 32 px.
        drawable.setCornerRadius(Math.round(16 * getResources().getDisplayMetrics().density));
        linearLayout.setBackground(drawable);
        // The root becomes one focusable accessibility node and its label and value are excluded,
        // so screen readers announce the content description that bindStat sets.
        linearLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        linearLayout.setFocusable(true);
        textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        textView2.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public final void bindStat(StatTileBinding tileBinding, int labelResId, int value) {
        // The value is shown with Persian digits, and the same text goes into the tile's content
        // description together with its label.
        String text = AppUtils.toPersianDigits(String.valueOf(value));
        tileBinding.value.setText(text);
        String desc = getString(2131952410, getString(labelResId), text);
        tileBinding.root.setContentDescription(desc);
    }

    public final boolean isProgramEnabled() {
        // Missing hub or program data counts as enabled, so before data arrives the manual-claim
        // sections show.
        return hubData == null || hubData.program == null || hubData.program.enabled;
    }

    public final String getEntryPoint() {
        String value = getIntent().getStringExtra("entry_point");
        // A missing or empty extra is reported as unknown.
        return android.text.TextUtils.isEmpty(value) ? "unknown" : value;
    }

    public static boolean isActivityDead(ReferralActivity referralActivity) {
        // True once the activity is finishing or destroyed, after which its views should not be
        // updated.
        return referralActivity.isFinishing() || referralActivity.isDestroyed();
    }

    public static void setVisible(View view, boolean isVisible) {
        // Hidden views use GONE, so they take no layout space.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
