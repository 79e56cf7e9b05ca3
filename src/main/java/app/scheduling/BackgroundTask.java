/*
 * Runs one of eleven background jobs chosen by taskType, with the four Object fields holding that
 * job's inputs and cast back to concrete types inside run. The general constructor accepts any
 * tag, while the two typed constructors fix tag 2 for the session metadata and rollout write and
 * tag 1 for the profile suggestion merge. The fields are final and run only reads them, so a task
 * can be built on one thread and executed on whichever executor or handler it is posted to. The
 * branches cover WorkManager rescheduling, Room caching of answered questions, a widget refresh
 * over Retrofit, Sentry screenshot and first-draw hooks, and handing an event to a transport
 * backend.
 */
package app.scheduling;

import androidx.work.impl.Scheduler;

import app.home.ProfileFragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;

import androidx.work.impl.WorkDatabase;

import api.ApiService;

import app.handlers.ActionCallback;

import com.fenlenor.android.data.AppDatabase_Impl;
import com.fenlenor.android.data.CachedQuestionDao_Impl;
import com.fenlenor.android.data.CachedQuestionEntity;
import com.fenlenor.android.data.OfflineRepository;
import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.ContactDiscoveryData;
import com.fenlenor.android.model.Diagnosis;
import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.model.LearningPathModels;
import com.fenlenor.android.model.PracticeModels;
import com.fenlenor.android.model.ProfileMeResponse;
import com.fenlenor.android.model.SuggestionItem;
import com.fenlenor.android.util.LabelCatalog;
import com.fenlenor.android.widget.CancellableCallState;
import com.fenlenor.android.widget.EventQueueManager;
import com.fenlenor.android.widget.StreakWidgetProvider;
import com.fenlenor.android.widget.WidgetCopyManager;
import com.fenlenor.android.widget.WidgetRefreshService;
import com.fenlenor.android.widget.WidgetStore;

import io.appmetrica.analytics.impl.F0_2;
import io.appmetrica.analytics.impl.L0_2;
import io.appmetrica.analytics.plugins.PluginErrorDetails;
import io.sentry.ILogger;
import io.sentry.SentryOptions;
import io.sentry.Sentry;
import io.sentry.SpanStatus;
import android.util.Log;
import io.sentry.android.core.BuildInfoProvider;
import io.sentry.android.core.l0_2;
import io.sentry.f0_2;
import io.sentry.SentryLevel;
import io.sentry.ISpan;
import io.sentry.p1_2;
import io.sentry.q1;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.logging.Logger;

