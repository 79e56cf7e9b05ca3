/*
 * A single Consumer class serving several unrelated callbacks, chosen by kind, with two captured
 * objects whose types depend on that kind. Kinds 0 and 1 serve the readiness screen: kind 0
 * reduces a recovery lookup to a Boolean for a chained consumer, and kind 1 turns a click result
 * into a state code that is logged and then handled. Kind 2 hands a switch change to the UI
 * thread. Kinds 3 and 4, and any other value, merge heart, exam or top bar data into a header
 * snapshot, passing the captured client time and the current device time.
 */
package app.home;

import android.widget.CompoundButton;


import app.analytics.ClientInfo;
import app.binding.ReadinessBinding;
import app.handlers.ActionRunner;

import com.fenlenor.android.model.ExamProgressResponse;
import com.fenlenor.android.model.HeartWallet;
import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.model.HomeHeaderSnapshot;
import com.fenlenor.android.model.LearningPathModels;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.model.StudyRecovery;
import com.fenlenor.android.util.StudySessionUtils;
import com.fenlenor.android.util.Telemetry;

import java.util.function.Consumer;

public final class DispatchConsumer implements Consumer {
    // Selects the case below that handles the value; first and second are that case's captures.
    public final int kind;

    /**
     * Each case casts these to the types it expects, so a kind paired with the wrong captures
     * throws ClassCastException when accept runs.
     */
    public final Object first;
    public final Object second;

    public DispatchConsumer(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:{
                StudyRecovery recovery = (StudyRecovery) value;
                ReadinessFragment fragment = (ReadinessFragment) first;
                ReadinessBinding binding = fragment.binding;
                // If the view is gone, the in-flight toggle is switched off and the chained
                // consumer is never called.
                if (binding == null || !fragment.isAdded()) {
                    fragment.inFlight.enabled = false;
                } else  {
                    // The chained consumer learns only whether a recovery exists, not what it
                    // contains.
                    Boolean available = recovery != null;
                    ((Consumer) second).accept(available);
                }
                return;
            }
            case 1: {
                boolean success = ((Boolean) value).booleanValue();
                LearningPathModels.CurrentSession session = (LearningPathModels.CurrentSession) second;
                ReadinessFragment fragment = (ReadinessFragment) first;
                // The same state code feeds the logged outcome and handleCardAction, so the two
                // cannot disagree.
                int stateCode = StudySessionUtils.stateCode(session, null, success);
                Telemetry.reportEvent("readiness_session_clicked", Telemetry.mapOf("card_type", StudySessionUtils.typeOrDefault(session), "concept_key", session.concept_key, "outcome", mapping.ActionMapper.outcome(stateCode)));
                fragment.handleCardAction(stateCode, session, null);
                return;
            }
            case 2:{
                Boolean isChecked = (Boolean) value;
                SettingsFragment fragment = (SettingsFragment) first;
                // A detached fragment ignores the change; runOnUiThread runs the work at once if
                // already on the UI thread and posts it otherwise.
                if (!fragment.isAdded()) {
                    return;
                }
                fragment.requireActivity().runOnUiThread(new ActionRunner(fragment, (CompoundButton) second, isChecked, 15));
                return;
            }
            case 3:{
                HomeHeaderSnapshot snapshot = (HomeHeaderSnapshot) value;
                HeartWallet heartWallet = (HeartWallet) first;
                // Storing the wallet in SessionCache's static field is a side effect that happens
                // before the merge.
                SessionCache.heartWallet = heartWallet;
                // The fresh top bar carries only hearts copied from the wallet, so the merge
                // receives no other top bar fields from this path.
                HomeBootstrapResponse.TopBar topBar = new HomeBootstrapResponse.TopBar();
                HomeBootstrapResponse.Hearts hearts = new HomeBootstrapResponse.Hearts();
                topBar.hearts = hearts;
                hearts.count = heartWallet.count;
                hearts.is_infinite = heartWallet.isInfinite;
                // The merge is given both the captured client time and the device time at the
                // moment of merging.
                long clientNowMs = ((ClientInfo) second).clientNowMs;
                snapshot.mergeTopBar(topBar, clientNowMs, System.currentTimeMillis());
                return;
            }
            case 4:{
                HomeHeaderSnapshot snapshot = (HomeHeaderSnapshot) value;
                ExamProgressResponse progressSnapshot = (ExamProgressResponse) first;
                // Stays null when the progress has no exam, and mergeExam receives that null.
                HomeBootstrapResponse.ExamContext context = null;
                if (progressSnapshot.exam != null) {
                    context = new HomeBootstrapResponse.ExamContext();
                    HomeBootstrapResponse.TrialExamProvider provider = new HomeBootstrapResponse.TrialExamProvider();
                    context.trial_exam_provider = provider;
                    provider.key = progressSnapshot.exam.exam;
                    provider.icon_url = progressSnapshot.exam.provider_icon_url;
                    if (progressSnapshot.exam.current_stage != null) {
                        HomeBootstrapResponse.UpcomingExam upcomingExam = new HomeBootstrapResponse.UpcomingExam();
                        context.upcoming_exam = upcomingExam;
                        // A stage number of zero or less becomes null instead of being passed on;
                        // for example, 0 gives null and 2 gives 2.
                        upcomingExam.stage_number = progressSnapshot.exam.current_stage.stage_number > 0 ? Integer.valueOf(progressSnapshot.exam.current_stage.stage_number) : null;
                        context.upcoming_exam.title = progressSnapshot.exam.current_stage.title;
                        context.upcoming_exam.exam_date = progressSnapshot.exam.current_stage.date;
                        context.upcoming_exam.switches_at = progressSnapshot.exam.current_stage.switches_at;
                    }
                }
                long clientNowMs = ((ClientInfo) second).clientNowMs;
                snapshot.mergeExam(context, clientNowMs, System.currentTimeMillis());
                return;
            }
            // Any kind above 4 merges a prebuilt top bar passed in as first.
            default:
                HomeHeaderSnapshot snapshot =(HomeHeaderSnapshot) value;
                HomeBootstrapResponse.TopBar topBar = (HomeBootstrapResponse.TopBar) first;
                long clientNowMs = ((ClientInfo) second).clientNowMs;
                snapshot.mergeTopBar(topBar, clientNowMs, System.currentTimeMillis());
                return;
        }
    }
}
