/*
 * Applies one home bootstrap result to a HomeFragment. An observer is made per load and captures
 * that load's token, profile revision, account key and start time. onChanged discards stale
 * results, reloads when the profile or account changed, diverts to the offline card when the gate
 * is off, and otherwise chooses and renders one home card. The choice goes in order: a
 * non-deferrable update card, then an in-place refresh of the decision card already shown, then a
 * new card built from the response with optional cached rationale text, and finally a fallback
 * card. Every path past the early exits then posts a scroll, reports load telemetry and metrics,
 * and refreshes the menus.
 */
package app.home;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ScrollView;

import androidx.lifecycle.Observer;

import app.handlers.ActionRunner;
import app.session.StudentSession;
import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.CardCategories;
import com.fenlenor.android.util.HomeCardResolver;
import com.fenlenor.android.util.ImpressionTracker;
import com.fenlenor.android.util.MyApp;
import com.fenlenor.android.util.PerformanceMetrics;
import com.fenlenor.android.util.RationaleCache;
import com.fenlenor.android.util.SavedRecommendation;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.MainActivity;

import java.util.LinkedHashMap;
import java.util.Objects;

public final class BootstrapObserver implements Observer {
        public final HomeFragment fragment;
        /**
         * Copy of fragment.loadGeneration taken when this load started. If the two differ in
         * onChanged, a newer load has begun and this result is ignored.
         */
        public final int requestToken;
        /**
         * Profile revision and account key as they were at load start. If either has changed by
         * the time data arrives, the home is reloaded instead of rendered.
         */
        public final long profileRevision;
        public final String previousUserId;
        public final boolean animateScroll;
        /**
         * Subtracted from SystemClock.elapsedRealtime() for telemetry, so callers must pass a
         * value taken from that same clock.
         */
        public final long startTimeMillis;

        public BootstrapObserver(
                HomeFragment fragment,
                int requestToken,
                long profileRevision,
                String previousUserId,
                boolean animateScroll,
                long startTimeMillis
        ) {
            this.fragment = fragment;
            this.requestToken = requestToken;
            this.profileRevision = profileRevision;
            this.previousUserId = previousUserId;
            this.animateScroll = animateScroll;
            this.startTimeMillis = startTimeMillis;
        }

