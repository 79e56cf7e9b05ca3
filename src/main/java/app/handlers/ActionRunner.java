/*
 * Runs one deferred action, chosen by an integer opcode, as a Runnable. Each instance carries up
 * to three untyped values: target, arg2 and extra. run casts these to the types its case expects,
 * so the opcode and the values must be chosen together when the instance is built. The cases cover
 * several kinds of work: screen callbacks that first check that the screen, card or question is
 * still current; metric record dispatch; work completion bookkeeping under a processor lock;
 * analytics and crash event persistence; lookup of stored recoveries; and delegation to library
 * entry points. All fields are final, so an instance runs the same action every time it is run.
 */
package app.handlers;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.google.android.gms.internal.measurement.B1_2;
import com.google.firebase.perf.session.SessionManager;
import com.fenlenor.android.data.OfflineRepository;
import com.fenlenor.android.data.PersonalizationLog;
import com.fenlenor.android.data.RecoveryResultTask;
import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.model.HomeHeaderChanged;
import com.fenlenor.android.model.HomeHeaderSnapshot;
import com.fenlenor.android.model.PracticeModels;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.model.StudyRecovery;
import com.fenlenor.android.model.SupportModels;
import com.fenlenor.android.util.InstallSignal;
import com.fenlenor.android.util.HomeHeaderStore;
import com.fenlenor.android.view.activity.ExamActivity;
import com.fenlenor.android.view.activity.OfflineReviewActivity;
import com.fenlenor.android.view.activity.PlacementActivity;
import com.fenlenor.android.view.activity.SupportRequestActivity;
import com.fenlenor.android.view.activity.WeeklyReportActivity;
import com.fenlenor.android.widget.StreakWidgetProvider;

import info.hoang8f.widget.FButton;

import io.appmetrica.analytics.AppMetricaConfig;
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig;
import io.appmetrica.analytics.impl.L0_2;
import io.appmetrica.analytics.impl.u1_2;
import io.appmetrica.analytics.plugins.PluginErrorDetails;

import ir.dorravo.attribution.AttributionData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import analytics.EventLogger;
import analytics.EventLoggerImpl;
import androidx.core.content.ContextCompat;
import config.ArmLogger;
import config.ConfigSnapshot;
import crash.CrashController;
import crash.CrashHandler;
import crash.CrashReporter;
import crashdata.EventMetadata;
import org.greenrobot.eventbus.EventBus;
import app.competition.CompetitionFragment;
import futures.ResultFuture;
import futures.SettableResult;
import app.analytics.ClientInfo;
import app.home.HomeDecisionItem;
import app.home.HomeFragment;
import app.home.SettingsFragment;
import app.home.AvatarUploadHolder;
import inject.LazyProvider;
import json.JsonCodec;
import org.json.JSONObject;
import logging.WorkLogger;
import messaging.MessageIntentHandler;
import perf.TrackedSession;
import app.practice.PracticeFragment;
import app.practice.StudyFragment;
import proto.AppState;
import proto.GaugeMetric;
import proto.MetricRecord;
import proto.MetricRecordBuilder;
import proto.NetworkMetric;
import proto.TraceMetric;
import reporting.ReportingCoordinator;
import com.google.android.gms.tasks.TaskCompletionSource;
import transport.MetricTransport;
import work.ExecutionListener;
import work.WorkId;
import work.WorkProcessor;
import work.WorkRunner;

/**
 * Runs one of several deferred actions, chosen by the opcode given at construction.
 */
