/*
 * Routes many unrelated callback, factory and listener interfaces through one class. Each instance
 * carries an integer kind and a target object, and methods cast target to the type their role
 * needs, so a method called on an instance built for another role fails with ClassCastException.
 * Constructors either accept kind and target directly or build the target themselves, such as a
 * version-specific insets controller, a single-count CountDownLatch, a state holder or a
 * cached-regex holder. Stateful roles keep all their state in target: updateState and currentState
 * share a compare-and-set holder, and getPattern shares a locked bounded map. On a measurement
 * component, checkForegroundSession and updateSession mark when a new session is due and can both
 * call startSession.
 */
package app.bridge2

import app.analytics.EventReceiver
import app.binder.BaseProxy
import app.breadcrumbs.BreadcrumbHandler
import app.breadcrumbs.BreadcrumbTask
import app.client.BaseClient
import app.client.Payload
import app.common.CompletionListener
import app.components.ServiceComponent
import app.config.CoreConfig
import app.delegate.ActivityDelegate
import app.events.BreadcrumbSource
import app.flow.StateHolder
import app.handlers.LruHolder
import app.handlers.ReferralLegacyCallback
import app.inject.ValueProvider
import app.insets.InsetsControllerApi26
import app.insets.InsetsControllerApi30
import app.insets.InsetsControllerLegacy
import app.json.JsonException
import org.json.JSONObject
import app.keyboard.KeyboardController
import app.listeners.MeasurementEventListener
import app.lru.BoundedMap
import app.measurement.LogBridge
import app.measurement.LogChannel
import app.measurement.MeasurementComponent
import app.measurement.MeasurementService
import app.menu.ActionMenu
import app.menu.MenuCallback
import app.modules.AppModule
import app.navigation.NavigationAction
import app.otp.ExamFragment
import app.parcel.ParcelHelper
import app.pool.ItemPool
import app.providers.Factory
import app.providers.InstanceProvider
import app.reflect.ObjectFactory
import app.reflect.UnsafeCreator
import app.screens.ResultFragment
import app.sessions.SessionComponent
import app.sessions.SessionDependency
import app.state.CacheState
import app.state.DataState
import app.state.ErrorState
import app.state.FinalState
import app.state.UninitializedState
import app.support.SupportCallback
import app.symbols.FlowSymbols
import app.tasks.CancelListener
import app.tasks.FailureListener
import app.tasks.ResultSource
import app.tasks.SuccessListener
import app.telemetry.ServiceClient
import app.telemetry.ServiceProxy
import app.toast.MessageToast

import android.app.ActivityManager
import android.content.Intent
import android.os.BadParcelableException
import android.os.Build
import android.os.Bundle
import android.os.NetworkOnMainThreadException
import android.os.Parcel
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.Window
import android.widget.RelativeLayout

import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.I_2
import androidx.lifecycle.P_2

import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.internal.measurement.B1_2
import com.google.android.gms.internal.measurement.Z_2
import com.google.android.gms.internal.measurement.j0_2
import com.google.android.gms.internal.measurement.m0_2
import com.fenlenor.android.model.ApiResponse
import com.fenlenor.android.model.ReferralHubData
import com.fenlenor.android.util.CachedEnvelopeSender
import com.fenlenor.android.view.activity.MainActivity
import com.fenlenor.android.view.activity.ReferralActivity

