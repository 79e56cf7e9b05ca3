/*
 * Bundles many unrelated deferred actions into one Runnable: each instance carries a target
 * object, an integer selector and a payload, and run() casts both to the types that selector
 * expects before doing one action. Instances share no state; each branch reads or changes only its
 * own target and payload, so a caller must pair every selector with matching types or run() throws
 * a ClassCastException. Some branches lock on their target (work listeners, lazy providers,
 * pending queues, the user-id reference), while others touch views and fragments, which Android
 * requires on the main thread.
 */
package app.dispatch

import androidx.room.EntityInsertionAdapter
import support.ModelProvider
import work.WorkId
import common.WorkLauncher
import app.competition.MatchObserver
import app.competition.MatchmakingFragment
import components.LazyProvider
import components.PendingQueue
import crash.FlagStore
import crash.ReportingCore
import app.delegate.TypedDelegate
import app.events.QueueWaitingEvent
import fonts.TypefaceTarget
import futures.CancelledState
import futures.SettableResult
import app.handlers.BootstrapCallback
import app.handlers.PlacementHolder
import app.handlers.SupportRequestCallback
import app.home.HomeFragment
import inject.LazyProvider as ValueProvider
import jobs.IndexedTask
import org.json.JSONObject
import listeners.StateListener
import app.match.CompetitionState
import app.match.MatchmakingViewModelFactory
import proto.MetricRecord
import proto.MetricRecordBuilder
import proto.AppState
import app.practice.PracticeRunnable
import app.practice.StudyFragment
import app.otp.ReferralCodeFragment
import results.ResultPayload
import results.ResultPresenter
import app.home2.HomeScenePlayer
import scheduling.TokenHolder
import com.fenlenor.android.data.MatchSocketDataSource
import strings.StringLimits
import tasks.FutureHolder
import java.util.concurrent.CompletableFuture
import threads.ThreadPriorityTask
import tracking.StateTracker
import work.ExecutionListener
import work.WorkProcessor
import work.RequestTracker
import androidx.work.impl.StartStopToken
import workrunner.ForegroundWorker
import com.google.firebase.perf.metrics.AppStartTrace
import com.fenlenor.android.data.AppDatabase
import com.fenlenor.android.data.AppDatabase_Impl
import com.fenlenor.android.data.CacheEntry
import com.fenlenor.android.data.TaggedHolder
import com.fenlenor.android.model.HomeBootstrapResponse
import com.fenlenor.android.model.PlacementResponse
import com.fenlenor.android.model.SupportModels
import com.fenlenor.android.util.AppUtils
import com.fenlenor.android.util.Telemetry
import com.fenlenor.android.view.activity.ExamBudgetActivity
import com.fenlenor.android.view.activity.PlacementActivity
import com.fenlenor.android.view.activity.SubscriptionActivity
import com.fenlenor.android.view.activity.SupportRequestActivity
import com.fenlenor.android.view.widget.HomeSceneStage
import android.content.Context
import android.graphics.Typeface
import android.os.Process
import android.os.StrictMode
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import io.appmetrica.analytics.billinginterface.internal.ProductInfo
import io.appmetrica.analytics.idsync.internal.model.RequestConfig
import io.appmetrica.analytics.billing.impl.j_2 as BillingReporter
import io.appmetrica.analytics.idsync.impl.p_2 as IdSyncController
import retrofit2.Call
import retrofit2.Callback
import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicMarkableReference
import io.sentry.ISpan
import io.sentry.Sentry
import io.sentry.SpanStatus