        @Override
        public void onChanged(Object data) {
            HomeFragment fragment = this.fragment;
            int requestToken = this.requestToken;
            long profileRevision = this.profileRevision;
            String previousUserId = this.previousUserId;
            boolean animateScroll = this.animateScroll;
            long startTimeMillis = this.startTimeMillis;
            HomeBootstrapResponse.Data d = (com.fenlenor.android.model.HomeBootstrapResponse.Data) data;
            // A null binding means the view is gone, and a token mismatch means a later load
            // superseded this one (CtaCallback increments loadGeneration). Either way the result
            // is dropped without reporting telemetry.
            if (fragment.viewBinding == null || requestToken != fragment.loadGeneration) return;
            if (profileRevision != SessionCache.profileRevision()
                    || !Objects.equals(previousUserId, fragment.currentAccountKey())) {
                // Reloading with false, instead of rendering, keeps data fetched for an older
                // profile or another account off the screen.
                fragment.loadHome(false);
                return;
            }
            // Only an explicit FALSE diverts to the offline card. A null gate value continues to
            // normal rendering.
            if (Boolean.FALSE.equals(MyApp.toggleGate.getValue())) {
                fragment.showOfflineCard(requestToken, previousUserId);
                return;
            }
            if (d != null && d.exam_context != null) {
            }
            if (d != null && d.exam_context != null) {
            }
            if (fragment.getActivity() instanceof MainActivity)
                ((MainActivity) fragment.getActivity()).updateHomeTitle();
            ((LottieAnimationView) fragment.viewBinding.loadingAnimation).setVisibility(View.GONE);
            ((ScrollView) fragment.viewBinding.scroll)
                    .setVisibility(View.VISIBLE);
            renderBlock:
            if (fragment.viewBinding != null) {
                // deferralScope becomes the responding user's id, or null when the response or its
                // user summary is missing.
                String currentUid = d != null && d.user_summary != null ? d.user_summary.id : null;
                fragment.deferralScope = currentUid;
                if (d != null) {
                    // Stored homeData is replaced when the response is fresh (positive receive
                    // time), when nothing is stored, or when the stored data belongs to a
                    // different user than the session's. A non-fresh response never overwrites
                    // stored data that matches the current user.
                    if (d.receivedElapsedRealtimeMillis > 0 || (fragment.homeData == null || !HomeCardResolver.matchesUser(fragment.homeData, StudentSession.getUserId(fragment.requireContext()))))
                        fragment.homeData = d;
                }
                if (d != null) fragment.applyClientRelease(d.client_release);
                boolean justCompleted;
                // Only a fresh response reads the completion mark, and it resets the mark to -1
                // even when the mark is too old to count. For example, a mark at 100000 with now
                // at 150000 gives 50000, which is at most 60000, so justCompleted is true. A mark
                // later than now gives false.
                if (d != null && d.receivedElapsedRealtimeMillis > 0) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // A completion mark counts only once and only within one minute
                    synchronized (AppUtils.class) {
                        // Reading and resetting under the AppUtils.class lock makes the pair a
                        // single step, so two observers running this block can't both count the
                        // same mark.
                        long completedAt = AppUtils.completionElapsedRealtime;
                        justCompleted = completedAt >= 0L && elapsedRealtime >= completedAt
                                && elapsedRealtime - completedAt <= 60000L;
                        AppUtils.completionElapsedRealtime = -1L;
                    }
                } else {
                    justCompleted = false;
                }
                // An update card takes priority over any decision card. If it is deferrable it is
                // discarded here, and the decision logic below decides instead.
                HomeDecisionItem updateCard = fragment.buildUpdateCard(
                        d != null ? d.client_release : SessionCache.clientRelease);
                if (updateCard != null && updateCard.deferrable) updateCard = null;
                if (updateCard != null) {
                    fragment.resetCardState();
                    fragment.renderCard(updateCard);
                } else if (d != null && d.home_decision != null && HomeCardResolver.matchesUser(d, StudentSession.getUserId(fragment.requireContext()))
                        && fragment.currentCard != null
                        && fragment.currentCard.decision != null
                        && fragment.isCurrentAccount(fragment.currentCard.accountKey)
                        && Objects.equals(fragment.currentCard.decision.decision_id, d.home_decision.decision_id)
                        && HomeCardResolver.hasValidAction(d.home_decision.card)
                        && HomeCardResolver.isDecisionValid(d.home_decision, fragment.cardNowMillis())) {
                    fragment.currentCard.decision = d.home_decision;
                    // At stage 4, the tracker is reset and the card re-rendered only for a fresh
                    // response; a non-fresh response leaves the card untouched. At any other
                    // stage, visibility tracking is simply re-run.
                    if (fragment.impressionTracker.stage == 4) {
                        boolean freshResponse = d.receivedElapsedRealtimeMillis > 0;
                        if (fragment.impressionTracker.stage == 4 && freshResponse) {
                            fragment.impressionTracker.reset();
                            fragment.renderCard(fragment.currentCard);
                            if (justCompleted) fragment.highlightCta(fragment.currentCard);
                        }
                    } else {
                        fragment.trackCardVisibility();
                        if (justCompleted) fragment.highlightCta(fragment.currentCard);
                    }
                } else {
                    // A new card is chosen from the response. If the response's decision names a
                    // different user than the session's, the choice is discarded and the fallback
                    // card is shown.
                    fragment.resetCardState();
                    HomeBootstrapResponse.HomeCard c = HomeCardResolver.selectActiveCard(
                            d, fragment.cardNowMillis());
                    if (d != null && d.home_decision != null && !HomeCardResolver.matchesUser(d, StudentSession.getUserId(fragment.requireContext())))
                        c = null;
                    if (c != null) {
                        com.fenlenor.android.model.HomeBootstrapResponse.Cta cta = c.cta;
                        String action = cta != null ? cta.action : null;
                        com.fenlenor.android.model.HomeBootstrapResponse.Target target = cta != null ? cta.target : null;
                        String type = c.type;
                        String rawTitle = c.title;
                        String title = rawTitle != null ? rawTitle : "";
                        String body = c.body;
                        // A fixed default label is used when the CTA or its label is missing. The
                        // title falls back to an empty string, but the body may stay null.
                        String ctaLabel = cta != null && cta.label != null ? cta.label : "\u0634\u0631\u0648\u0639";
                        ActionRunner onAction = new ActionRunner(fragment, action, target, 12);
                        // These four card types are never deferrable at creation. All other types
                        // start as deferrable, and when a decision exists, item.deferrable is
                        // recomputed below.
                        boolean canDefer = !("offline_sync".equals(type) ||
                                "streak_at_risk".equals(type) ||
                                "heart_blocked".equals(type) ||
                                "session_resume".equals(type));
                        HomeDecisionItem item = fragment.createCard(
                                type, title, body, ctaLabel, onAction, canDefer);
                        item.action = action;
                        item.topicTitle = c.topic_title;
                        item.benefit = c.benefit;
                        item.card = c;
                        // For recommended-practice or resume-ready cards, the text is replaced
                        // with the same fixed message and the benefit is cleared in two cases: the
                        // evidence flag is not TRUE, or the flag is TRUE but the body is blank.
                        if (c.cta != null && ("start_recommended_practice".equals(c.cta.action) || CardCategories.isStudyResumeReady(c))) {
                            boolean hasDecisionContext = Boolean.TRUE.equals(c.reason_evidence_available);
                            if (!hasDecisionContext) {
                                item.message = "\u062a\u0648\u0636\u06cc\u062d \u0642\u0627\u0628\u0644 \u0627\u062a\u06a9\u0627\u06cc \u0627\u06cc\u0646 \u067e\u06cc\u0634\u0646\u0647\u0627\u062f \u0647\u0646\u0648\u0632 \u062f\u0631\u06cc\u0627\u0641\u062a \u0646\u0634\u062f\u0647 \u0627\u0633\u062a.";
                                item.benefit = null;
                            } else if (c.body == null || c.body.trim().isEmpty()) {
                                item.message = "\u062a\u0648\u0636\u06cc\u062d \u0642\u0627\u0628\u0644 \u0627\u062a\u06a9\u0627\u06cc \u0627\u06cc\u0646 \u067e\u06cc\u0634\u0646\u0647\u0627\u062f \u0647\u0646\u0648\u0632 \u062f\u0631\u06cc\u0627\u0641\u062a \u0646\u0634\u062f\u0647 \u0627\u0633\u062a.";
                                item.benefit = null;
                            }
                        }
                        // When there is a decision, deferrability comes from the decision at the
                        // current card time rather than from canDefer. The action runner built
                        // above is also replaced by one bound to the card and the item.
                        if (d.home_decision != null) {
                            item.decision = d.home_decision;
                            item.deferrable = HomeCardResolver.isDeferrable(
                                    d.home_decision, fragment.cardNowMillis());
                            boolean expectsSatisfaction =
                                    "submit_satisfaction".equals(action);
                            com.fenlenor.android.model.HomeBootstrapResponse.SatisfactionRating sr = d.feedback_prompts != null
                                    ? d.feedback_prompts.satisfaction_rating
                                    : null;
                            item.satisfactionRating = sr;
                            item.onAction = new ActionRunner(fragment, c, item, 10);
                            // A satisfaction CTA with no satisfaction prompt renders the fallback
                            // card instead. The labeled break skips renderCard and highlightCta,
                            // but the scroll, telemetry and menu steps after the block still run.
                            if (expectsSatisfaction && sr == null) {
                                fragment.showFallbackCard();
                                break renderBlock;
                            }
                            com.fenlenor.android.model.HomeBootstrapResponse.HomeCard richReasonCard = item.card;
                            // baseBody and baseBenefit keep the text as it stood before any cached
                            // rationale replaces message and benefit.
                            item.baseBody = item.message;
                            item.baseBenefit = item.benefit;
                            String reasonKind = null;
                            // Only study-engine cards with a decision get a reason kind. The
                            // evidence flag picks between the personalized and the educational
                            // variant.
                            if (item.decision != null && ImpressionTracker.isStudyEngineCard(richReasonCard)) {
                                reasonKind = Boolean.TRUE.equals(richReasonCard.reason_evidence_available)
                                        ? "personalized_reason"
                                        : "educational_context";
                            }
                            if (reasonKind != null) {
                                String userId = item.accountKey;
                                String decisionId = item.decision.decision_id;
                                String conceptKey = richReasonCard.cta.target.concept_key;
                                long revision = SessionCache.profileRevision();
                                // The key is null if any part is blank. Otherwise it is the user
                                // id prefixed by its length. For example, user u42, decision d1,
                                // concept c7, revision 5 and kind personalized_reason give
                                // 3:u42|d1|c7|5|personalized_reason. Because the revision is part
                                // of the key, a profile change misses old entries.
                                item.cacheKey = RationaleCache.isBlank(userId) || RationaleCache.isBlank(decisionId) || RationaleCache.isBlank(conceptKey) || RationaleCache.isBlank(reasonKind) ? null : userId.length() + ":" + userId + "|" + decisionId + "|" + conceptKey + "|" + revision + "|" + reasonKind;
                                Context context = fragment.requireContext();
                                String cacheKey = item.cacheKey;
                                SavedRecommendation cachedRecommendation = null;
                                if (cacheKey != null) {
                                    RationaleCache rationaleCache = AppUtils.loadRationaleCache(context);
                                    long now = System.currentTimeMillis();
                                    LinkedHashMap entries = rationaleCache.entries;
                                    cachedRecommendation = (SavedRecommendation) entries.get(cacheKey);
                                    // Saved texts expire after 18 hours or when they are no longer usable
                                    if (cachedRecommendation != null) {
                                        long savedAt = cachedRecommendation.savedAt;
                                        // A savedAt later than now also counts as expired. So does
                                        // text that fails the usability check. Such entries are
                                        // removed from the loaded cache's entries map and treated
                                        // as absent.
                                        if (now < savedAt || now - savedAt > 64800000L
                                                || !RationaleCache.isUsableRationale(cachedRecommendation.why, cachedRecommendation.benefit)) {
                                            entries.remove(cacheKey);
                                            cachedRecommendation = null;
                                        }
                                    }
                                }
                                // Cached text applies only when its stored kind equals the current
                                // reasonKind. On a mismatch, the server or fixed text stays and
                                // savedKind is left unset.
                                if (cachedRecommendation != null && reasonKind.equals(cachedRecommendation.kind)) {
                                    item.message = cachedRecommendation.why;
                                    item.benefit = cachedRecommendation.benefit;
                                    item.savedKind = cachedRecommendation.kind;
                                }
                            }
                        }
                        fragment.renderCard(item);
                        if (justCompleted) fragment.highlightCta(item);
                    } else {
                        fragment.showFallbackCard();
                    }
                }
            }
            ((ScrollView) fragment.viewBinding.scroll)
                    .post(new ScrollRunnable(0, fragment, animateScroll));
            long elapsedMs = SystemClock.elapsedRealtime() - startTimeMillis;
            // has_cards is false and available_card_count is 0 when the response or its card list
            // is null. primary_card_type is null when there is no primary card.
            Telemetry.reportEvent("home_load_succeeded", Telemetry.mapOf(
                    "elapsed_ms", elapsedMs,
                    "has_cards", d != null && d.available_cards != null && !d.available_cards.isEmpty(),
                    "available_card_count", d != null && d.available_cards != null ? d.available_cards.size() : 0,
                    "primary_card_type", d != null && d.primary_card != null ? d.primary_card.type : null
            ));
            PerformanceMetrics.reportScreenMetric(fragment.requireContext(), "home_load", SystemClock.elapsedRealtime() - startTimeMillis, "Home", 0L, 0L, 0L);
            if (fragment.getActivity() != null)
                fragment.getActivity().invalidateOptionsMenu();
            // The home has rendered: as on the offline paths, this ends the splash.
            fragment.updateMainMenu();
        }
    }
