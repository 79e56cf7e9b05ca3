/*
 * Routes many unrelated callback interfaces through one object: each secondary constructor picks
 * an integer kind and stores the object the callbacks act on in target. Most methods ignore kind
 * and simply cast target to the type they need, so an instance should only receive the callbacks
 * that match the target it was built with; a mismatched pairing fails with ClassCastException. The
 * Retrofit onResponse and onFailure pair is the exception: there kind 2 drives the weekly report
 * activity and every other kind drives the settings fragment. The companion builds Sentry
 * exception records and consent-state dispatchers.
 */
package app.dispatch3

import accessibility.AccessibilityAction
import app.otp.ReportListenerWrapper

import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.ContentInfo
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.I_2
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.Fragment
import android.widget.Toast
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.WorkDatabase

import app.analytics.ConsentCodes
import app.analytics.ConsentState
import app.analytics.HostOptions
import app.analytics.MeasurementHost
import app.analytics.MeasurementService
import app.analytics.NetworkResultListener
import app.bridge.BridgeClient
import app.home.SettingsFragment

import io.sentry.FeedbackScope

import com.google.android.gms.internal.measurement.B1_2
import com.google.android.gms.tasks.Task
import com.google.android.material.behavior.SwipeDirection
import com.google.android.material.behavior.SwipeDismissBehavior
import com.fenlenor.android.data.DialogBuilder
import com.fenlenor.android.model.ApiResponse
import com.fenlenor.android.model.WeeklyReport
import com.fenlenor.android.util.Telemetry
import com.fenlenor.android.view.activity.WeeklyReportActivity

import config.AppSettings

import crash.CrashController
import crash.ReportSender

import dialog.DialogListener
import dialog.MoroDialogFragment

import app.settings.SettingsAction

import inflation.CustomInflater

import inject.ValueSource

import io.sentry.Hint
import io.sentry.H1_2
import io.sentry.U0_2
import io.sentry.W_2
import io.sentry.android.core.N_2
import io.sentry.android.core.O_2
import io.sentry.android.core.U_2
import io.sentry.SentryLevel
import io.sentry.protocol.C_2
import io.sentry.protocol.k_2
import io.sentry.protocol.o_2
import io.sentry.protocol.v_2
import io.sentry.protocol.SentryId

import items.ItemState

import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicInteger

import com.bumptech.glide.load.Option

import listeners.RegistryListener

import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.GlideUrl

import okhttp3.Call
import okhttp3.Response
import okhttp3.ResponseBody

import pool.PooledKey

import registry.ListenerRegistry

import app.api.callback.HomeRepository

import retrofit2.Callback

import retry.ReconnectCallback

import socket.SocketError
import retry.ReconnectManager as SocketManager
import socket.ReconnectTask

import app.requests.RequestCallback
import support.MenuItemHolder

import com.google.android.gms.tasks.Tasks

import com.google.android.gms.tasks.SuccessContinuation
import java.io.InputStream

import app.toast.MessageToaster

import viewcompat.ContentPayload
import viewcompat.ContentPayloadBuilder

import android.view.LayoutInflater

/**
 * Multi-purpose callback whose behaviour is selected by [kind]; [target] holds the object it acts on.
 */
class TaskDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : ModelLoaderFactory<GlideUrl, InputStream>, Callback<ApiResponse<WeeklyReport>>, Option.CacheKeyUpdater<Long>, DialogListener, AccessibilityAction,
    ContentPayloadBuilder, ValueSource, SuccessContinuation<Any?, Void>, NetworkResultListener, LayoutInflater.Factory2, ActivityResultCallback<ActivityResult>, okhttp3.Callback,
    W_2 {

    /**
     * Kind 18 keeps the host as target, which isLoggable later casts back to MeasurementHost.
     */
    constructor(host: MeasurementHost, options: HostOptions?) : this(18, host)

    /**
     * Kind 11 stores the loader as target, and registers a RegistryListener wrapping this instance
     * with the registry during construction, so the dispatcher is hooked up as soon as it exists.
     */
    constructor(registry: ListenerRegistry, loader: io.sentry.internal.debugmeta.c_2) : this(11, loader) {
        registry.register(RegistryListener(this))
    }

    /**
     * Kind 14 keeps the WorkDatabase as target.
     */
    constructor(workDatabase: WorkDatabase) : this(14, workDatabase)

    /**
     * Chooses the target from the kind alone. Each choice matches a method that casts target back:
     * kind 1's ModelCache feeds build(registry), kind 4's 8-byte buffer holds exactly one Long for
     * update, and kind 6's deque is the pool used by recycle. Any kind not listed gets an empty
     * HashSet.
     */
    constructor(kind: Int) : this(kind, when (kind) {
        1 -> ModelCache<GlideUrl, GlideUrl>(11)
        4 -> ByteBuffer.allocate(8)
        6 -> ArrayDeque<Any>(0)
        7 -> ArrayList<Any>()
        29 -> O_2(U0_2.a)
        else -> HashSet<Any>()
    })

    /**
     * Kind 15 keeps the sender, which then() uses to reach the crash controller.
     */
    constructor(sender: ReportSender, sessionId: String?) : this(15, sender)

    /**
     * Kind 20 keeps the inflater that both onCreateView overloads delegate to.
     */
    constructor(inflater: CustomInflater) : this(20, inflater)

    /**
     * Kind 9 wraps a ContentInfo.Builder. setExtras, setFlags and setLinkUri fill it in and
     * build() finishes it; ContentInfo itself requires API 31 or later.
     */
    constructor(data: ClipData, source: Int) : this(9, ContentInfo.Builder(data, source))

    override fun build(): ContentPayload {
        // Builds the platform ContentInfo from the accumulated builder state and wraps it twice
        // for callers that expect a ContentPayload.
        return ContentPayload(BridgeClient((target as ContentInfo.Builder).build()))
    }

    /**
     * Returns true when the view was handled. Kind 8 pages forward, and every other kind treats
     * target as a SwipeDismissBehavior and dismisses the view.
     */
    override fun interceptViewDrag(view: View): Boolean {
        return when (kind) {
            8 -> {
                // The next index is read from the view passed in, but the page change is applied
                // to the pager owned by target's DialogBuilder.
                val next = (view as ViewPager2).currentItem + 1
                val pager = (target as DialogBuilder).owner as ViewPager2
                if (pager.isUserInputEnabled) {
                    pager.setCurrentItem(next, true)
                }
                // Reports the event as handled even when user input is disabled and the page did
                // not move.
                true
            }
            else -> {
                val behavior = target as SwipeDismissBehavior<View>
                if (behavior.canSwipeDismissView(view)) {
                    // The value 1 for layoutDirection is View.LAYOUT_DIRECTION_RTL.
                    val isRtl = view.layoutDirection == 1
                    val direction = SwipeDirection.of(behavior)
                    // Slide the view out towards the side the swipe direction points to.
                    val offset = if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.width else view.width
                    view.offsetLeftAndRight(offset)
                    // Making the view fully transparent and notifying the listener completes the
                    // dismissal without running an animation.
                    view.alpha = 0.0f
                    behavior.listener?.onDismiss(view)
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * OkHttp success callback. It stores the response on the polling request, then emits
     * responseHeaders followed by either data and success, or error.
     */
    override fun onResponse(call: Call, response: Response) {
        val request = target as transport.PollingRequest
        request.response = response
        // Headers are emitted before the status is checked, so listeners receive them even for
        // error responses.
        request.emit("responseHeaders", response.headers.toMultimap())
        try {
            if (response.isSuccessful) {
                val responseBody: ResponseBody? = request.response.body
                try {
                    // Reading the body with string() consumes it. An IOException raised while
                    // reading becomes an error event instead of propagating.
                    request.emit("data", responseBody!!.string())
                    request.emit("success")
                } catch (err: IOException) {
                    request.emit("error", err)
                }
            } else {
                // A non-2xx status is reported as an IOException whose message is the numeric
                // code, for example "404".
                request.emit("error", IOException(response.code.toString()))
            }
        } finally {
            // Closing in finally releases the connection on every path, including exceptions that
            // the inner catch does not handle.
            response.close()
        }
    }

    /**
     * A transport failure is forwarded unchanged as the single argument of an error event.
     */
    override fun onFailure(call: Call, error: IOException) {
        val args = arrayOf<Any?>(error)
        (target as transport.PollingRequest).emit("error", *args)
    }

    override fun onResponse(
        call: retrofit2.Call<ApiResponse<WeeklyReport>>,
        response: retrofit2.Response<ApiResponse<WeeklyReport>>
    ) {
        // Kind 2 serves the weekly report activity; any other kind is treated as the settings
        // fragment.
        when (kind) {
            2 -> {
                val activity = target as WeeklyReportActivity
                // Skips all UI work once the activity is finishing or destroyed, so a late
                // response cannot touch a dead screen.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val body = response.body()
                    val successful = response.isSuccessful
                    // Only an HTTP success whose body exists, has status true and carries data
                    // leads to state 1. Every other outcome falls through to state 2 below.
                    if (successful && body != null && body.status) {
                        val data = body.data
                        if (data != null) {
                            val report = data as WeeklyReport
                            activity.report = report
                            activity.showState(1)
                            // The reportViewSent flag limits the viewed telemetry event to one per
                            // activity instance, even when responses arrive repeatedly.
                            if (!activity.reportViewSent) {
                                activity.reportViewSent = true
                                val stringExtra = activity.intent.getStringExtra("entry_point")
                                // A missing or empty entry_point extra is reported as "unknown",
                                // and a null report state is reported the same way.
                                val entryPoint = if (TextUtils.isEmpty(stringExtra)) "unknown" else stringExtra
                                val state = report.state
                                val outcome = if (state != null) state else "unknown"
                                val week = report.week
                                Telemetry.reportEvent(
                                    "weekly_report_viewed",
                                    Telemetry.mapOf(
                                        "entry_point", entryPoint, "outcome", outcome, "week_start",
                                        if (week != null) week.start else null, "studied_days", report.studied_days
                                    )
                                )
                            }
                            // Marks the week as seen on the server at most once per activity. This
                            // only happens when the report is available, has a non-empty week
                            // start and the seen flag is still false.
                            if (report.available) {
                                val week = report.week
                                if (week != null && !TextUtils.isEmpty(week.start) && !activity.seen) {
                                    activity.seen = true
                                    val start = report.week.start
                                    val map = HashMap<String, Any?>()
                                    map["week_start"] = start
                                    activity.api.markWeeklyReportSeen(map).enqueue(BridgeClient(1, activity))
                                    return
                                }
                            }
                            // Returning here keeps a successful load from falling through to the
                            // error state.
                            return
                        }
                    }
                    // Reached for any unsuccessful, empty or status-false response.
                    activity.report = null
                    activity.showState(2)
                }
                return
            }
            else -> {
                val fragment: Fragment = target as SettingsFragment
                // Ignores the response once the fragment is detached, because requireContext would
                // throw.
                if (fragment.isAdded) {
                    if (response.isSuccessful) {
                        val context = fragment.requireContext()
                        // After a successful submit, shows a confirmation and then logs the user
                        // out.
                        MessageToaster(context, context.getText(2131951912), 1, 4).show()
                        val applicationContext = fragment.requireContext().applicationContext
                        val userRepository = HomeRepository(applicationContext)
                        val action = ReportListenerWrapper(SettingsAction(fragment as SettingsFragment), 5, applicationContext)
                        try {
                            // Logout goes through HomeRepository. If enqueueing throws
                            // synchronously, the same action is passed to restartToWelcome
                            // instead, so the user still leaves the screen.
                            userRepository.api.logout().enqueue(RequestCallback(userRepository, 19, action))
                        } catch (e: Exception) {
                            userRepository.restartToWelcome(action)
                        }
                    } else {
                        Toast.makeText(
                            fragment.requireContext(),
                            "\u062b\u0628\u062a \u0646\u0634\u062f\u061b \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646.",
                            0
                        ).show()
                    }
                }
                return
            }
        }
    }

    /**
     * Network failure mirrors the unsuccessful branches of onResponse. Kind 2 clears the report
     * and shows state 2; any other kind shows a toast while the fragment is added.
     */
    override fun onFailure(call: retrofit2.Call<ApiResponse<WeeklyReport>>, t: Throwable) {
        when (kind) {
            2 -> {
                val activity = target as WeeklyReportActivity
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.report = null
                    activity.showState(2)
                }
                return
            }
            else -> {
                val fragment: Fragment = target as SettingsFragment
                if (fragment.isAdded) {
                    Toast.makeText(
                        fragment.requireContext(),
                        "\u062e\u0637\u0627\u06cc \u0634\u0628\u06a9\u0647\u061b \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646.",
                        0
                    ).show()
                }
                return
            }
        }
    }

    /**
     * Reads the holder's current value as an ItemState and passes it to B1_2.f before returning
     * the same object.
     */
    override fun get(): Any? {
        val state = (target as MenuItemHolder).value as ItemState
        B1_2.f(state)
        return state
    }

    /**
     * Glide cache-key updater. It hashes the key bytes, then the 8 big-endian bytes of the Long
     * value.
     */
    override fun update(keyBytes: ByteArray, value: Long, digest: MessageDigest) {
        val frame = value as Long
        digest.update(keyBytes)
        // The shared 8-byte buffer is reused for every call. Locking it and rewinding to position
        // 0 before putLong keeps concurrent or repeated updates from overflowing it or mixing
        // bytes.
        synchronized(target as ByteBuffer) {
            (target as Buffer).position(0)
            digest.update((target as ByteBuffer).putLong(frame).array())
        }
    }

    /**
     * Forwards every network result, successful or not, to the measurement service that owns this
     * dispatcher.
     */
    override fun reportFailure(str: String?, code: Int, error: IOException?, body: ByteArray?, headers: Map<String?, List<String?>?>?) {
        (target as MeasurementService).handleNetworkResult(str, code, error, body, headers)
    }

    /**
     * A non-null payload means the reconnect attempt failed. The manager then clears its
     * reconnecting flag, immediately schedules another attempt, and emits reconnect_error.
     */
    fun onReconnect(payload: SocketError?) {
        val callback = target as ReconnectCallback
        if (payload != null) {
            SocketManager.logger.fine("reconnect attempt error")
            val manager = (callback.task as ReconnectTask).manager as SocketManager
            manager.reconnecting = false
            manager.reconnect()
            ((callback.task as ReconnectTask).manager as SocketManager).emit("reconnect_error", payload)
        } else {
            SocketManager.logger.fine("reconnect success")
            // On success, the attempt count is read before the backoff is reset to 0, so the
            // reconnect event reports how many attempts it took (for example 3) while the next
            // failure starts counting from zero again.
            val args = arrayOfNulls<Any>(1)
            val manager = (callback.task as ReconnectTask).manager as SocketManager
            val backoff = manager.backoff
            val attempts = backoff.attempts
            manager.reconnecting = false
            backoff.attempts = 0
            args[0] = attempts
            manager.emit("reconnect", *args)
        }
    }

    /**
     * Delivers an IntentSender result to the fragment that started it. The first pending entry for
     * the manager is taken, and its a value identifies the fragment.
     */
    override fun onActivityResult(activityresult: ActivityResult?) {
        val result = activityresult as ActivityResult
        val manager = target as FragmentManager
        val pollfirst: I_2? = I_2.pollFirst(manager)
        if (pollfirst == null) {
            // When nothing is pending, or no fragment matches, the result is dropped after the
            // message is passed to N_2.k.
            N_2.k("FragmentManager", "No IntentSenders were started for " + this)
        } else {
            val who = pollfirst.a
            val fragment: Fragment? = I_2.findByWho(manager, who)
            if (fragment == null) {
                N_2.k("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who)
            } else {
                val resultCode = result.resultCode
                // The entry's b value is passed as the request code, together with the result code
                // and data from the ActivityResult.
                fragment.onActivityResult(pollfirst.b, resultCode, result.data)
            }
        }
    }

    override fun setExtras(bundle: Bundle?) {
        (target as ContentInfo.Builder).setExtras(bundle)
    }

    /**
     * Returns SentryId.EMPTY_ID unless the scopes are enabled, the feedback's a text is non-empty
     * and the client capture completes without throwing.
     */
    override fun f(feedback: k_2, hint: Hint?): SentryId {
        val scopes = target as H1_2
        val scope: FeedbackScope = scopes.f
        var result = SentryId.EMPTY_ID
        if (!scopes.isEnabled()) {
            scopes.o().getLogger().log(SentryLevel.WARNING, "Instance is disabled and this 'captureFeedback' call is a no-op.")
        } else if (feedback.a.isEmpty()) {
            scopes.o().getLogger().log(SentryLevel.WARNING, "captureFeedback called with empty message.")
        } else {
            try {
                // Any Throwable from the client is logged at error level and swallowed, so a
                // capture failure never reaches the caller.
                result = scope.getClient().captureFeedback(feedback, hint, scope)
            } catch (e: Throwable) {
                scopes.o().getLogger().log(SentryLevel.ERROR, "Error while capturing feedback: " + feedback.a, e)
            }
        }
        return result
    }

    override fun setFlags(i_1: Int) {
        (target as ContentInfo.Builder).setFlags(i_1)
    }

    override fun setLinkUri(uri: Uri?) {
        (target as ContentInfo.Builder).setLinkUri(uri)
    }

    /**
     * When spec.dismiss is 3, every action is sent and the sheet stays open. Otherwise an action
     * is sent only while delivered is false, and the sheet is then dismissed.
     */
    override fun onAction(str: String?) {
        val sheet = target as MoroDialogFragment
        if (sheet.spec.dismiss == 3) {
            sheet.sendAction(str)
        } else if (!sheet.delivered) {
            sheet.sendAction(str)
            sheet.dismiss()
        }
    }

    override fun onChoiceSelected(position: Int) {
    }

    /**
     * Kind 1 factory. Every loader it builds shares the same ModelCache created in the
     * constructor, so cached URLs are reused across loaders.
     */
    override fun build(registry: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> {
        return HttpGlideUrlLoader(target as ModelCache<GlideUrl, GlideUrl>)
    }

    override fun teardown() {
    }

    /**
     * Flattens a throwable, its cause chain and its suppressed exceptions into Sentry exception
     * records, linking each record to its parent through the mechanism's h and i ids.
     */
    fun addExceptionChain(
        throwable: Throwable?,
        counter: AtomicInteger,
        seen: HashSet<Throwable>,
        exceptions: ArrayDeque<v_2>,
        mechanismType: String?
    ) {
        // Example: with counter at 0, the top exception gets i=0 and h=1, and its cause gets i=1
        // and h=2. A suppressed exception of the top one starts its own call while counter is 1,
        // so it also gets i=1 and points back to the top exception.
        var parentId = counter.get()
        var type = mechanismType
        var current = throwable
        // Walks the cause chain; suppressed exceptions are added recursively.
        while (current != null && seen.add(current)) {
            // Only the first throwable of a call keeps the supplied mechanism type. Later causes
            // default to "chained", because type is reset to null at the bottom of the loop.
            if (type == null) {
                type = "chained"
            }
            var error: Throwable = current
            val thread: Thread?
            val snapshot: Boolean
            val mechanism: o_2
            // A wrapped throwable contributes its own mechanism, thread and snapshot flag, and the
            // inner throwable is what gets recorded. An unwrapped one gets a fresh mechanism and
            // the current thread.
            if (error is io.sentry.exception.a_2) {
                val wrapper = error as io.sentry.exception.a_2
                mechanism = wrapper.a
                error = wrapper.b
                thread = wrapper.c
                snapshot = wrapper.d
            } else {
                mechanism = o_2()
                thread = Thread.currentThread()
                snapshot = false
            }
            // Frames are converted with the flag true only when the mechanism's d field is
            // explicitly Boolean.FALSE; a null d counts as not false.
            val includeSentryFrames = java.lang.Boolean.FALSE.equals(mechanism.d)
            val stackTrace = error.stackTrace
            val frames = (target as BridgeClient).toStackFrames(stackTrace, includeSentryFrames)
            // addFirst means the deepest cause ends up at the front of the deque and the outermost
            // throwable at the back.
            exceptions.addFirst(toSentryException(error, mechanism, if (thread != null) thread.id else null, frames, snapshot))
            // A type already set on a wrapped mechanism is kept rather than overwritten.
            if (mechanism.a == null) {
                mechanism.a = type
            }
            if (counter.get() >= 0) {
                mechanism.i = parentId
            }
            parentId = counter.incrementAndGet()
            mechanism.h = parentId
            val suppressed = error.suppressed
            if (suppressed != null && suppressed.size > 0) {
                for (suppressedError in suppressed) {
                    addExceptionChain(suppressedError, counter, seen, exceptions, "suppressed")
                }
            }
            current = error.cause
            type = null
        }
    }

    /**
     * Crashlytics continuation. Null settings produce an already-completed task so the chain
     * continues without sending anything.
     */
    override fun then(settings: Any?): Task<Void> {
        val result: Task<Void>
        if (settings as AppSettings? == null) {
            N_2.l("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null as Throwable?)
            result = Tasks.forResult(null)
        } else {
            val sender = target as ReportSender
            val eventsTask = CrashController.pendingEventsTask(sender.controller)
            val controller = sender.controller
            // Completes once both the pending crash events task and the report upload on the
            // worker executor have finished.
            result = Tasks.whenAll(
                Arrays.asList<Task<*>>(eventsTask, controller.coordinator.sendReports(controller.workers.executor, null))
            )
        }
        return result
    }

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        return CustomInflater.createView(target as CustomInflater, parent, name, attrs)
    }

    /**
     * The overload without a parent delegates with a null parent, so both factory entry points
     * share one inflation path.
     */
    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        return onCreateView(null, name, context, attrs)
    }

    /**
     * On API 26 through 28 only, throws SecurityException unless the calling package is non-null
     * and equals the provider's own package; on other versions it returns without checking.
     */
    fun checkUriPermission(provider: U_2) {
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 26 && sdk <= 28) {
            val callingPackage = provider.callingPackage
            val packageName = provider.context!!.packageName
            if (callingPackage == null || callingPackage != packageName) {
                throw SecurityException("Provider does not allow for granting of Uri permissions")
            }
            return
        }
    }

    /**
     * The provider's log must be initialized before its tag is read. Level 3 is Log.DEBUG.
     */
    fun isLoggable(): Boolean {
        val log = (target as MeasurementHost).log
        MeasurementHost.checkInitialized(log)
        return Log.isLoggable(log.getLogTag(), 3)
    }

    /**
     * Synchronized because ArrayDeque is not thread-safe and keys may be returned from several
     * threads.
     */
    @Synchronized
    fun recycle(key: PooledKey) {
        // Clearing key and value before pooling keeps pooled entries from holding references to
        // old data.
        key.key = null
        key.value = null
        (target as ArrayDeque<PooledKey>).offer(key)
    }

    companion object {
        /**
         * Volatile so a value assigned on one thread is visible to readers on others.
         */
        @Volatile
        @JvmField
        var instance: TaskDispatcher? = null

        @JvmStatic
        fun toSentryException(th: Throwable, mechanism: o_2?, l: Long?, frames: List<*>?, mechanismSnapshot: Boolean): v_2 {
            val packge = th.javaClass.getPackage()
            var name = th.javaClass.name
            val aexception = v_2()
            val message = th.message
            if (packge != null) {
                // Strips the package prefix from the class name. For example, java.io.IOException
                // gives the name "IOException" and the package "java.io"; a class with no package
                // keeps its full name and gets a null package.
                name = name.replace("${packge.name}.", "")
            }
            val packageName: String? = if (packge != null) packge.name else null
            // A stack trace is attached only when frames are non-empty, and it is marked true when
            // the mechanism came from a snapshot.
            if (frames != null && !frames.isEmpty()) {
                val c_stacktrace = C_2(frames)
                if (mechanismSnapshot) {
                    c_stacktrace.c = java.lang.Boolean.TRUE
                }
                aexception.e = c_stacktrace
            }
            aexception.f = mechanism
            aexception.d = l
            aexception.a = name
            aexception.b = message
            aexception.c = packageName
            return aexception
        }

        @JvmStatic
        fun ofCharacter(text: String?): TaskDispatcher {
            // Only a string of exactly one character is decoded through ConsentCodes.fromCode.
            // Null, empty or longer text yields ConsentState.UNINITIALIZED.
            val state = if (!TextUtils.isEmpty(text) && text!!.length <= 1) ConsentCodes.fromCode(text[0]) else ConsentState.UNINITIALIZED
            // Kind 17 carries the decoded consent state as target.
            return TaskDispatcher(17, state)
        }
    }
}