import io.sentry.B_2
import io.sentry.ILogger
import io.sentry.IScopes
import io.sentry.K1_2
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.core.N_2
import io.sentry.e_2

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// One instance serves a single role, selected by [kind]; [target] holds the object that role works on.
class Bridge : Callback<Any?>, ValueProvider<Any>, RemoteCall, NavigationAction, SuccessListener<Any?>,
    FailureListener, CancelListener, Factory<Any>, EventReceiver, BreadcrumbSource, ObjectFactory<Any>,
    ActivityResultCallback<Any?>, MenuCallback, K1_2, io.sentry.cache.tape.f_2<Comparable<*>>,
    CompletionListener, SupportCallback {

    /**
     * Fixed at construction. Outside the constructors, only get() and showMessage() branch on it;
     * every other method assumes target already has the type it casts to.
     */
    @JvmField
    val kind: Int
    /**
     * Mutable because registerBreadcrumbHandler replaces it at runtime. Methods re-read it on each
     * call instead of caching it.
     */
    @JvmField
    var target: Any? = null

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor(logBridge: LogBridge) {
        // The LogBridge becomes the target that log() casts, and the MeasurementComponent in the
        // next constructor is the one the session methods cast.
        this.kind = 14
        Objects.requireNonNull(logBridge)
        target = logBridge
    }

    constructor(component: MeasurementComponent) {
        this.kind = 15
        Objects.requireNonNull(component)
        target = component
    }

    constructor(layout: RelativeLayout, animationView: LottieAnimationView) {
        this.kind = 29
        target = layout
    }

    constructor(initial: Boolean) {
        this.kind = 16
        target = AtomicBoolean(initial)
    }

    constructor(window: Window, view: View) {
        this.kind = 6
        val keyboard = KeyboardController(view)
        // Chooses the insets controller by platform level. For example, SDK 28 fails the first
        // test and gets the API 26 variant, while anything below 26 falls through to the legacy
        // one.
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 30) {
            val insets = InsetsControllerApi30(window.insetsController, keyboard)
            // Only the API 30 controller is given the window after construction; the other two
            // receive it through their constructors.
            insets.window = window
            target = insets
        } else if (sdk >= 26) {
            target = InsetsControllerApi26(window, keyboard)
        } else {
            target = InsetsControllerLegacy(window, keyboard)
        }
    }

    constructor(kind: Int) {
        this.kind = kind
        // Builds the target from kind alone. Kind 10 leaves target null, and any kind not listed,
        // for example 1, gets a CountDownLatch with one count that onSuccess, onError and
        // onCanceled release.
        when (kind) {
            10 -> {
            }
            // Starting in UninitializedState means the first updateState call always replaces it
            // with the value it is given.
            11 -> target = StateHolder(UninitializedState.INSTANCE)
            19 -> target = ItemPool(0.toByte(), 20)
            21 -> {
                val holder = LruHolder(7, false)
                // Sets capacity to 100 and attaches a BoundedMap built with the holder itself;
                // getPattern reads and writes this map under the holder's lock.
                holder.capacity = 100
                holder.cache = BoundedMap(holder, 134)
                target = holder
            }
            26 -> target = io.sentry.transport.p_2()
            else -> target = CountDownLatch(1)
        }
    }

    companion object {

        @JvmStatic
        @Throws(JsonException::class)
        fun toEventJson(name: String, bundle: Bundle): String {
            val json = JSONObject()
            val parameters = JSONObject()
            for (key in bundle.keySet()) {
                parameters.put(key, bundle.get(key))
            }
            json.put("name", name)
            json.put("parameters", parameters)
            return json.toString()
        }
    }

    /**
     * Overwrites target with the handler, which may be null. onEvent reads it on every call and
     * drops events while it is null.
     */
    override fun registerBreadcrumbHandler(handler: BreadcrumbHandler?) {
        target = handler
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    @Throws(IOException::class)
    override fun b(value: Comparable<*>, stream: OutputStream) {
        val entity = value as e_2
        BufferedWriter(OutputStreamWriter(stream, io.sentry.cache.f_2.f)).use { writer ->
            (target as io.sentry.cache.f_2).a.getSerializer().b(writer, entity)
        }
    }

    override fun onMenuClosed(menu: ActionMenu, allMenusAreClosing: Boolean) {
        (target as ActivityDelegate).closeActionMenu(menu)
    }

    /**
     * With the single-count latch from the kind-only constructor, whichever of onSuccess, onError
     * or onCanceled runs first releases the waiters. Later calls find the count already at zero
     * and change nothing.
     */
    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun openMainScreen() {
        val fragment: Fragment = target as ResultFragment
        val activity = fragment.S()
        val intent = Intent(fragment.S(), MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK finishes every activity in the task. MainActivity
        // becomes its only activity, so Back cannot return to the result screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }

    /**
     * Returns a sender only when a cache dir path is set and K1_2.p accepts it. The B_2 instance
     * is built from the options' serializer, logger, flush timeout and queue size, then passed
     * with the directory as a File to CachedEnvelopeSender. Otherwise it logs an error and returns
     * null.
     */
    override fun f(scopes: IScopes, options: SentryOptions): CachedEnvelopeSender? {
        io.sentry.util.b_2.y(scopes, "Scopes are required")
        io.sentry.util.b_2.y(options, "SentryOptions is required")
        val cacheDirPath = (target as io.sentry.android.core.q_2).b.getCacheDirPath()
        if (cacheDirPath != null && K1_2.p(cacheDirPath, options.getLogger())) {
            val sender = B_2(
                scopes, options.getSerializer(), options.getLogger(), options.getFlushTimeoutMillis(),
                options.getMaxQueueSize()
            )
            val logger: ILogger = options.getLogger()
            val file = File(cacheDirPath)
            return CachedEnvelopeSender(logger, cacheDirPath, sender, file)
        }
        options.getLogger().d(SentryLevel.ERROR, "No cache dir path is defined in options.")
        return null
    }

    override fun onActivityResult(result: Any?) {
        // Keys and values are read from the same map, so permission names and grant flags line up
        // by position. true becomes 0 and false becomes -1, Android's granted and denied codes.
        val map = result as Map<*, *>
        val permissions = map.keys.map { it as String }.toTypedArray()
        val grants = ArrayList(map.values)
        val grantResults = IntArray(grants.size)
        for (index in 0 until grants.size) {
            grantResults[index] = if (grants[index] as Boolean) 0 else -1
        }
        val fragmentManager = target as FragmentManager
        // Each result consumes only the entry polled first from the pending queue. If nothing is
        // pending, or the recorded fragment can no longer be found, the result is logged and
        // dropped.
        val info = fragmentManager.D.pollFirst() as I_2?
        if (info == null) {
            N_2.k("FragmentManager", "No permissions were requested for $this")
        } else {
            val who = info.a
            val fragment = fragmentManager.c.d(who)
            if (fragment == null) {
                N_2.k("FragmentManager", "Permission request result delivered for unknown Fragment $who")
            } else {
                fragment.onRequestPermissionsResult(info.b, permissions, grantResults)
            }
        }
    }

    /**
     * Kind 2 returns the module's CoreConfig after passing it to B1_2.f. Every other kind wraps
     * the provider's dependency in a new SessionComponent, so each call builds a fresh component.
     */
    override fun get(): Any = when (this.kind) {
        2 -> {
            val config = (this.target as AppModule).instance as CoreConfig
            B1_2.f(config)
            config
        }
        else -> {
            val dependency = (this.target as InstanceProvider).get() as SessionDependency
            SessionComponent(dependency)
        }
    }

    override fun accept(client: Any?, completionSource: Any?) {
        val serviceClient: BaseClient = client as ServiceClient
        val resultSource = completionSource as ResultSource
        val proxy: BaseProxy = serviceClient.getService() as ServiceProxy
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(proxy.descriptor)
        val marker = ParcelHelper.MARKER
        // A leading int marks whether a payload follows: 0 when it is absent, or 1 followed by the
        // payload's own parcel form. This lets the receiver tell the two cases apart before
        // reading further.
        val payload = target as Payload?
        if (payload == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            payload.writeToParcel(parcel, 0)
        }
        // The parcel is recycled in finally even when transact throws. In that case the exception
        // propagates and setResult is never reached, so the result source completes only after a
        // successful call.
        try {
            proxy.remote.transact(1, parcel, null, 1)
        } finally {
            parcel.recycle()
        }
        resultSource.setResult(null)
    }

    /**
     * Mirrors b() by decoding with the same charset and serializer. Any Throwable, such as a
     * malformed payload, is logged at ERROR and becomes null instead of propagating.
     */
    override fun i(bytes: ByteArray): Comparable<*>? {
        val cache = target as io.sentry.cache.f_2
        val entity: e_2? = try {
            BufferedReader(InputStreamReader(ByteArrayInputStream(bytes), io.sentry.cache.f_2.f)).use { reader ->
                cache.a.getSerializer().a(reader, e_2::class.java) as e_2?
            }
        } catch (e: Throwable) {
            cache.a.getLogger().h(SentryLevel.ERROR, e, "Error reading entity from scope cache")
            null
        }
        return entity
    }

    override fun onError(p0: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun onEvent(name: String, params: Bundle) {
        val handler = target as BreadcrumbHandler?
        if (handler != null) {
            try {
                val breadcrumb = "\$A\$:" + toEventJson(name, params)
                val core = handler.core
                val timestamp = System.currentTimeMillis() - core.startTime
                core.workers.common.submit(BreadcrumbTask(core, timestamp, breadcrumb, 0))
            } catch (e: JsonException) {
                N_2.l("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    override fun onMenuOpened(p0: ActionMenu): Boolean {
        // A null window callback means nothing is forwarded, but the method reports true either
        // way.
        val callback: Window.Callback? = (target as ActivityDelegate).window.getCallback()
        callback?.onMenuOpened(108, p0)
        return true
    }

    fun currentState(): CacheState? {
        val holder = target as StateHolder
        // The holder stores FlowSymbols.NULL in place of null, so the sentinel is mapped back to
        // null before returning.
        val current = StateHolder.STATE_UPDATER.get(holder)
        val state = if (current === FlowSymbols.NULL) null else current
        return state as CacheState?
    }

    fun getPattern(regex: String): Pattern {
        val holder = target as LruHolder
        // Lookup and insert each take the holder's lock, but compilation runs outside it. Two
        // threads that miss on the same regex may both compile it; the later put wins, and both
        // callers still get an equivalent Pattern.
        val cached = synchronized(holder) {
            (holder.cache as BoundedMap).get(regex)
        }
        var pattern = cached as Pattern?
        if (pattern == null) {
            pattern = Pattern.compile(regex)
            val holderAgain = target as LruHolder
            synchronized(holderAgain) {
                (holderAgain.cache as BoundedMap).put(regex, pattern)
            }
        }
        return pattern!!
    }

    fun showMessage(message: String) {
        // Kind 4 clears isSubmitting before checking the view, so the flag resets even when
        // binding is null or w() is false and no toast is shown. Every other kind passes the
        // message to P_2.p along with the fragment's m().
        when (kind) {
            4 -> {
                val fragment = target as ExamFragment
                fragment.isSubmitting = false
                if (fragment.binding != null && fragment.w()) {
                    val context = fragment.T()
                    MessageToast(context, message, 1, 4).show()
                    fragment.hideLoading()
                }
            }
            else -> P_2.p((target as ResultFragment).m(), message, 0)
        }
    }

    override fun onFailure(p0: Call<Any?>, p1: Throwable) {
        val activity = target as ReferralActivity
        // A failed call goes straight to the legacy referral endpoint. If the activity is closing,
        // nothing happens.
        if (ReferralActivity.isClosing(activity)) {
            return
        }
        activity.apiService.loadReferralHubLegacy().enqueue(ReferralLegacyCallback(activity))
    }

    override fun onResponse(p0: Call<Any?>, p1: Response<Any?>) {
        val activity = target as ReferralActivity
        if (ReferralActivity.isClosing(activity)) {
            return
        }
        // Only a successful HTTP response whose body has status true and non-null data is shown
        // directly. Any other outcome, such as status false or an HTTP 500, falls back to the
        // legacy endpoint just as onFailure does.
        val body = p1.body() as ApiResponse<*>?
        if (p1.isSuccessful && body != null && body.status) {
            val data = body.data
            if (data != null) {
                activity.showReferralHub(data as ReferralHubData, false)
                return
            }
        }
        activity.apiService.loadReferralHubLegacy().enqueue(ReferralLegacyCallback(activity))
    }

    override fun onSuccess(p0: Any?) {
        (target as CountDownLatch).countDown()
    }

    fun registerEventListener(listener: MeasurementEventListener) {
        val sdk = target as m0_2
        val listeners = sdk.c
        // The duplicate check and the insertion happen under the list's lock, comparing by equals
        // against each pair's first element. Registering the same listener twice therefore logs
        // and returns without adding a second wrapper.
        val wrapper = synchronized(listeners) {
            for (index in 0 until listeners.size) {
                if (listener == (listeners[index] as Pair<*, *>).first) {
                    N_2.k("FA", "OnEventListener already registered.")
                    return
                }
            }
            val created = j0_2(listener)
            listeners.add(Pair(listener, created))
            created
        }
        // When sdk.f is non-null, the wrapper is registered on the calling thread. The listed
        // exception types are logged and fall through to queuing Z_2 via sdk.c, while any other
        // exception is rethrown. When sdk.f is null, it goes straight to that queued path.
        if (sdk.f != null) {
            try {
                sdk.f.registerOnMeasurementEventListener(wrapper)
                return
            } catch (e: Exception) {
                if (e !is RemoteException && e !is BadParcelableException && e !is IllegalArgumentException &&
                    e !is IllegalStateException && e !is NetworkOnMainThreadException &&
                    e !is NullPointerException && e !is SecurityException &&
                    e !is UnsupportedOperationException
                ) {
                    throw e
                }
                N_2.k("FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
            }
        }
        sdk.c(Z_2(sdk, wrapper))
    }

    // Retries the compare-and-set until no other writer got in between.
    fun updateState(value: CacheState) {
        while (true) {
            val holder = target as StateHolder
            val current = StateHolder.STATE_UPDATER.get(holder)
            val state = if (current === FlowSymbols.NULL) null else current
            // ErrorState and UninitializedState accept any value, and FinalState never changes.
            // DataState keeps whichever version is higher: current 3 with value 5 gives 5, while
            // value 3 keeps the current state. A null state, or any other CacheState type, matches
            // no branch and throws.
            val next = when (state) {
                is ErrorState, UninitializedState.INSTANCE -> value
                is DataState -> if (value.version > state.version) value else state
                is FinalState -> state
                else -> throw NoWhenBranchMatchedException()
            }
            // Compares against the stored sentinel rather than null, so the swap succeeds only if
            // the holder still holds exactly what was read. If another writer got in first, the
            // loop rereads and recomputes.
            if (holder.compareAndSet(state ?: FlowSymbols.NULL, next)) break
        }
    }

    fun checkForegroundSession() {
        // Runs on the worker thread and uses the current clock. An expired session always sets
        // startNewSession, but a session starts here only when this process has foreground
        // importance. Otherwise the flag stays set, and the next updateSession call starts the
        // session.
        val component = target as MeasurementComponent
        component.checkOnWorkerThread()
        val service = component.service as MeasurementService
        val prefs = service.prefs
        MeasurementService.requirePrefs(prefs)
        if (prefs.isSessionExpired(System.currentTimeMillis())) {
            val prefsAgain = service.prefs
            MeasurementService.requirePrefs(prefsAgain)
            prefsAgain.startNewSession.set(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                val log = service.log
                MeasurementService.requireLog(log)
                log.verbose.message("Detected application was in foreground")
                startSession(System.currentTimeMillis())
            }
        }
    }

    override fun createInstance(): Any {
        val clazz = target as Class<*>
        try {
            // Any exception from UnsafeCreator is wrapped in a RuntimeException that names the
            // class and keeps the original as its cause.
            return UnsafeCreator.INSTANCE.newInstance(clazz)
        } catch (e: Exception) {
            throw RuntimeException(
                "Unable to create instance of " + clazz
                        + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                e
            )
        }
    }

    fun log(level: Int, message: String, args: List<*>, monitored: Boolean, reportable: Boolean) {
        // Maps level to a channel: 1 is debug, 2 the error channels, 4 verbose, 5 the warn
        // channels, and any other value, including 3, is info. For 2 and 5, monitored picks the
        // monitored channel first; otherwise reportable false picks the not-monitored channel and
        // reportable true the plain one.
        val index = level - 1
        val component: ServiceComponent = target as LogBridge
        val channel: LogChannel
        if (index != 0) {
            if (index != 1) {
                if (index != 3) {
                    if (index != 4) {
                        val log = (component.service as MeasurementService).log
                        MeasurementService.requireLog(log)
                        channel = log.info
                    } else if (monitored) {
                        val log = (component.service as MeasurementService).log
                        MeasurementService.requireLog(log)
                        channel = log.warnMonitored
                    } else if (!reportable) {
                        val log = (component.service as MeasurementService).log
                        MeasurementService.requireLog(log)
                        channel = log.warnNotMonitored
                    } else {
                        val log = (component.service as MeasurementService).log
                        MeasurementService.requireLog(log)
                        channel = log.warn
                    }
                } else {
                    val log = (component.service as MeasurementService).log
                    MeasurementService.requireLog(log)
                    channel = log.verbose
                }
            } else if (monitored) {
                val log = (component.service as MeasurementService).log
                MeasurementService.requireLog(log)
                channel = log.errorMonitored
            } else if (!reportable) {
                val log = (component.service as MeasurementService).log
                MeasurementService.requireLog(log)
                channel = log.errorNotMonitored
            } else {
                val log = (component.service as MeasurementService).log
                MeasurementService.requireLog(log)
                channel = log.error
            }
        } else {
            val log = (component.service as MeasurementService).log
            MeasurementService.requireLog(log)
            channel = log.debug
        }
        // Picks the overload by argument count. One and two arguments are passed before the
        // message, and three arguments after it. Zero, or more than three, logs only the message,
        // so args [a, b, c, d] are all dropped.
        val size = args.size
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    channel.message(message)
                    return
                }
                channel.messageWithThreeArgs(message, args[0], args[1], args[2])
                return
            }
            channel.messageWithTwoArgs(args[0], args[1], message)
            return
        }
        channel.messageWithArg(args[0], message)
    }

    fun updateSession(timestamp: Long, fromBackground: Boolean) {
        // Requires the worker thread and an initialized component. An expired session sets
        // startNewSession and resets the lifecycle tracker, and the timestamp is stored either
        // way. A session starts whenever the flag is set, whether by this call or an earlier one
        // such as checkForegroundSession.
        val component = target as MeasurementComponent
        component.checkOnWorkerThread()
        component.checkInitialized()
        val service = component.service as MeasurementService
        val prefs = service.prefs
        MeasurementService.requirePrefs(prefs)
        val expired = prefs.isSessionExpired(timestamp)
        val prefsAgain = service.prefs
        if (expired) {
            MeasurementService.requirePrefs(prefsAgain)
            prefsAgain.startNewSession.set(true)
            service.getLifecycleTracker().reset()
        }
        MeasurementService.requirePrefs(prefsAgain)
        prefsAgain.sessionTimestamp.set(timestamp)
        if (prefsAgain.startNewSession.get()) {
            startSession(timestamp)
        }
    }

    fun startSession(timestamp: Long) {
        val component = target as MeasurementComponent
        component.checkOnWorkerThread()
        val service = component.service as MeasurementService
        // Does nothing while the service is disabled, leaving startNewSession as it was.
        if (service.isEnabled()) {
            val prefs = service.prefs
            MeasurementService.requirePrefs(prefs)
            prefs.sessionTimestamp.set(timestamp)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val log = service.log
            MeasurementService.requireLog(log)
            log.verbose.messageWithArg(elapsedRealtime, "Session started, time")
            // The session id is the timestamp in whole seconds, so 12_345_678 ms gives 12_345. It
            // is written as the "_sid" user property and into prefs before the "_s" event carries
            // it.
            val sessionId = timestamp / 1000L
            val eventLogger = service.eventLogger
            MeasurementService.requireEventLogger(eventLogger)
            eventLogger.setProperty(timestamp, sessionId, "auto", "_sid")
            MeasurementService.requirePrefs(prefs)
            prefs.sessionId.set(sessionId)
            // Clearing the flag here is what stops updateSession from starting another session on
            // its next call.
            prefs.startNewSession.set(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            MeasurementService.requireEventLogger(eventLogger)
            eventLogger.logEvent(timestamp, bundle, "auto", "_s")
            // The "_ssr" event, carrying the stored rollouts under "_ffr", is logged only when the
            // stored value is non-empty.
            val rollouts = prefs.featureRollouts.get()
            if (!TextUtils.isEmpty(rollouts)) {
                val rolloutBundle = Bundle()
                rolloutBundle.putString("_ffr", rollouts)
                MeasurementService.requireEventLogger(eventLogger)
                eventLogger.logEvent(timestamp, rolloutBundle, "auto", "_ssr")
            }
        }
    }
}