// One runnable type for many small deferred actions; taskId selects the action.
class TaskRunnable(
    @JvmField val target: Any?,
    @JvmField val taskId: Int,
    @JvmField val payload: Any?,
) : Runnable {
    /**
     * Any taskId with no matching branch, including negative or unlisted values, falls into the
     * else branch and is handled as a user-id update, so target must then be a ReportingCore.
     */
    override fun run() {

        when (taskId) {
            28 -> {
                val flagStore = target as FlagStore
                val key = payload as String
                // Writes false for the key in payload, using the key exactly as given.
                flagStore.setFlag(key, false)
            }
            0 -> {
                val holder = target as PerfPrefsHolder
                val context = payload as Context?
                if (holder.sharedPrefs == null && context != null) {
                    holder.sharedPrefs = context.getSharedPreferences("FirebasePerfSharedPrefs", 0)
                }
            }
            14 -> {
                val hub = target as WorkProcessor
                val workId = payload as WorkId
                // Iterating under hub.lock keeps the loop consistent with other code that changes
                // the listeners under the same lock; an unguarded change during the loop could
                // make the ArrayList iterator throw ConcurrentModificationException. Every
                // listener gets the same workId with false as the second argument.
                synchronized(hub.lock) {
                    val iterator = (hub.listeners as ArrayList<ExecutionListener>).iterator()
                    while (iterator.hasNext()) {
                        val listener = iterator.next()
                        listener.onExecuted(workId, false)
                    }
                }
            }
            27 -> {
                val syncer = target as io.appmetrica.analytics.idsync.impl.y_2
                val sync = payload as io.appmetrica.analytics.idsync.impl.p_2
                IdSyncController.a(syncer, sync)
            }
            11 -> {
                val fragment = target as StudyFragment
                val binding = fragment.binding
                // Does nothing when binding is null. Otherwise it stops the success animation and
                // hides the content (8 is View.GONE), and only then runs the follow-up practice
                // action.
                if (binding != null) {
                    binding.successAnimation.cancelAnimation()
                    binding.contentLayout.visibility = 8
                    (payload as PracticeRunnable).run()
                }
            }
            4 -> {
                val activity = target as SupportRequestActivity
                val callback = SupportRequestCallback(activity)
                val call = payload as Call<Any?>
                // Enqueues the call asynchronously, so this returns at once and the result arrives
                // in a SupportRequestCallback built around the activity. The unchecked casts only
                // change the generic types.
                call.enqueue(callback as Callback<Any?>)
            }
            5 -> {
                val activity = target as SupportRequestActivity
                val bootstrap = payload as SupportModels.Bootstrap
                activity.renderBootstrap(bootstrap)
            }
            3 -> {
                // The activity arrives wrapped in a TypedDelegate rather than directly as target.
                val activity = (target as TypedDelegate).target as SubscriptionActivity
                val msg = payload as String
                AppUtils.postMainToast(activity, msg)
                val plan = activity.plan
                // A message that is blank after trimming characters up to space, such as "  ", is
                // reported as failure_type unknown, and any other message as market_error.
                // plan_key is null when the activity has no plan. The retry is posted only after
                // the event is sent.
                Telemetry.reportEvent(
                    "billing_market_purchase_failed",
                    Telemetry.mapOf(
                        "provider", "zarinpal",
                        "plan_key", plan?.key,
                        "failure_type", if (msg.trim { it <= ' ' }.isEmpty()) "unknown" else "market_error",
                    ),
                )
                activity.postRetry()
            }
            9 -> {
                val fragment = (target as TaggedHolder).second as MatchmakingFragment
                // Both matchmaking branches take the fragment from the holder's second slot and
                // act only while its UI is active and its binding exists, so a result that comes
                // after the screen is gone is dropped. On failure the error is reported and a
                // fixed status message is shown.
                if (fragment.isUiActive() && fragment.binding != null) {
                    Telemetry.reportError("competition_matchmaking_failed", payload as Throwable)
                    (fragment.binding!!.statusText as TextView).setText("اتصال به سرور مسابقه برقرار نشد.")
                }
            }
            10 -> {
                val fragment = (target as TaggedHolder).second as MatchmakingFragment
                if (fragment.isUiActive() && fragment.binding != null) {
                    // wait_ms is the elapsed time since startTime; for example, a connection at
                    // 12500 ms after a start at 10000 ms reports 2500.
                    Telemetry.reportEvent(
                        "competition_socket_connected",
                        Telemetry.mapOf("wait_ms", SystemClock.elapsedRealtime() - fragment.startTime),
                    )
                    val holder = payload as MatchSocketDataSource
                    val factory = MatchmakingViewModelFactory(holder)
                    // Gets a CompetitionState from a ModelProvider keyed on the host activity and
                    // built with the socket source. The socket source then gets the view model
                    // back through extra.
                    val viewModel =
                        ModelProvider(fragment.requireActivity(), factory).get(
                            CompetitionState::class.java
                        )
                    fragment.viewModel = viewModel
                    holder.extra = viewModel
                    // Both observers are tied to the view lifecycle and attached before the
                    // waiting event is set, so the QueueWaitingEvent set next can reach observer 1
                    // while it is active.
                    viewModel.matchInfo.observe(fragment.viewLifecycleOwner, MatchObserver(fragment, 0))
                    fragment.viewModel!!.matchEvent.observe(fragment.viewLifecycleOwner, MatchObserver(fragment, 1))
                    val current = fragment.viewModel!!
                    current.matchEvent.setValue(QueueWaitingEvent())
                    val client = current.socketSource
                    // The queue join is sent with an empty JSON body only after the observers and
                    // the waiting state are in place.
                    client.socket.emit("competition:queue.join", JSONObject())
                }
            }
            12 -> {
                val presenter = target as ResultPresenter
                val result = payload as ResultPayload
                // Passes the payload's first and second values to the presenter.
                presenter.present(result.first, result.second)
            }
            16 -> {
                val fragment = target as HomeFragment
                fragment.openUrl((payload as HomeBootstrapResponse.ClientRelease).store_url)
            }
            22 -> {
                val callable = target as Callable<*>
                val holder = payload as FutureHolder
                val future = holder.future as CompletableFuture<Any?>
                // Runs the callable on the current thread and settles the future once: with its
                // value on success, or with the thrown Exception. An Error is not caught, so it
                // propagates and leaves the future unsettled.
                try {
                    val call = callable.call()
                    future.complete(call)
                } catch (e: Exception) {
                    future.completeExceptionally(e)
                }
            }
            17 -> {
                val holder = target as TokenHolder
                // Stops the work tied to this token, passing 3 as given for the second argument.
                val token = payload as StartStopToken
                (holder.launcher as WorkLauncher).stopWork(token, 3)
            }
            13 -> {
                val fragment = target as ReferralCodeFragment
                if (fragment.isBindingReady()) {
                    val editText = payload as EditText
                    // Shows the keyboard only if the binding is ready and the field still has
                    // focus when this runs, so a focus change in between cancels the request. A
                    // missing InputMethodManager is skipped.
                    if (editText.hasFocus()) {
                        val systemService =
                            fragment.requireContext()
                                .getSystemService("input_method") as InputMethodManager?
                        systemService?.showSoftInput(editText, 0)
                    }
                }
            }
            18 -> {
                val player = target as HomeScenePlayer
                val homeSceneStage = payload as HomeSceneStage?
                if (homeSceneStage === player.stage) {
                    player.wasShown = true
                    player.updateAnimationState()
                }
            }
            1 -> {
                val activity = target as ExamBudgetActivity
                val views = payload as Array<View?>
                // Uses only the first array element. For example, view left 400, view width 100
                // and scroller width 300 give a scroll target of 400 + 50 - 150 = 300.
                val view = views[0]
                val binding = activity.binding
                if (view != null && binding != null) {
                    // center the given view inside the horizontal scroller
                    binding.topicListScroll.smoothScrollTo(view.getLeft() + (view.width / 2) - (binding.topicListScroll.width / 2), 0)
                }
            }
            6 -> {
                val callback = target as BootstrapCallback
                val bootstrap = payload as SupportModels.Bootstrap
                val cacheEntry = CacheEntry()
                cacheEntry.version = bootstrap.version
                cacheEntry.payloadJson = callback.activity.gson.toJson(bootstrap)
                cacheEntry.fetchedAt = System.currentTimeMillis()
                // Expiry is at least one hour after fetchedAt, because a TTL below 3600 seconds is
                // raised to 3600 before conversion to milliseconds. A TTL of 600 gives fetchedAt +
                // 3,600,000; a TTL of 7200 gives fetchedAt + 7,200,000.
                cacheEntry.expiresAt = cacheEntry.fetchedAt + maxOf(
                    3600L, bootstrap.cache_ttl_seconds
                ) * 1000
                val dao =
                    AppDatabase.getInstance(callback.activity)
                        .supportConfigDao()
                // A child span wraps the insert only when Sentry has an active span on the current
                // scope.
                val span = Sentry.getSpan()
                var span2: ISpan? = null
                if (span != null) {
                    span2 = span.startChild("db.sql.room", "com.fenlenor.android.data.SupportConfigDao")
                }
                val appDatabaseImpl = dao.database as AppDatabase_Impl
                // Throws if called inside a suspending transaction, the same guard Room's
                // generated DAO code applies.
                appDatabaseImpl.assertNotSuspendingTransaction()
                appDatabaseImpl.beginTransaction()
                // endTransaction in finally commits only if setTransactionSuccessful was reached.
                // A failed insert therefore rolls back, the span still finishes, and its status is
                // set to OK only on success.
                try {
                    dao.insertionAdapter.insert(cacheEntry)
                    appDatabaseImpl.setTransactionSuccessful()
                    if (span2 != null) {
                        span2.setStatus(SpanStatus.OK)
                    }
                } finally {
                    appDatabaseImpl.endTransaction()
                    if (span2 != null) {
                        span2.finish()
                    }
                }
            }
            8 -> {
                val trace = target as AppStartTrace
                val builder = payload as MetricRecordBuilder
                val metric = builder.build() as MetricRecord
                val state = AppState.FOREGROUND_BACKGROUND
                trace.b.dispatch(builder, state)
            }
            21 -> {
                val task = target as ThreadPriorityTask
                // Sets the priority and, when present, the StrictMode policy on whichever thread
                // runs this, then runs the wrapped task under both. Neither setting is restored
                // afterwards, so the thread keeps them.
                Process.setThreadPriority(task.priority)
                val policy = task.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (payload as Runnable).run()
            }
            24 -> {
                val billing = target as io.appmetrica.analytics.billing.impl.j_2
                val info = payload as ProductInfo
                BillingReporter.a(billing, info)
            }
            25 -> {
                val runner = target as ForegroundWorker
                val result = payload as SettableResult
                // Forwards the worker's foreground-info future into result, unless the runner's
                // future already holds a cancelled state. In that case result is cancelled with
                // interruption allowed.
                if (runner.future.value !is CancelledState) {
                    result.setFuture(runner.worker.getForegroundInfoAsync())
                } else {
                    result.cancel(true)
                }
            }
            2 -> {
                val activity = (target as PlacementHolder).activity
                val data = payload as PlacementResponse.Data
                val step = data.step
                // Shows the step carried in the placement data on the holder's activity.
                PlacementActivity.showStep(activity, step)
            }
            23 -> {
                val listeners = target as List<*>
                val tracker = payload as StateTracker
                val iterator = (listeners as Iterable<StateListener>).iterator()
                while (iterator.hasNext()) {
                    // currentState is read again for each listener, so a change during the loop
                    // can give different listeners different states.
                    iterator.next().onStateChanged(tracker.currentState)
                }
            }
            19 -> {
                val provider = target as LazyProvider
                val delegate = payload as ValueProvider
                // The provider accepts a delegate only once: its delegate must still be SENTINEL,
                // and any later call throws.
                if (provider.delegate !== LazyProvider.SENTINEL) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Takes the pending handler and installs the delegate together under the
                // provider's lock, then calls the handler outside the lock so handler code runs
                // without holding it.
                val handler =
                    synchronized(provider) {
                        val current = provider.handler
                        provider.handler = null
                        provider.delegate = delegate
                        current
                    }
                handler!!.handle(delegate)
            }
            20 -> {
                val queue = target as PendingQueue
                val provider = payload as ValueProvider
                synchronized(queue) {
                    // Until values exists, providers wait in pendingProviders. After that, the
                    // provider's value is fetched at once and stored. Both paths run under the
                    // queue's lock, so a provider cannot slip between the null check and the add.
                    if (queue.values == null) {
                        queue.pendingProviders.add(provider)
                    } else {
                        queue.values!!.add(provider.get())
                    }
                }
            }
            7 -> {
                val typefaceTarget = target as TypefaceTarget
                val typeface = payload as Typeface
                // Applies the loaded typeface to its target.
                typefaceTarget.applyTypeface(typeface)
            }
            15 -> {
                val tracker = target as RequestTracker
                val result = payload as SettableResult
                val state = tracker.resultFuture.value
                // Passes on cancellation only: result is cancelled when the tracker's future is
                // cancelled, and any other state leaves result untouched.
                if (state is CancelledState) {
                    result.cancel(true)
                }
            }
            26 -> {
                val sync = target as io.appmetrica.analytics.idsync.impl.p_2
                val config = payload as RequestConfig
                IdSyncController.a(sync, config)
            }
            else -> {
                // store the truncated user id and persist it only when it changed
                val core = target as ReportingCore
                val newUserId = payload as String?
                val metadata = core.controller.userMetadata
                // Passes 1024 as the length limit. A null result is handled by the comparison
                // below.
                val sanitized = StringLimits.truncate(1024, newUserId)
                val reference = metadata.userId as AtomicMarkableReference<String?>
                // The compare and set happen under the reference's monitor, so two concurrent
                // updates cannot both see the old value. An equal value, or null against null,
                // returns from run() without marking or persisting anything.
                synchronized(reference) {
                    val current = (metadata.userId as AtomicMarkableReference<String?>).reference
                    val unchanged = if (sanitized == null) current == null else sanitized == current
                    if (unchanged) {
                        return
                    }
                    (metadata.userId as AtomicMarkableReference<String?>).set(sanitized, true)
                }
                // The disk write is submitted only after the lock is released, as IndexedTask 15
                // on the disk worker with the metadata.
                metadata.workers.diskWorker.submit(IndexedTask(15, metadata))
            }
        }
    }
}