public final class ActionRunner implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 25 each have their own case. Any other value,
     * including a negative one, falls to the default branch, which treats the fields as a message
     * intent handler, an Intent and a TaskCompletionSource.
     */
    public final int opcode;
    /**
     * Receiver of the action. Each case casts it to its own type, so an opcode paired with the
     * wrong target throws ClassCastException only when run executes.
     */
    public final Object target;
    /**
     * Third value of an action. In the four-argument constructor it is passed after arg, but it is
     * read as the third value by every case.
     */
    public final Object extra;
    /**
     * Filled from the constructor's arg parameter. Despite its name, it is the second value
     * passed.
     */
    public final Object arg2;

    /**
     * Fixed-opcode constructor for case 22. It stores the reporter as target, the details in extra
     * and the message in arg2, matching the casts that case uses.
     */
    public ActionRunner(L0_2 reporter, PluginErrorDetails details, String message) {
        opcode = 22;
        this.target = reporter;
        extra = details;
        this.arg2 = message;
    }

    @Override
    public final void run() {
        switch (opcode) {
            case 0:
                {
                    // arg2 holds the question id captured when the action was created, and extra
                    // holds the string handed to the presenter.
                    PlacementActivity activity = (PlacementActivity) this.target;
                    // Skips the display report once the activity is finishing, so a question the user
                    // left is never reported as shown.
                    if (!activity.isFinishing()) {
                        String currentQuestionId = activity.questionId;
                        // Reports the display token only if the user is still on the question it was
                        // shown for. A result for an earlier question is dropped. arg2 must not
                        // be null here, or equals throws.
                        if (((String) this.arg2).equals(currentQuestionId)) {
                            activity.presenter.sendReferrer((String) extra);
                        }
                    }
                    return;
                }
            case 1:
                {
                    // Subject comes from arg2 and message from extra, in the order the
                    // four-argument constructor stores them.
                    String subject = (String) this.arg2;
                    String message = (String) extra;
                    SupportRequestActivity activity = (SupportRequestActivity) this.target;
                    try {
                        // Each selected URI becomes one part under the repeated field name
                        // "attachments[]", in list order, and an empty selection sends an empty
                        // list. copyToCache runs for every file first, so a failure on any one
                        // file stops the whole request.
                        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
                        for (Uri uri : (ArrayList<Uri>) activity.selectedFiles) {
                            File file = activity.copyToCache(uri);
                            // getType can return null for an unknown URI. In that case the part
                            // is sent without a media type.
                            String type = activity.getContentResolver().getType(uri);
                            parts.add(MultipartBody.Part.createFormData("attachments[]", activity.getDisplayName(uri),
                                    RequestBody.create(file, type == null ? null : MediaType.parse(type))));
                        }
                        // The four text fields are sent as text/plain bodies: the category key,
                        // the subject, the message, and the consent flag as "1" when checked or
                        // "0" otherwise. The call is only created here and is handed to the
                        // UI-thread task with code 4.
                        Call<ApiResponse<SupportModels.TicketEnvelope>> call = activity.api.createSupportTicket(
                                RequestBody.create(activity.selectedCategoryKey, MediaType.parse("text/plain")),
                                RequestBody.create(subject, MediaType.parse("text/plain")),
                                RequestBody.create(message, MediaType.parse("text/plain")),
                                RequestBody.create(((CheckBox) activity.binding.consentCheckBox).isChecked() ? "1" : "0",
                                MediaType.parse("text/plain")), parts);
                        activity.runOnUiThread(new app.dispatch.TaskRunnable(activity, 4, call));
                    } catch (Exception e) {
                        // Any exception during copying or building ends in the UI-thread task with
                        // code 1 instead, and no call reaches code 4.
                        activity.runOnUiThread(new BootstrapTask(activity, 1));
                    }
                    return;
                }
            case 2:
                {
                    Context context = (Context) this.arg2;
                    TrackedSession session = (TrackedSession) extra;
                    // Passes target, the context from arg2 and the session from extra, in that
                    // order.
                    SessionManager.b((SessionManager) this.target, context, session);
                    return;
                }
            case 3:
                {
                    // Same staleness rule as case 0, but the liveness check is isAdded on the
                    // fragment rather than isFinishing on an activity.
                    CompetitionFragment fragment = (CompetitionFragment) this.target;
                    // The display is reported only while isAdded() is true for the fragment, and only
                    // if the question shown still matches arg2.
                    if (fragment.isAdded()) {
                        String currentQuestionId = fragment.matchKey;
                        if (((String) this.arg2).equals(currentQuestionId)) {
                            fragment.homeRepository.sendReferrer((String) extra);
                        }
                    }
                    return;
                }
            case 4:
                {
                    PracticeFragment fragment = (PracticeFragment) this.target;
                    if (fragment.isAdded()) {
                        AvatarUploadHolder recoveryStore = fragment.studyStore;
                        // Displays are reported here only when the recovery store exists and is
                        // enabled. When it is disabled, the result is ignored.
                        if (recoveryStore != null && recoveryStore.isActive()) {
                            // A null current question also drops the report, since there is no id
                            // to compare with arg2.
                            PracticeModels.Question question = fragment.question;
                            if (question != null) {
                                String questionId = question.question_id;
                                // The question may have changed during the delay, so
                                // the ids are compared before reporting it.
                                if (((String) this.arg2).equals(questionId)) {
                                    fragment.repository.sendReferrer((String) extra);
                                }
                            }
                        }
                    }
                    return;
                }
            case 5:
                {
                    // Mirrors case 4, using the fields sOwnerStore and currentQuestion of
                    // StudyFragment.
                    StudyFragment fragment = (StudyFragment) this.target;
                    if (fragment.isAdded()) {
                        AvatarUploadHolder recoveryStore = fragment.sOwnerStore;
                        if (recoveryStore != null && recoveryStore.isActive()) {
                            PracticeModels.Question question = fragment.currentQuestion;
                            if (question != null) {
                                String questionId = question.question_id;
                                // Same matching rule as the practice fragment: a stale display token
                                // for a question that is no longer current is ignored.
                                if (((String) this.arg2).equals(questionId)) {
                                    fragment.homeRepository.sendReferrer((String) extra);
                                }
                            }
                        }
                    }
                    return;
                }
            case 6:
                {
                    // Cases 6 to 8 differ only in which metric slot is filled from arg2: trace
                    // here, network in 7, gauge in 8. Each dispatches the builder with the app
                    // state taken from extra.
                    MetricTransport transport = (MetricTransport) this.target;
                    MetricRecordBuilder builder = MetricRecord.newBuilder();
                    // copyOnWrite is called before the direct write to builder.instance, as
                    // protobuf-lite builders need before their instance is changed.
                    builder.copyOnWrite();
                    MetricRecord.setTraceMetric((MetricRecord) builder.instance, (TraceMetric) this.arg2);
                    transport.dispatch(builder, (AppState) extra);
                    return;
                }
            case 7:
                {
                    MetricTransport transport = (MetricTransport) this.target;
                    MetricRecordBuilder builder = MetricRecord.newBuilder();
                    builder.copyOnWrite();
                    MetricRecord.setNetworkMetric((MetricRecord) builder.instance, (NetworkMetric) this.arg2);
                    transport.dispatch(builder, (AppState) extra);
                    return;
                }
            case 8:
                {
                    MetricTransport transport = (MetricTransport) this.target;
                    MetricRecordBuilder builder = MetricRecord.newBuilder();
                    builder.copyOnWrite();
                    MetricRecord.setGaugeMetric((MetricRecord) builder.instance, (GaugeMetric) this.arg2);
                    transport.dispatch(builder, (AppState) extra);
                    return;
                }
            case 9:
                {
                    WorkProcessor processor = (WorkProcessor) this.target;
                    ResultFuture future = (SettableResult) this.arg2;
                    WorkRunner runner = (WorkRunner) extra;
                    // A failed or interrupted future still counts as needing a reschedule.
                    boolean reschedule = true;
                    try {
                        // Blocks the running thread until the future completes, then unboxes its
                        // value into reschedule.
                        reschedule = (Boolean) future.get();
                    } catch (InterruptedException | ExecutionException e) {}
                    // The map check, the removal and the listener calls all happen while holding
                    // processor.lock. Other code holding the same lock sees them as one step.
                    synchronized (processor.lock) {
                        WorkId workId = WorkId.of(runner.workSpec);
                        String workSpecId = workId.workSpecId;
                        // Identity check: the entry is removed only if the map still holds this
                        // exact runner for the id. A newer runner registered under the same
                        // workSpecId is left in place.
                        if (processor.getWorkerWrapper(workSpecId) == runner) {
                            processor.removeWorker(workSpecId);
                        }
                        WorkLogger.get()
                                .debug(WorkProcessor.TAG, WorkProcessor.class.getSimpleName() + " " + workSpecId
                                        + " executed; reschedule = " + reschedule);
                        // Every listener receives the same workId and reschedule flag, in list
                        // order, while the lock is still held.
                        for (ExecutionListener listener : (ArrayList<ExecutionListener>) processor.listeners) {
                            listener.onExecuted(workId, reschedule);
                        }
                    }
                    return;
                }
            case 10:
                {
                    HomeDecisionItem card = (HomeDecisionItem) extra;
                    HomeFragment home = (HomeFragment) this.target;
                    // A card that is no longer current triggers no action, so a late callback for
                    // a replaced card does nothing.
                    if (home.isCardCurrent(card)) {
                        HomeBootstrapResponse.HomeCard homeCard = (HomeBootstrapResponse.HomeCard) this.arg2;
                        String action = homeCard.cta != null ? homeCard.cta.action : null;
                        // A card without a call to action, or with a null action, takes the
                        // default path.
                        switch (action == null ? "" : action) {
                            case "open_bazaar_auto_update":
                                // The flag is set before the URI is opened. It is cleared again
                                // when openUrl returns false, so a refresh stays pending only
                                // after an open that openUrl reports as done. The URI is a store
                                // details link built from the app's package name.
                                home.resumeRefreshPending = true;
                                if (!home.openUrl("bazaar://details?id=" + home.requireContext().getPackageName())) {
                                    home.resumeRefreshPending = false;
                                }
                                break;
                            case "submit_satisfaction":
                                home.showSurvey(card);
                                break;
                            case "retry_home":
                                home.loadHome(true);
                                break;
                            case "open_app_update":
                                {
                                    // Rebuilds the update card from SessionCache.clientRelease and
                                    // runs its action directly. A null card or a null action does
                                    // nothing.
                                    HomeDecisionItem updateCard = home.buildUpdateCard(SessionCache.clientRelease);
                                    if (updateCard != null) {
                                        Runnable cardAction = updateCard.onAction;
                                        if (cardAction != null) {
                                            cardAction.run();
                                        }
                                    }
                                    break;
                                }
                            case "open_weekly_report":
                                home.startActivity(new Intent(home.requireContext(), WeeklyReportActivity.class).putExtra("entry_point", "home_card"));
                                break;
                            case "pin_widget":
                                {
                                    Context context;
                                    String message;
                                    // requestPinAppWidget exists from API 26. Below that, only a
                                    // long toast is shown. "appwidget" is the system service name
                                    // for AppWidgetManager.
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        AppWidgetManager widgetManager = (AppWidgetManager) home.requireContext()
                                                .getSystemService("appwidget");
                                        ComponentName provider = new ComponentName(home.requireActivity(), StreakWidgetProvider.class);
                                        // When pinning is supported, break skips the toast.
                                        // Otherwise the context and message chosen here are used
                                        // by the toast below.
                                        if (widgetManager.isRequestPinAppWidgetSupported()) {
                                            widgetManager.requestPinAppWidget(provider, null,
                                                    StreakWidgetProvider.buildPinnedIntent(home.requireContext(), "home_card"));
                                            break;
                                        }
                                        context = home.requireContext();
                                        message = "\u0644\u0627\u0646\u0686\u0631 \u0627\u0632 \u0627\u0641\u0632\u0648\u062f\u0646 \u062e\u0648\u062f\u06a9\u0627\u0631 \u0648\u06cc\u062c\u062a \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0646\u0645\u06cc\u200c\u06a9\u0646\u062f";
                                    } else {
                                        context = home.requireContext();
                                        message = "\u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0646\u0633\u062e\u0647 \u0627\u0646\u062f\u0631\u0648\u06cc\u062f\u060c \u0648\u06cc\u062c\u062a \u0628\u0627\u06cc\u062f \u062f\u0633\u062a\u06cc \u0627\u0636\u0627\u0641\u0647 \u0634\u0648\u062f";
                                    }
                                    // A duration of 1 is Toast.LENGTH_LONG.
                                    android.widget.Toast.makeText(context, message, 1).show();
                                    break;
                                }
                            case "start_recommended_practice":
                                // cta is non-null here because the action string was read from it.
                                // cta.target is read without a null check.
                                home.openStudy(homeCard.cta.target.concept_key, card.decision.decision_id);
                                break;
                            case "open_contact_discovery":
                                {
                                    // 0 is PackageManager.PERMISSION_GRANTED. The result picks the
                                    // title, body, button text and which ActionRunnable variant, 4
                                    // or 5, the card gets.
                                    boolean hasContactsPermission = ContextCompat.checkSelfPermission(home.requireContext(),
                                            "android.permission.READ_CONTACTS") == 0;
                                    Runnable cardAction = home.createCard("contact_discovery",
                                            hasContactsPermission
                                            ? "\u062f\u0648\u0633\u062a\u200c\u0647\u0627\u062a \u0631\u0648 \u062f\u0631 \u0645\u0631\u0648\u0631\u0627\u062a\u0648 \u067e\u06cc\u062f\u0627 \u06a9\u0646"
                                            : "\u0628\u0627 \u062f\u0648\u0633\u062a\u200c\u0647\u0627\u062a \u062f\u0631\u0633 \u0628\u062e\u0648\u0646",
                                            hasContactsPermission
                                            ? "\u062f\u0648\u0633\u062a\u0627\u0646\u06cc \u0631\u0627 \u06a9\u0647 \u0627\u0632 \u0645\u062e\u0627\u0637\u0628\u0627\u0646\u062a \u062f\u0631 \u0645\u0631\u0648\u0631\u0627\u062a\u0648 \u067e\u06cc\u062f\u0627 \u0634\u062f\u0647\u200c\u0627\u0646\u062f \u0628\u0628\u06cc\u0646."
                                            : "\u0627\u062e\u062a\u06cc\u0627\u0631\u06cc: \u0628\u0627 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0645\u062e\u0627\u0637\u0628\u0627\u0646\u060c \u062f\u0648\u0633\u062a\u0627\u0646\u062a \u0631\u0627 \u062f\u0631 \u0645\u0631\u0648\u0631\u0627\u062a\u0648 \u067e\u06cc\u062f\u0627 \u06a9\u0646. \u0627\u06cc\u0646 \u062f\u0633\u062a\u0631\u0633\u06cc \u0627\u0632 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u06af\u0648\u0634\u06cc \u0642\u0627\u0628\u0644 \u0642\u0637\u0639 \u0627\u0633\u062a.",
                                            hasContactsPermission
                                            ? "\u062f\u06cc\u062f\u0646 \u062f\u0648\u0633\u062a\u200c\u0647\u0627"
                                            : "\u067e\u06cc\u062f\u0627 \u06a9\u0631\u062f\u0646 \u062f\u0648\u0633\u062a\u200c\u0647\u0627",
                                            hasContactsPermission ? new app.home.ActionRunnable(home, 4) : new app.home.ActionRunnable(home, 5), true).onAction;
                                    // Only the onAction of the created card is used, and it runs
                                    // at once when it is non-null.
                                    if (cardAction != null) {
                                        cardAction.run();
                                    }
                                    break;
                                }
                            case "open_review":
                                home.openReview(card.decision.decision_id);
                                break;
                            case "request_notification_permission":
                                // POST_NOTIFICATIONS is a runtime permission from API 33. The
                                // prompt also needs buildHomeRequestParams to report the value
                                // "requestable".
                                if (Build.VERSION.SDK_INT >= 33
                                        && "requestable".equals(home.buildHomeRequestParams().get("notification_permission"))) {
                                    // The flag is written with apply, and the decision id and
                                    // accountKey are stored in cachedDeviceId and cachedPlan, all
                                    // before the permission prompt launches.
                                    home.requireContext().getSharedPreferences("home_native_capabilities_v1", 0).edit()
                                            .putBoolean("notification_requested", true).apply();
                                    home.cachedDeviceId = card.decision.decision_id;
                                    home.cachedPlan = card.accountKey;
                                    home.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                                    break;
                                }
                                // On older Android, or when the status is not "requestable", the
                                // decision is logged as "failed" and home reloads with true.
                                home.homeRepository.logHomeEvent(card.decision.decision_id, "failed", new app.otp.ReportListenerWrapper(home, 3, card));
                                home.loadHome(true);
                                break;
                            case "resume_practice":
                            case "resume_study":
                                {
                                    // Both resume actions open ExamActivity with the decision id.
                                    // Study adds mode "study" and its study session id. Practice
                                    // sends only practice_session_id, with no mode extra.
                                    Intent intent = new Intent(home.requireContext(), ExamActivity.class);
                                    intent.putExtra("home_decision_id", card.decision.decision_id);
                                    if ("resume_study".equals(action)) {
                                        intent.putExtra("mode", "study");
                                        intent.putExtra("study_session_id", homeCard.cta.target.study_session_id);
                                    } else {
                                        intent.putExtra("practice_session_id", homeCard.cta.target.practice_session_id);
                                    }
                                    home.startActivity(intent);
                                    break;
                                }
                            case "replan_study":
                                {
                                    // Replan always opens study mode with home_replan true. It
                                    // passes the study session id, the concept key as topic_key,
                                    // and the decision id.
                                    Intent intent = new Intent(home.requireContext(), ExamActivity.class);
                                    intent.putExtra("mode", "study");
                                    intent.putExtra("home_replan", true);
                                    intent.putExtra("study_session_id", homeCard.cta.target.study_session_id);
                                    intent.putExtra("topic_key", homeCard.cta.target.concept_key);
                                    intent.putExtra("home_decision_id", card.decision.decision_id);
                                    home.startActivity(intent);
                                    break;
                                }
                            default:
                                // Passes the original action, so when cta or its action is null,
                                // handleCardAction receives null, not the empty string used for
                                // the switch.
                                home.handleCardAction(action, homeCard.cta != null ? homeCard.cta.target : null);
                                break;
                        }
                    }
                    return;
                }
            case 11:
                ((HomeFragment) this.target).renderCard((HomeDecisionItem) this.arg2);
                return;
            case 12:
                ((HomeFragment) this.target).handleCardAction((String) this.arg2, (HomeBootstrapResponse.Target) extra);
                return;
            case 13:
                {
                    HomeFragment home = (HomeFragment) this.target;
                    View button = (FButton) this.arg2;
                    if (button.isEnabled()) {
                        HomeDecisionItem focusedCard = home.currentCard;
                        // Reference comparison: the click fires only if the button is enabled and
                        // extra is the very object that is the focused card.
                        if ((HomeDecisionItem) extra == focusedCard) {
                            button.performClick();
                        }
                    }
                    return;
                }
            case 14:
                // Posted once the survey shows: its opening is reported as the card's "acted"
                // event, and only the server's answer lets a rating be sent (status 3).
                ((HomeFragment) this.target).markSurveyActed((HomeDecisionItem) this.arg2, (InstallSignal) extra);
                return;
            case 15:
                {
                    SettingsFragment settings = (SettingsFragment) this.target;
                    // With a null binding nothing is touched, neither the toggle nor a toast.
                    if (settings.binding != null) {
                        ((CompoundButton) this.arg2).setEnabled(true);
                        if (!(Boolean) extra) {
                            android.widget.Toast.makeText(settings.requireContext(),
                                    "\u062a\u063a\u06cc\u06cc\u0631 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0630\u062e\u06cc\u0631\u0647 \u0646\u0634\u062f.",
                                    0).show();
                        }
                    }
                    return;
                }
            case 16:
                {
                    ArmLogger logger = (ArmLogger) this.target;
                    String armKey = (String) this.arg2;
                    ConfigSnapshot snapshot = (ConfigSnapshot) extra;
                    PersonalizationLog personalization = logger.personalization;
                    // The logger is fetched from a lazy provider. If it yields null, nothing is
                    // logged and no choice id is recorded.
                    EventLogger eventLogger = (EventLogger) ((LazyProvider) personalization.analyticsProvider).get();
                    if (eventLogger != null) {
                        JSONObject metadata = snapshot.personalizationMetadata;
                        // Both JSON objects must hold at least one key, and the arm key must have
                        // metadata with a non-empty choiceId. optString returns "" for a missing
                        // key, so a missing choiceId also stops here.
                        if (metadata.length() >= 1) {
                            JSONObject values = snapshot.values;
                            if (values.length() >= 1) {
                                JSONObject armMetadata = metadata.optJSONObject(armKey);
                                if (armMetadata != null) {
                                    String choiceId = armMetadata.optString("choiceId");
                                    if (!choiceId.isEmpty()) {
                                        Map loggedChoiceIds = (Map) personalization.loggedChoiceIds;
                                        // Each choice is logged only once per arm key.
                                        synchronized (loggedChoiceIds) {
                                            // Example: the first call for arm "a" with choice "c1"
                                            // stores it and logs. A repeat with "c1" returns here.
                                            // A later "c2" replaces the stored value and logs
                                            // again. Locking on the map makes the check and put
                                            // one step among callers.
                                            if (choiceId.equals(loggedChoiceIds.get(armKey))) {
                                                return;
                                            }
                                            loggedChoiceIds.put(armKey, choiceId);
                                        }
                                        // Events are built and sent after the lock is released.
                                        // arm_index falls back to -1 when absent, and missing
                                        // string fields become "".
                                        Bundle bundle = new Bundle();
                                        bundle.putString("arm_key", armKey);
                                        bundle.putString("arm_value", values.optString(armKey));
                                        bundle.putString("personalization_id", armMetadata.optString("personalizationId"));
                                        bundle.putInt("arm_index", armMetadata.optInt("armIndex", -1));
                                        bundle.putString("group", armMetadata.optString("group"));
                                        EventLoggerImpl eventLoggerImpl = (EventLoggerImpl) eventLogger;
                                        // Sends two events under origin "fp": first the assignment
                                        // with all fields, then "_fpc" carrying only the choice id
                                        // as "_fpid".
                                        eventLoggerImpl.logEvent("fp", "personalization_assignment", bundle);
                                        Bundle choiceBundle = new Bundle();
                                        choiceBundle.putString("_fpid", choiceId);
                                        eventLoggerImpl.logEvent("fp", "_fpc", choiceBundle);
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
            case 17:
                {
                    CrashController controller = ((CrashReporter) this.target).controller;
                    Thread thread = Thread.currentThread();
                    long currentTimeMillis = System.currentTimeMillis();
                    CrashHandler handler = controller.handler;
                    // Nothing is written while the handler reports that it is already handling an
                    // exception. A null handler does not block the write.
                    if (handler == null || !handler.isHandlingException.get()) {
                        // Integer division truncates to whole seconds, for example 12345678 ms
                        // gives 12345.
                        long timestampSeconds = currentTimeMillis / 1000L;
                        String sessionId = controller.getCurrentSessionId();
                        if (sessionId == null) {
                            Log.w("FirebaseCrashlytics",
                                    "Tried to write a non-fatal exception while no session was open.", null);
                        } else {
                            // extra is the key/value map attached to the event. The Throwable from
                            // arg2 is persisted with type "error" and the false flag, together
                            // with the thread running this action.
                            EventMetadata eventMetadata = new EventMetadata(sessionId, timestampSeconds, (Map) extra);
                            ReportingCoordinator coordinator = controller.reportingCoordinator;
                            String logMessage = "Persisting non-fatal event for session ".concat(sessionId);
                            // 2 is Log.VERBOSE, so the message is logged only when verbose logging
                            // is enabled for the tag.
                            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                                Log.v("FirebaseCrashlytics", logMessage, null);
                            }
                            coordinator.persistEvent((Throwable) this.arg2, thread, "error", eventMetadata, false);
                        }
                    }
                    return;
                }
            case 18:
                {
                    // Target, arg2 and extra are used as the loader, the callback and the
                    // executor.
                    androidx.emoji2.text.k_2 loader = (androidx.emoji2.text.k_2) this.target;
                    B1_2 callback = (B1_2) this.arg2;
                    ThreadPoolExecutor executor = (ThreadPoolExecutor) extra;
                    try {
                        androidx.emoji2.text.f_2 config = com.bumptech.glide.d_2.g(loader.a);
                        // A null config is turned into a RuntimeException, which the catch below
                        // handles like any other failure.
                        if (config == null) {
                            throw new RuntimeException("EmojiCompat font provider not available on this device.");
                        }
                        androidx.emoji2.text.o_2 metadataLoader = (androidx.emoji2.text.o_2) config.b;
                        synchronized (metadataLoader.d) {
                            metadataLoader.f = executor;
                        }
                        ((androidx.emoji2.text.h_2) config.b).a(new androidx.emoji2.text.j_2(callback, executor));
                    } catch (Throwable e) {
                        // Any Throwable from this branch is passed to the callback, and the
                        // executor from extra is then shut down.
                        callback.r(e);
                        executor.shutdown();
                    }
                    return;
                }
            case 19:
                {
                    List items;
                    // When the repository does not report the current user, the list from extra is
                    // replaced by an empty list.
                    if (((OfflineRepository) this.target).isCurrentUser()) {
                        items = (List) extra;
                    } else {
                        items = Collections.emptyList();
                    }
                    // arg2 wraps the activity in its target field.
                    OfflineReviewActivity activity = (OfflineReviewActivity) ((ControllerRef) this.arg2).target;
                    if (activity.binding != null) {
                        // The activity checks its own repository again and finishes instead of
                        // showing anything when it does not report the current user.
                        if (!activity.reviewRepository.isCurrentUser()) {
                            activity.finish();
                        } else {
                            activity.questions = items;
                            // A non-empty list shows question 0. A null or empty list hides the
                            // question layout (8 is GONE), shows the summary (0 is VISIBLE) and
                            // sets the header text.
                            if (items != null && !items.isEmpty()) {
                                activity.showQuestion(0);
                            } else {
                                ((RelativeLayout) activity.binding.questionLayout).setVisibility(8);
                                activity.binding.summaryView.setVisibility(0);
                                activity.headerText = "\u0641\u0639\u0644\u0627\u064b \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u062d\u0633\u0627\u0628 \u0633\u0624\u0627\u0644\u06cc \u0628\u0631\u0627\u06cc \u0645\u0631\u0648\u0631 \u0630\u062e\u06cc\u0631\u0647 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a. \u06cc\u06a9 \u062c\u0644\u0633\u0647\u0654 \u06cc\u0627\u062f\u06af\u06cc\u0631\u06cc \u0622\u0646\u0644\u0627\u06cc\u0646 \u0627\u0646\u062c\u0627\u0645 \u0628\u062f\u0647 \u062a\u0627 \u0633\u0624\u0627\u0644\u200c\u0647\u0627\u06cc \u067e\u0627\u0633\u062e\u200c\u062f\u0627\u062f\u0647\u200c\u0634\u062f\u0647 \u0627\u06cc\u0646\u062c\u0627 \u0630\u062e\u06cc\u0631\u0647 \u0634\u0648\u0646\u062f.";
                                activity.updateHeaderText();
                            }
                        }
                    }
                    return;
                }
            case 20:
                {
                    AvatarUploadHolder store = (AvatarUploadHolder) this.target;
                    // Picks the most recently saved valid recovery, optionally limited to one session.
                    StudyRecovery latest = null;
                    // latest stays null when the store is inactive or nothing matches. The result,
                    // null or not, is still posted through the store's handler together with the
                    // consumer from extra.
                    if (store.isActive()) {
                        for (Map.Entry entry : ((SharedPreferences) store.progressBar).getAll().entrySet()) {
                            // Only String values whose key starts with buildKey() are parsed. A
                            // RuntimeException while parsing skips just that entry.
                            if (((String) entry.getKey()).startsWith(store.buildKey()) && entry.getValue() instanceof String) {
                                try {
                                    StudyRecovery candidate = (StudyRecovery) ((JsonCodec) store.errorChip)
                                            .fromJson(StudyRecovery.class, (String) entry.getValue());
                                    if (candidate == null || !candidate.isValid()) {
                                        continue;
                                    }
                                    String sessionId = (String) this.arg2;
                                    // A null arg2 accepts every session; otherwise the candidate's
                                    // sessionId must equal it.
                                    if (sessionId != null && !sessionId.equals(candidate.sessionId)) {
                                        continue;
                                    }
                                    // The strict comparison keeps the first one met when savedAt
                                    // values are equal. Example: valid candidates saved at 100,
                                    // 250 and 180 yield the one at 250.
                                    if (latest != null && candidate.savedAt <= latest.savedAt) {
                                        continue;
                                    }
                                    latest = candidate;
                                } catch (RuntimeException e) {
                                }
                            }
                        }
                    }
                    ((Handler) store.materialRoot).post(new RecoveryResultTask(store, (Consumer) extra, latest));
                    return;
                }
            case 21:
                {
                    ClientInfo gate = (ClientInfo) this.target;
                    Context context = (Context) this.arg2;
                    // A reply for another learner or profile revision loads no snapshot and sends
                    // nothing.
                    if (gate.isReady(context)) {
                        // Continues only when a stored snapshot loads. It is cached in
                        // HomeHeaderStore.cachedSnapshot, written as JSON under key "snapshot",
                        // and announced with a HomeHeaderChanged event.
                        HomeHeaderSnapshot snapshot = HomeHeaderStore.loadSnapshot(context);
                        if (snapshot != null) {
                            ((Consumer) extra).accept(snapshot);
                            // expire runs after the consumer has been called, so the consumer
                            // receives the snapshot before this call changes it.
                            snapshot.expire(System.currentTimeMillis());
                            HomeHeaderStore.cachedSnapshot = snapshot;
                            context.getSharedPreferences("home_header_snapshot_v1", 0).edit()
                                    .putString("snapshot", HomeHeaderStore.codec.toJson(snapshot)).apply();
                            EventBus.getDefault().post(new HomeHeaderChanged());
                        }
                    }
                    return;
                }
            case 22:
                {
                    PluginErrorDetails details = (PluginErrorDetails) extra;
                    String message = (String) this.arg2;
                    // Reached through the fixed-opcode constructor, which stores these three
                    // values.
                    L0_2.a((L0_2) this.target, details, message);
                    return;
                }
            case 23:
                {
                    Context context = (Context) this.arg2;
                    AppMetricaLibraryAdapterConfig config = (AppMetricaLibraryAdapterConfig) extra;
                    // Passes target, the context from arg2 and the config from extra, in that
                    // order.
                    io.appmetrica.analytics.impl.b0_2.a((io.appmetrica.analytics.impl.b0_2) this.target, context, config);
                    return;
                }
            case 24:
                {
                    Context context = (Context) this.arg2;
                    AppMetricaConfig config = (AppMetricaConfig) extra;
                    ((u1_2) this.target).b(context, config);
                    return;
                }
            case 25:
                {
                    String url = (String) this.arg2;
                    WebView webView = (WebView) extra;
                    // Passes the attribution data from target, the url from arg2 and the WebView
                    // from extra.
                    ir.dorravo.attribution.d0.a_2.a((AttributionData) this.target, url, webView);
                    return;
                }
            default:
                {
                    Intent intent = (Intent) this.arg2;
                    TaskCompletionSource taskSource = (TaskCompletionSource) extra;
                    MessageIntentHandler handler = (MessageIntentHandler) this.target;
                    // The finally sets the task's result to null even when processIntent throws,
                    // so the task still completes. The exception then propagates out of run.
                    try {
                        handler.processIntent(intent);
                    } finally {
                        taskSource.setResult(null);
                    }
                    return;
                }
        }
    }

    /**
     * Parameter order is target, arg, extra, opcode, and arg is stored in arg2. The opcode must
     * match the types its case casts to; a mismatch only shows when run executes.
     */
    public ActionRunner(final Object target, final Object arg, final Object extra, final int opcode) {
        this.opcode = opcode;
        this.target = target;
        this.arg2 = arg;
        this.extra = extra;
    }
}