import app.network.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements Runnable so one object carries a whole job and its inputs to whatever thread runs it,
 * with no mutable state of its own.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run: 0 to 9 each have a case, and any other value falls to the default
     * branch, so an unknown tag runs the transport scheduling code instead of failing.
     */
    public final int taskType;
    /**
     * What receiver, items, detail and extra hold depends on taskType, and each branch casts them
     * back, so a tag paired with the wrong payload ends in a ClassCastException when run executes.
     */
    public final Object receiver;
    public final Object items;
    public final Object detail;
    public final Object extra;

    /**
     * Mind the order: the first argument goes to items and the second to receiver, so a case 4
     * task is built as (service, callState, scopeHash, jobParameters, 4).
     */
    public BackgroundTask(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.taskType = i;
        this.items = obj;
        this.receiver = obj2;
        this.detail = obj3;
        this.extra = obj4;
    }

    /**
     * Fixes taskType 2: metadata becomes receiver, str is the session id used in detail, map goes
     * to extra and list to items.
     */
    public BackgroundTask(c4.c_2 metadata, String str, Map map, List list) {
        this.taskType = 2;
        this.receiver = metadata;
        this.detail = str;
        this.extra = map;
        this.items = list;
    }

    /**
     * Fixes taskType 1: th is a failure paired with the candidate list, and when th is non-null
     * run ignores arrayList and shows only the suggestions in list.
     */
    public BackgroundTask(ProfileFragment profileFragment, List list, Throwable th, ArrayList arrayList) {
        this.taskType = 1;
        this.receiver = profileFragment;
        this.items = list;
        this.detail = th;
        this.extra = arrayList;
    }

    @Override
    public final void run() {
        // Shared locals: arrayList stays null unless case 1 accepts the candidates, and
        // bufferedWriter stays null until case 2 opens the file, which lets its finally run even
        // if opening failed.
        ArrayList arrayList = null;
        BufferedWriter bufferedWriter = null;
        ISpan trimSpan = null;
        switch (this.taskType) {
            case 0:
                List list = (List) this.items;
                // Cancels the receiver's work spec id on every scheduler before WorkManager's
                // Schedulers hands out eligible work again over the same list, so the id is
                // dropped everywhere before rescheduling starts.
                for (Scheduler workScheduler : (List<Scheduler>) list) {
                    workScheduler.cancel(((androidx.work.impl.model.WorkGenerationalId) this.receiver).getWorkSpecId());
                }
                androidx.work.impl.Schedulers.schedule((androidx.work.Configuration) this.detail, (WorkDatabase) this.extra, list);
                break;
            case 1:
                ProfileFragment profileFragment = (ProfileFragment) this.receiver;
                profileFragment.getClass();
                // A non-null Throwable in detail leaves arrayList null, so the candidate loop is
                // skipped and only the suggestions in items are shown.
                if (((Throwable) this.detail) == null) {
                    arrayList = (ArrayList) this.extra;
                }
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                if (arrayList != null) {
                    for (ContactDiscoveryData.Candidate candidate : (ArrayList<ContactDiscoveryData.Candidate>) arrayList) {
                        // Skips null candidates, candidates without a user id and users already
                        // followed.
                        if (candidate != null && candidate.user_id != null && !candidate.is_following) {
                            SuggestionItem suggestionItem = new SuggestionItem();
                            suggestionItem.user_id = candidate.user_id;
                            String str = candidate.contact_name;
                            // Uses the contact name unless it is null or blank; with contact_name
                            // "  " and display_name "B" the shown name is "B".
                            String str2 = (str == null || str.trim().isEmpty()) ? candidate.display_name : candidate.contact_name;
                            suggestionItem.display_name = str2;
                            suggestionItem.avatar_url = candidate.avatar_url;
                            suggestionItem.reason = "از مخاطبان شما";
                            String str3 = candidate.display_name;
                            // The prefixed label repeats the display name only when it differs
                            // from the shown name: contact "A" with display "B" gets the prefix
                            // plus "B", while a blank contact name or a null display name gives
                            // the other fixed label.
                            suggestionItem.secondary_reason = (str3 != null && !str3.equals(str2)) ? "نام در ریاما: " + candidate.display_name : "در ریاما عضو است";
                            suggestionItem.can_open_profile = true;
                            suggestionItem.signals = Collections.singletonList("contact_match");
                            // Keyed by user_id in a LinkedHashMap, so a later candidate with the
                            // same id replaces the earlier one but keeps its original position.
                            linkedHashMap.put(suggestionItem.user_id, suggestionItem);
                        }
                    }
                }
                // Contact matches come first; other suggestions only fill in users not yet listed
                for (SuggestionItem suggestionItem2 : (List<SuggestionItem>) this.items) {
                    // items must be a non-null list; null entries, entries without user_id and
                    // users already followed are skipped here too.
                    if (suggestionItem2 != null && suggestionItem2.user_id != null && !suggestionItem2.is_following) {
                        linkedHashMap.putIfAbsent(suggestionItem2.user_id, suggestionItem2);
                    }
                }
                // Copies the map values, in insertion order, into a new ArrayList before handing
                // them to showSuggestions.
                profileFragment.showSuggestions(new ArrayList(linkedHashMap.values()));
                break;
            case 2:
                c4.c_2 metadata = (c4.c_2) this.receiver;
                // Three independent writes keyed by the session id in detail, each skipped when
                // its input is absent: a null reference in g_2, an empty map, or an empty list.
                String str4 = (String) ((AtomicMarkableReference) metadata.g_2).getReference();
                String str5 = (String) this.detail;
                Y3.h_2 store = (Y3.h_2) metadata.b;
                if (str4 != null) {
                    // Reads the reference from g_2 again rather than reusing str4, so the value
                    // passed is whatever g_2 holds at this moment.
                    store.i(str5, (String) ((AtomicMarkableReference) metadata.g_2).getReference());
                }
                Map map = (Map) this.extra;
                if (!map.isEmpty()) {
                    store.h(str5, map, false);
                }
                List list2 = (List) this.items;
                if (!list2.isEmpty()) {
                    File d5 = store.a_4.d(str5, "rollouts-state");
                    if (list2.isEmpty()) {
                        Y3.h_2.g(d5, "Rollout state is empty for session: " + str5);
                    } else {
                        try {
                            // Serializes before the stream is opened, so a serialization failure
                            // never creates the stream; the catch logs under the
                            // FirebaseCrashlytics tag and passes the file to Y3.h_2.f.
                            String e5 = Y3.h_2.e(list2);
                            // The plain FileOutputStream is wrapped through Sentry's
                            // SentryFileOutputStream factory, so the write is recorded as an
                            // instrumented file operation.
                            FileOutputStream fileOutputStream = io.sentry.instrumentation.file.SentryFileOutputStream.Factory.create(new FileOutputStream(d5), d5);
                            Charset charset = Y3.h_2.b;
                            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, charset);
                            bufferedWriter = new BufferedWriter(outputStreamWriter);
                            bufferedWriter.write(e5);
                            bufferedWriter.flush();
                        } catch (Exception e) {
                            Log.e("FirebaseCrashlytics", "Error serializing rollouts state.", e);
                            Y3.h_2.f(d5);
                        } finally {
                            // Runs after both success and failure; bufferedWriter is still null
                            // here if anything before its creation threw.
                            W3.g.b(bufferedWriter, "Failed to close rollouts state file.");
                        }
                    }
                }
                break;
            case 3:
                OfflineRepository offlineRepository = (OfflineRepository) this.items;
                // Caches the answered question only when isCurrentUser() is true; otherwise
                // nothing is written and the case ends.
                if (offlineRepository.isCurrentUser()) {
                    CachedQuestionEntity cachedQuestionEntity = new CachedQuestionEntity();
                    PracticeModels.Question question = (PracticeModels.Question) this.receiver;
                    cachedQuestionEntity.questionId = question.question_id;
                    cachedQuestionEntity.stem = question.stem;
                    // Options and the diagnosis are stored as JSON text through the repository's
                    // Gson, and a missing diagnosis is stored as null rather than as a JSON
                    // string.
                    cachedQuestionEntity.optionsJson = offlineRepository.gson.toJson(question.options);
                    cachedQuestionEntity.subjectKey = question.subject_key;
                    cachedQuestionEntity.conceptKey = question.topic_key;
                    PracticeModels.AnswerDetail answerDetail = (PracticeModels.AnswerDetail) this.detail;
                    cachedQuestionEntity.correctKey = answerDetail.correct_option_key;
                    // extra carries the user's pick, stored as myLastPick next to correctKey and
                    // wasCorrect from the answer detail.
                    cachedQuestionEntity.myLastPick = (String) this.extra;
                    cachedQuestionEntity.wasCorrect = answerDetail.is_correct;
                    cachedQuestionEntity.explanation = answerDetail.explanation;
                    Diagnosis diagnosis = answerDetail.diagnosis;
                    cachedQuestionEntity.diagnosisJson = diagnosis != null ? offlineRepository.gson.toJson(diagnosis) : null;
                    // answeredAt is wall-clock milliseconds at the moment this task runs, not when
                    // the answer was submitted.
                    cachedQuestionEntity.answeredAt = System.currentTimeMillis();
                    CachedQuestionDao_Impl dao = offlineRepository.dao;
                    // Insert inside a transaction, traced as a child of the current span if there is one
                    ISpan insertParent = Sentry.getSpan();
                    ISpan insertSpan;
                    if (insertParent != null) {
                        insertSpan = insertParent.startChild("db.sql.room", "com.fenlenor.android.data.CachedQuestionDao");
                    } else {
                        insertSpan = null;
                    }
                    androidx.room.RoomDatabase database = dao.database;
                    // The insert and the prune each run in their own transaction, so a failure in
                    // the prune leaves the already committed insert in place.
                    database.assertNotSuspendingTransaction();
                    database.beginTransaction();
                    try {
                        dao.insertionAdapter.insert(cachedQuestionEntity);
                        // If insert throws, setTransactionSuccessful is never reached, so
                        // endTransaction in the finally rolls back and the span finishes without
                        // an OK status.
                        database.setTransactionSuccessful();
                        if (insertSpan != null) {
                            insertSpan.setStatus(SpanStatus.OK);
                        }
                    } finally {
                        database.endTransaction();
                        if (insertSpan != null) {
                            insertSpan.finish();
                        }
                    }
                    // Prune statement, bound with the limit 300
                    ISpan pruneParent = Sentry.getSpan();
                    if (pruneParent != null) {
                        trimSpan = pruneParent.startChild("db.sql.room", "com.fenlenor.android.data.CachedQuestionDao");
                    }
                    database.assertNotSuspendingTransaction();
                    androidx.room.SharedSQLiteStatement statement = dao.pruneStatement;
                    // The statement is acquired and bound before the transaction and released in
                    // the finally, so it goes back to Room for reuse even when executeUpdateDelete
                    // throws.
                    androidx.sqlite.db.SupportSQLiteStatement boundStatement = statement.acquire();
                    boundStatement.bindLong(1, 300);
                    database.beginTransaction();
                    try {
                        boundStatement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        if (trimSpan != null) {
                            trimSpan.setStatus(SpanStatus.OK);
                        }
                    } finally {
                        database.endTransaction();
                        if (trimSpan != null) {
                            trimSpan.finish();
                        }
                        statement.release(boundStatement);
                    }
                    break;
                }
                break;
            case 4:
                WidgetRefreshService widgetRefreshService = (WidgetRefreshService) this.items;
                // Runs the home bootstrap, learning path and profile calls in order, storing each
                // one in cancellableCallState.call before executing it, so the state always refers
                // to the latest call.
                CancellableCallState cancellableCallState = (CancellableCallState) this.receiver;
                String str7 = (String) this.detail;
                JobParameters jobParameters = (JobParameters) this.extra;
                int i = WidgetRefreshService.BASE_JOB_ID;
                widgetRefreshService.getClass();
                try {
                    String[] tracks = LabelCatalog.TRACKS;
                    ApiService apiService = (ApiService) RetrofitProvider.getRetrofit(widgetRefreshService).create(ApiService.class);
                    Call<HomeBootstrapResponse> homeBootstrap = apiService.getHomeBootstrap("website", 10069, WidgetRefreshService.buildPayload(widgetRefreshService));
                    cancellableCallState.call = homeBootstrap;
                    Response<HomeBootstrapResponse> execute = homeBootstrap.execute();
                    // The response counts only if the task was not cancelled, the scope hash
                    // passed in detail still equals the current WidgetStore.hashScope, and the
                    // HTTP call succeeded; otherwise it is dropped.
                    if (!cancellableCallState.cancelled && str7.equals(WidgetStore.hashScope(widgetRefreshService)) && execute.isSuccessful()) {
                        HomeBootstrapResponse body = execute.body();
                        if (body != null && body.success && body.data != null) {
                            LearningPathModels.Readiness readiness = null;
                            try {
                                Call<ApiResponse<LearningPathModels.Path>> learningPath = apiService.getLearningPath();
                                cancellableCallState.call = learningPath;
                                Response<ApiResponse<LearningPathModels.Path>> execute2 = learningPath.execute();
                                if (execute2.isSuccessful() && execute2.body() != null && execute2.body().isSuccessful() && execute2.body().data != null) {
                                    readiness = execute2.body().data.readiness;
                                }
                            } catch (IOException e8) {
                                // readiness is optional; the widget is refreshed without it
                            }
                            // saveHome must return true before the widgets redraw and the expiry
                            // alarm is set, and the profile fetch happens only on this path.
                            if (!cancellableCallState.cancelled && WidgetStore.saveHome(widgetRefreshService, str7, execute.body().data, readiness)) {
                                StreakWidgetProvider.refreshAllWidgets(widgetRefreshService);
                                // The alarm fires after computeRefreshDelay milliseconds on the
                                // elapsed-realtime clock and broadcasts the EXPIRE action to
                                // StreakWidgetProvider; reusing the same request code and intent
                                // makes a new alarm replace any earlier one.
                                long c7 = WidgetRefreshService.computeRefreshDelay(execute.body().data, readiness);
                                ((AlarmManager) widgetRefreshService.getSystemService("alarm")).set(3, SystemClock.elapsedRealtime() + c7, PendingIntent.getBroadcast(widgetRefreshService, 5068546, new Intent(widgetRefreshService, (Class<?>) StreakWidgetProvider.class).setAction("com.fenlenor.android.widget.EXPIRE"), 201326592));
                                try {
                                    Call<ProfileMeResponse> profileMe = apiService.getProfileMe();
                                    cancellableCallState.call = profileMe;
                                    // Cancellation and scope are checked before the profile call
                                    // executes, and cancellation again before today's study data
                                    // is saved.
                                    if (!cancellableCallState.cancelled && str7.equals(WidgetStore.hashScope(widgetRefreshService))) {
                                        Response<ProfileMeResponse> execute3 = profileMe.execute();
                                        if (!cancellableCallState.cancelled && execute3.isSuccessful() && execute3.body() != null && execute3.body().success) {
                                            WidgetStore.saveStudiedToday(widgetRefreshService, str7, execute3.body().data);
                                        }
                                    }
                                } catch (IOException e8) {
                                    // the profile refresh is best effort
                                }
                            }
                            // Runs whenever the bootstrap body was successful, even if saveHome
                            // returned false: fetches the copy payload, flushes queued events
                            // unless cancelled, and redraws the widgets a second time only when
                            // fetchPayload reports true.
                            if (!cancellableCallState.cancelled && str7.equals(WidgetStore.hashScope(widgetRefreshService))) {
                                boolean fetchPayload = WidgetCopyManager.fetchPayload(widgetRefreshService, apiService, System.currentTimeMillis());
                                if (!cancellableCallState.cancelled) {
                                    EventQueueManager.flush(widgetRefreshService, apiService);
                                }
                                if (!cancellableCallState.cancelled && fetchPayload) {
                                    StreakWidgetProvider.refreshAllWidgets(widgetRefreshService);
                                }
                            }
                        }
                    }
                } catch (Exception e9) {
                    // Swallows the error and repeats the normal cleanup: jobFinished is called
                    // with false only when not cancelled, and currentTask is cleared only if it
                    // still refers to this state, so a newer task set in the meantime is kept.
                    cancellableCallState.call = null;
                    if (!cancellableCallState.cancelled) {
                        widgetRefreshService.jobFinished(jobParameters, false);
                    }
                    if (widgetRefreshService.currentTask != cancellableCallState) {
                        break;
                    } else {
                        widgetRefreshService.currentTask = null;
                        break;
                    }
                } catch (Throwable th2) {
                    // Throwables that are not Exceptions get the same cleanup but are rethrown
                    // afterwards.
                    cancellableCallState.call = null;
                    if (!cancellableCallState.cancelled) {
                        widgetRefreshService.jobFinished(jobParameters, false);
                    }
                    if (widgetRefreshService.currentTask == cancellableCallState) {
                        widgetRefreshService.currentTask = null;
                    }
                    throw th2;
                }
                // Normal completion runs the same three cleanup steps as the catch blocks.
                cancellableCallState.call = null;
                if (!cancellableCallState.cancelled) {
                    widgetRefreshService.jobFinished(jobParameters, false);
                }
                if (widgetRefreshService.currentTask != cancellableCallState) {
                    break;
                } else {
                    widgetRefreshService.currentTask = null;
                    break;
                }
            case 5:
                // Cases 5 and 6 only forward items, receiver, detail and extra, in that order, to
                // a static a on the items type.
                F0_2.a((F0_2) this.items, (String) this.receiver, (String) this.detail, (String) this.extra);
                break;
            case 6:
                L0_2.a((L0_2) this.items, (String) this.receiver, (String) this.detail, (PluginErrorDetails) this.extra);
                break;
            case 7:
                // Does nothing once flag l on items reads true; otherwise it builds a q1 from
                // source's fields and the options and passes it to the receiver's k.
                if (!((l0_2) this.items).l.get()) {
                    p1_2 source = (p1_2) this.detail;
                    SentryOptions options = (SentryOptions) this.extra;
                    io.sentry.protocol.SentryId primaryId = source.a;
                    io.sentry.protocol.SentryId secondaryId = source.b;
                    File file = source.d;
                    ConcurrentHashMap concurrentHashMap = source.c;
                    Double numericValue = source.e;
                    String label = source.f;
                    q1 chunk = new q1(primaryId, secondaryId, file, concurrentHashMap, numericValue, label, options);
                    // g is not among the constructor arguments, so it is copied into k after
                    // construction.
                    chunk.k = source.g;
                    ((f0_2) this.receiver).k(chunk);
                    break;
                }
                break;
            case 8:
                Window window = (Window) this.items;
                // peekDecorView returns null until the window's decor view exists, and in that
                // case neither the window callback nor the first-draw listener is installed.
                View peekDecorView = window.peekDecorView();
                if (peekDecorView != null) {
                    window.setCallback((Window.Callback) this.receiver);
                    io.sentry.android.core.internal.util.FirstDrawDoneListener.registerForNextDraw(peekDecorView, (Runnable) this.detail, (BuildInfoProvider) this.extra);
                    break;
                }
                break;
            case 9:
                View view = (View) this.items;
                Canvas canvas = (Canvas) this.receiver;
                ILogger iLogger = (ILogger) this.detail;
                CountDownLatch countDownLatch = (CountDownLatch) this.extra;
                try {
                    // Draw failures are caught and logged at ERROR, after which control reaches
                    // the countDown below, just as on success, so the waiting thread is released.
                    view.draw(canvas);
                } catch (Throwable th3) {
                    try {
                        iLogger.log(SentryLevel.ERROR, "Taking screenshot failed (view.draw).", th3);
                    } catch (Throwable th4) {
                        // the waiting thread is released even when logging fails
                        countDownLatch.countDown();
                        throw th4;
                    }
                }
                countDownLatch.countDown();
                break;
            default:
                // Resolves a backend by request.a through scheduler.c; a missing backend is
                // reported to the callback as an IllegalArgumentException, so a name x gives
                // "Transport backend 'x' is not registered".
                i2.j_2 request = (i2.j_2) this.receiver;
                f2.g callback = (f2.g) this.detail;
                i2.i_2 event = (i2.i_2) this.extra;
                n2.a_2 scheduler = (n2.a_2) this.items;
                scheduler.getClass();
                Logger logger = n2.a_2.f;
                try {
                    j2.g backend = scheduler.c.a(request.a);
                    if (backend == null) {
                        String format = String.format("Transport backend '%s' is not registered", request.a);
                        logger.warning(format);
                        callback.c(new IllegalArgumentException(format));
                        break;
                    } else {
                        // The ActionCallback is built with the event returned by the backend's a,
                        // not with the original event.
                        i2.i_2 decorated = ((g2.d_2) backend).a(event);
                        q2.c_2 queueHandle = scheduler.e;
                        ActionCallback actionCallback = new ActionCallback(scheduler, request, decorated, 12);
                        ((p2.h_2) queueHandle).U(actionCallback);
                        // The callback receives null as soon as U returns, whether or not the
                        // queued action has run by then.
                        callback.c(null);
                        break;
                    }
                } catch (Exception e10) {
                    // Any Exception in the lookup, decoration or enqueue is logged with its
                    // message and handed to the callback.
                    Logger logger2 = n2.a_2.f;
                    StringBuilder sb = new StringBuilder("Error scheduling event ");
                    sb.append(e10.getMessage());
                    logger2.warning(sb.toString());
                    callback.c(e10);
                    break;
                }
        }
    }
}
