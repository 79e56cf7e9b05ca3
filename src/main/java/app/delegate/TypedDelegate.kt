/*
 * Wraps one object in [target] and puts many unrelated interfaces over it; [kind] picks the few
 * cases where behaviour must differ, such as toString, get and the target that initTarget builds.
 * Most methods cast target to the one type they need, so a method only works on a delegate built
 * with a matching target and throws ClassCastException otherwise. The secondary constructors and
 * the companion's getInstance and of fix the pairing of kind and target, and toProto builds new
 * kind-4 delegates for subtraces. The companion also holds the process-wide instance and plain
 * string parsers.
 */
package app.delegate

import analytics.AppExceptionLogger
import android.app.ActionBar
import android.app.Activity
import android.app.BroadcastOptions
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.Window
import androidx.fragment.app.I_2
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.ApiException
import appcompat.CompatDelegate
import appcompat.PanelFeatureState
import appset.AppSetIdClient
import appset.AppSetIdFetch
import bottomsheet.EdgeToEdgeCallback
import bottomsheet.SheetDialog
import broadcast.BroadcastCompat
import crashes.JobContinuation as TaggedCallback
import com.google.android.gms.internal.measurement.B1_2
import com.google.android.gms.tasks.Task
import com.google.firebase.perf.metrics.Trace
import com.fenlenor.android.util.OutboxRunner
import com.fenlenor.android.view.activity.MainActivity
import completion.CompletionCallback
import completion.CompletionHost
import components.ComponentWrapper
import components.LazyComponent
import config.ConfigComponent
import connector.AnalyticsConnectorImpl
import androidx.core.content.ContextCompat as ContextResources
import coroutines.ContinuationImpl
import crashes.CrashController
import crashes.TaskAwaiter
import crashes.UncaughtExceptionJob
import drawer.ToggleDelegate
import engine.EngineSocket
import io.socket.thread.EventThread
import androidx.core.os.HandlerCompat as HandlerFactory
import imageheader.EndOfFileException
import imageheader.Reader
import incoming.IncomingPacket
import inflation.ViewCreator
import inject.ValueProvider
import introspect.ReflectionHelper
import io.sentry.IScopes
import io.sentry.K1_2
import io.sentry.OutboxSender
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.core.N_2
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.h2_2
import io.sentry.s0_2
import org.json.JSONException as JsonException
import org.json.JSONObject
import layout.PrefixLayoutInflater
import measurement.ConsentSource
import measurement.ConsentType
import measurement.EventListener
import measurement.MeasurementRuntime
import measurement.MeasurementService
import measurement.NetworkCallback
import measurement.TaggedRunnable
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter.Callback as PresenterCallback
import modules.ProvidedValue
import outgoing.OutgoingPacket
import perfproto.TraceMetric
import perfproto.TraceMetricBuilder
import providers.ComponentProvider
import providers.LazyProvider
import reflection.ObjectConstructor
import results.ResultFactory
import sessions.PerfSession
import settings.SettingsSource
import com.google.android.gms.tasks.Tasks as TaskFactory
import tasks.CompleteListener
import com.google.android.gms.tasks.TaskCompletionSource as CompletionSource
import tasks.SuccessListener
import tasks.TaskContinuation
import threads.ThreadAssertions
import transport.PollingTransport
import androidx.core.view.WindowInsetsCompat as InsetsCompat
import viewcompat.InsetsListener
import androidx.work.Data as WorkData
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.Collections
import java.util.EnumMap
import java.util.Objects
import java.util.concurrent.TimeoutException

/**
 * Multi-purpose delegate: [kind] selects the behaviour and [target] holds the wrapped object.
 */
class TypedDelegate(
    @JvmField val kind: Int,
    @JvmField var target: Any?
) : ValueProvider, Reader, ToggleDelegate, TaskContinuation, LazyProvider, AppExceptionLogger, ObjectConstructor,
    NetworkCallback, EventListener, ViewCreator, androidx.activity.result.b_2, SuccessListener, PresenterCallback,
    CompleteListener, s0_2, K1_2, InsetsListener {

    /**
     * Kind 17 wraps the measurement service that onEvent reads; requireNonNull fails here at once
     * instead of at the first cast inside onEvent.
     */
    constructor(connectionState: MeasurementService) : this(17, Objects.requireNonNull<MeasurementService>(connectionState))

    /**
     * Kind 21 stores only the callback, which onSuccess later completes through its source; the
     * owner is checked for null but is not kept.
     */
    constructor(owner: CompletionHost, callback: CompletionCallback) : this(21, callback) {
        Objects.requireNonNull(owner)
    }

    /**
     * Kind 0 shares the process-wide PreferenceStore for the context and preloads its entries and
     * settings before the delegate is returned; clear() relies on this target.
     */
    constructor(context: Context) : this(0, PreferenceStore.getInstance(context).apply {
        preloadEntries()
        preloadSettings()
    })

    /**
     * The entries are copied into a new EnumMap, so later putSource and putSourceForCode calls
     * never change the caller's map; kind 15 also turns on the encoded toString.
     */
    constructor(permissions: EnumMap<ConsentType, ConsentSource>) : this(15, EnumMap<ConsentType, ConsentSource>(ConsentType::class.java).apply {
        putAll(permissions)
    })

    /**
     * Kind 18 wraps the inflater that onCreateView tries each class prefix against.
     */
    constructor(inflater: PrefixLayoutInflater) : this(18, inflater)

    /**
     * The target comes from initTarget: for example kind 15 gives an empty EnumMap, kind 27 gives
     * null that getOrCreateContext fills later, and an unlisted kind gives an empty HashMap for
     * putValue.
     */
    constructor(kind: Int) : this(kind, initTarget(kind))

    /**
     * Holds both this delegate's monitor and the store's own lock while clearing; apply() commits
     * the empty state in memory at once and writes it to disk in the background.
     */
    @Synchronized
    fun clear() {
        val store = target as PreferenceStore
        val lock = store.lock
        lock.lock()
        try {
            store.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    /**
     * Turns a numeric code into a source and replaces any earlier entry for the type. Both -20 and
     * 0 give API, and any code not listed, such as 10, gives UNSET.
     */
    fun putSourceForCode(type: ConsentType, code: Int) {
        val source = when (code) {
            -30 -> ConsentSource.TCF
            -20 -> ConsentSource.API
            -10 -> ConsentSource.MANIFEST
            0 -> ConsentSource.API
            30 -> ConsentSource.INITIALIZATION
            else -> ConsentSource.UNSET
        }
        (target as EnumMap<ConsentType, ConsentSource>).put(type, source)
    }

    fun putSource(type: ConsentType, source: ConsentSource) {
        (target as EnumMap<ConsentType, ConsentSource>).put(type, source)
    }

    /**
     * Forwards the bundle unchanged to the analytics connector as event "_ae" with origin "clx".
     */
    override fun logAppExceptionEvent(params: Bundle?) {
        (target as AnalyticsConnectorImpl).logEvent("clx", "_ae", params)
    }

    /**
     * Serves as a continuation on the app set ID task. Successful and canceled tasks pass through
     * unchanged. An ApiException with one of the listed codes either starts a fallback fetch or
     * becomes a failed task with a readable message. Any other failure is also returned as it is.
     */
    override fun then(task: Task<*>): Any? {
        val client = target as AppSetIdClient
        if (!task.isSuccessful && !task.isCanceled) {
            val e: Exception? = task.exception
            if (e is ApiException) {
                val code = e.status.statusCode
                // For example, status 43002 or 17 takes the fallback path, while 43000 skips it
                // and reaches the when below.
                if ((code == 43001 || code == 43002 || code == 43003) || code == 17) {
                    val fallback = client.fallback
                    val source = CompletionSource<Any?>()
                    // The fetch runs on the fallback's own executor and is handed the completion
                    // source, so the caller gets that source's task in place of the failed one.
                    fallback.executor.execute(AppSetIdFetch(fallback, source))
                    return source.task
                }

                when (code) {
                    43000 -> return TaskFactory.forException<Any?>(
                        Exception(
                            "Failed to get app set ID due to an internal error. Please try again later."
                        )
                    )

                    15 -> return TaskFactory.forException<Any?>(
                        Exception(
                            "The operation to get app set ID timed out. Please try again later."
                        )
                    )
                }
            }
        }
        // Also reached for failures that are not ApiException and for status codes that none of
        // the branches above list.
        return task
    }

    override fun toString(): String {
        // Only kind 15 has a custom form: "1" followed by one source code per ConsentType in
        // declaration order. A type with no entry counts as UNSET, so with three types and only
        // the first set, the result is "1", that source's code, then the UNSET code twice.
        return when (this.kind) {
            15 -> {
                ("1"
                        + ConsentType.values().joinToString(separator = "") { ((target as EnumMap<*, *>)[it] as ConsentSource? ?: ConsentSource.UNSET).code.toString() })
            }
            else -> super.toString()
        }
    }

    /**
     * Big-endian: the first byte read is the high byte, so bytes 0x01 then 0x02 give 258. Kotlin
     * evaluates the left operand first, and either read throws EndOfFileException if the stream
     * ends.
     */
    @Throws(IOException::class)
    override fun getUInt16(): Int {
        return (getUInt8().toInt() shl 8) or getUInt8().toInt()
    }

    /**
     * Builds an outbox runner only when the target's outbox path is set and the K1_2.p check
     * passes. In every other case it logs the "no outbox dir path" error and returns null.
     */
    override fun f(scopes: IScopes, sentryOptions: SentryOptions): OutboxRunner? {
        io.sentry.util.Objects.requireNonNull(scopes, "Scopes are required")
        io.sentry.util.Objects.requireNonNull(sentryOptions, "SentryOptions is required")

        val outboxPath = (target as io.sentry.android.core.q_2).b.getOutboxPath()
        if (outboxPath != null && K1_2.p(outboxPath, sentryOptions.getLogger())) {
            val envelopeSender =
                OutboxSender(
                    scopes,
                    sentryOptions.getEnvelopeReader(),
                    sentryOptions.getSerializer(),
                    sentryOptions.getLogger(),
                    sentryOptions.getFlushTimeoutMillis(),
                    sentryOptions.getMaxQueueSize()
                )
            // The runner gets the same path both as a string and as a File.
            return OutboxRunner(
                sentryOptions.getLogger(),
                outboxPath,
                envelopeSender,
                File(outboxPath)
            )
        } else {
            sentryOptions
                .getLogger()
                .log(SentryLevel.ERROR, "No outbox dir path is defined in options.")
            return null
        }
    }

    /**
     * Stores only values the map accepts: null, boxed Boolean, Byte, Int, Long, Float, Double,
     * String and arrays of those boxed types. Primitive arrays are converted to boxed arrays, so
     * an IntArray of 1 and 2 is stored as Array<Int>. The class must match exactly.
     */
    fun putValue(key: String, value: Any?) {
        val map = target as HashMap<String, Any?>
        if (value == null) {
            // A null value is stored as an explicit entry, so the key is present and maps to null.
            map[key] = null
        } else {
            val clazz: Class<*> = value::class.java
            if ((clazz == Boolean::class.javaObjectType
                        || clazz == Byte::class.javaObjectType
                        || clazz == Int::class.javaObjectType
                        || clazz == Long::class.javaObjectType
                        || clazz == Float::class.javaObjectType
                        || clazz == Double::class.javaObjectType
                        || clazz == String::class.java
                        || clazz == Array<Boolean>::class.java
                        || clazz == Array<Byte>::class.java
                        || clazz == Array<Int>::class.java
                        || clazz == Array<Long>::class.java
                        || clazz == Array<Float>::class.java
                        || clazz == Array<Double>::class.java
                        || clazz == Array<String>::class.java)
            ) {
                map[key] = value
            } else if (clazz == BooleanArray::class.java) {
                map[key] = (value as BooleanArray).toTypedArray()
            } else if (clazz == ByteArray::class.java) {
                map[key] = (value as ByteArray).toTypedArray()
            } else if (clazz == IntArray::class.java) {
                map[key] = (value as IntArray).toTypedArray()
            } else if (clazz == LongArray::class.java) {
                map[key] = (value as LongArray).toTypedArray()
            } else if (clazz == FloatArray::class.java) {
                map[key] = (value as FloatArray).toTypedArray()
            } else if (clazz == DoubleArray::class.java) {
                map[key] = (value as DoubleArray).toTypedArray()
            } else {
                // For example, a Short, a Char, a CharArray or a List ends up here.
                throw IllegalArgumentException("Key $key has invalid type $clazz")
            }
        }
    }

    /**
     * Each entry goes through putValue, so the same checks and conversions apply. A bad entry
     * throws partway through, and entries copied before it stay in the map.
     */
    fun putAllEntries(other: HashMap<String, Any?>) {
        for ((key, value) in other) {
            putValue(key, value)
        }
    }

    /**
     * Loops because InputStream.read may return fewer bytes than asked for, and stops at max bytes
     * or at end of stream. It throws only when nothing at all was read before the end. For
     * example, max 10 with 4 bytes left returns 4, and max 0 returns 0 without reading.
     */
    override fun read(max: Int, buffer: ByteArray): Int {
        var r = 0
        var n = 0
        while (n < max) {
            r = (target as InputStream).read(buffer, n, max - n)
            if (r == -1) {
                break
            }
            n += r
        }

        if (n == 0 && r == -1) {
            throw EndOfFileException()
        }

        return n
    }

    @Throws(IOException::class)
    override fun getUInt8(): Short {
        val c: Int = (target as InputStream).read()
        if (c == -1) {
            throw EndOfFileException()
        }
        return c.toShort()
    }

    @Throws(IOException::class)
    override fun skip(keep: Long): Long {
        if (keep < 0L) {
            return 0L
        }
        var n = keep
        while (n > 0) {
            val s: Long = (target as InputStream).skip(n)
            if (s > 0) {
                n -= s
            } else {
                if ((target as InputStream).read() == -1) {
                    break
                }
                n--
            }
        }
        return keep - n
    }

    /**
     * Calls the no-argument constructor. For InvocationTargetException the wrapped cause is
     * attached rather than the wrapper, so the exception thrown by the constructor itself shows in
     * the trace.
     */
    override fun construct(): Any? {
        val c = target as Constructor<*>
        try {
            return c.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to invoke constructor '${ReflectionHelper.describeConstructor(c)}' with no args", e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException(
                "Failed to invoke constructor '${ReflectionHelper.describeConstructor(c)}' with no args",
                e.cause
            )
        } catch (e: IllegalAccessException) {
            throw RuntimeException(
                "Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                e
            )
        }
    }

    /**
     * Uses the action bar's themed context when the activity has an action bar, and the activity
     * itself otherwise.
     */
    override fun getActionBarThemedContext(): Context {
        val activity = target as MainActivity
        val actionBar: ActionBar? = activity.actionBar
        return if (actionBar != null) actionBar.themedContext else activity
    }

    /**
     * Reads homeAsUpIndicator through the actionBarStyle attribute. The drawable is taken before
     * recycle(), because the TypedArray must not be used after it is recycled.
     */
    override fun getThemeUpIndicator(): Drawable? {
        val themedContext: Context = this.getActionBarThemedContext()
        val a = themedContext.obtainStyledAttributes(
            null,
            intArrayOf(android.R.attr.homeAsUpIndicator),
            android.R.attr.actionBarStyle,
            0
        )
        val result = a.getDrawable(0)
        a.recycle()
        return result
    }

    /**
     * Nothing happens without an action bar. The indicator is looked up by the resource name
     * "ic_search_back" in the activity's package, so the upDrawable argument is not used; only
     * contentDescRes comes from the caller.
     */
    override fun setActionBarUpIndicator(upDrawable: Drawable?, contentDescRes: Int) {
        val mainActivity: Activity = target as MainActivity
        val actionBar: ActionBar? = mainActivity.actionBar
        if (actionBar != null) {
            val newUpDrawable = ContextResources.getDrawable(mainActivity,
                mainActivity.resources.getIdentifier("ic_search_back", "drawable", mainActivity.packageName)
            )
            actionBar.setHomeAsUpIndicator(newUpDrawable)
            actionBar.setHomeActionContentDescription(contentDescRes)
        }
    }

    /**
     * True only when an action bar exists and its DISPLAY_HOME_AS_UP display bit is set.
     */
    override fun isNavigationVisible(): Boolean {
        val actionBar: ActionBar? = (target as MainActivity).actionBar
        return actionBar != null
                && (actionBar.displayOptions and ActionBar.DISPLAY_HOME_AS_UP) != 0
    }

    override fun onCreateView(
        parent: View?, name: String,
        context: Context, attrs: AttributeSet?
    ): View? {
        // Prefixes are tried in order. A missing class or a null view moves on to the next prefix,
        // and other exceptions propagate. When every prefix fails, the fallback inflater method
        // makes the last attempt.
        for (prefix in PrefixLayoutInflater.classPrefixes) {
            try {
                val view = (target as PrefixLayoutInflater).createView(name, prefix, attrs)
                if (view != null) {
                    return view
                }
            } catch (e: ClassNotFoundException) {
                // Try the next prefix.
            }
        }
        return PrefixLayoutInflater.createFallbackView(target as PrefixLayoutInflater, name, attrs)
    }

    /**
     * Only the root menu notifies the window callback, and only when the delegate has an action
     * bar, a callback is set and the delegate is not destroyed. Submenus are not reported. The
     * method returns true in every case.
     */
    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        if (menu === menu.getRootMenu()) {
            val delegate = target as CompatDelegate
            if (delegate.hasActionBar) {
                val callback: Window.Callback? = delegate.window.callback
                if (callback != null && !delegate.destroyed) {
                    callback.onMenuOpened(108, menu)
                }
            }
        }
        return true
    }

    /**
     * Finds the panel that owns the root menu; a null panel list counts as empty. If the closed
     * menu is a submenu, the panel is reported closed with the root menu and then closed with
     * true. Otherwise the caller's toggleMenuMode is passed on. With no matching panel nothing
     * happens.
     */
    override fun onCloseMenu(root: MenuBuilder, toggleMenuMode: Boolean) {
        val rootMenu: MenuBuilder? = root.getRootMenu()
        val subMenuMode = rootMenu !== root
        val menu = if (subMenuMode) rootMenu else root
        val delegate = target as CompatDelegate
        val panels = delegate.panels
        val count = panels?.size ?: 0
        var panel: PanelFeatureState? = null
        for (index in 0 until count) {
            val candidate = panels!![index]
            if (candidate != null && candidate.menu === menu) {
                panel = candidate
                break
            }
        }
        if (panel != null) {
            if (subMenuMode) {
                delegate.callOnPanelClosed(panel.featureId, panel, rootMenu)
                delegate.closePanel(panel, true)
            } else {
                delegate.closePanel(panel, toggleMenuMode)
            }
        }
    }

    /**
     * Bridges a finished Task to the continuation. The exception is checked first, and task.result
     * is read only for a task that neither failed nor was canceled, because getResult throws in
     * both of those cases. A canceled task with no exception cancels the continuation.
     */
    override fun onComplete(task: Task<*>) {
        val e: Exception? = task.exception
        if (e == null) {
            if (task.isCanceled) {
                (target as ContinuationImpl).cancel(null)
            } else {
                (target as ContinuationImpl).resumeWith(task.result)
            }
        } else {
            (target as ContinuationImpl).resumeWith(ResultFactory.createFailure(e))
        }
    }

    /**
     * Each insets change builds a new edge-to-edge callback from the current insets. The previous
     * callback is removed first and the contains check prevents a double add, so the behaviour's
     * list holds at most one such callback. The insets are returned unchanged, not consumed.
     */
    override fun onApplyWindowInsets(
        v: View?,
        insets: InsetsCompat?
    ): InsetsCompat? {
        val dialog = target as SheetDialog
        if (dialog.edgeToEdgeCallback != null) {
            dialog.behavior.Y.remove(dialog.edgeToEdgeCallback)
        }
        dialog.edgeToEdgeCallback = EdgeToEdgeCallback(dialog.sheet, insets)
        dialog.edgeToEdgeCallback!!.setWindow(dialog.window)
        val callbacks = dialog.behavior.Y
        val callback = dialog.edgeToEdgeCallback
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
        return insets
    }

    /**
     * TextUtils.isEmpty also treats a null appId as empty. Such events are dropped, and the error
     * with the event name is logged only if the runtime exists. Otherwise logging is posted to the
     * service's scheduler with this delegate.
     */
    override fun onEvent(appId: String?, name: String?, params: Bundle?) {
        val empty = TextUtils.isEmpty(appId)
        val service = target as MeasurementService
        if (empty) {
            val runtime = service.runtime
            if (runtime != null) {
                val logger = runtime.logger

                MeasurementRuntime.checkInitialized(logger)

                logger.error.logWithValue(name, "AppId not known when logging event")
            }
            return
        }

        service.scheduler().post(events.LogEventRunnable(this, appId, name, params))
    }

    /**
     * Handles the deferred deep link response. Status codes other than 200, 204 and 304 are logged
     * as warnings and stop here. An accepted status with a non-null error is logged the same way
     * at the end. Otherwise the link is parsed and validated, then recorded as a campaign event,
     * saved and broadcast.
     */
    override fun onResponse(responseCode: Int, error: IOException?, body: ByteArray?) {
        val runtime = target as MeasurementRuntime
        val logger = runtime.logger
        if (responseCode != 200 && responseCode != 204 && responseCode != 304) {
            MeasurementRuntime.checkInitialized(logger)
            logger.warning.logWithTwoValues(
                responseCode,
                error,
                "Network Request for Deferred Deep Link failed. response, exception"
            )
            return
        }
        if (error == null) {
            val preferences = runtime.preferences
            MeasurementRuntime.checkComponent(preferences)
            // The retrieved flag is set before the body is looked at, so it stays set even when
            // the body is empty or cannot be parsed.
            preferences.deepLinkRetrieved.set(true)
            if (body != null && body.size != 0) {
                // The bytes are decoded with the platform default charset.
                val response = String(body)
                try {
                    val json = JSONObject(response)
                    // optString returns the "" default when the key is missing, and the same
                    // default is used for gclid, gbraid and gad_source.
                    val deepLink = json.optString("deeplink", "")
                    if (TextUtils.isEmpty(deepLink)) {
                        MeasurementRuntime.checkInitialized(logger)
                        logger.debug.log("Deferred Deep Link is empty.")
                        return
                    }
                    val gclid = json.optString("gclid", "")
                    val gbraid = json.optString("gbraid", "")
                    val adSource = json.optString("gad_source", "")
                    val timestamp = json.optDouble("timestamp", 0.0)
                    val bundle = Bundle()
                    val holder = runtime.linkHolder
                    MeasurementRuntime.checkComponent(holder)
                    val linkRuntime = holder.runtime as MeasurementRuntime
                    if (!TextUtils.isEmpty(deepLink)) {
                        val context = linkRuntime.context
                        // The link counts as valid only if some activity resolves a VIEW intent
                        // for it. Otherwise control drops to the validation warning below, which
                        // logs gclid, gbraid and the link.
                        val activities: List<ResolveInfo>? = context.packageManager
                            .queryIntentActivities(Intent("android.intent.action.VIEW", Uri.parse(deepLink)), 0)
                        if (activities != null && !activities.isEmpty()) {
                            // gbraid and gad_source are added only when non-empty, while gclid is
                            // always added, even as an empty string.
                            if (!TextUtils.isEmpty(gbraid)) {
                                bundle.putString("gbraid", gbraid)
                            }
                            if (!TextUtils.isEmpty(adSource)) {
                                bundle.putString("gad_source", adSource)
                            }
                            bundle.putString("gclid", gclid)
                            bundle.putString("_cis", "ddp")
                            runtime.eventLogger.logEvent("auto", "_cmp", bundle)
                            if (TextUtils.isEmpty(deepLink)) {
                                return
                            }
                            try {
                                val editor = context.getSharedPreferences(
                                    "google.analytics.deferred.deeplink.prefs",
                                    0
                                ).edit()
                                editor.putString("deeplink", deepLink)
                                // The timestamp is stored as its raw bit pattern, so a reader must
                                // apply Double.longBitsToDouble; 1.5 is not saved as 1. A missing
                                // timestamp is stored as the bits of 0.0.
                                editor.putLong("timestamp", java.lang.Double.doubleToRawLongBits(timestamp))
                                // commit() writes synchronously, and a failed write returns before
                                // any broadcast is sent.
                                if (!editor.commit()) {
                                    return
                                }
                            } catch (e: RuntimeException) {
                                val linkLogger = linkRuntime.logger
                                MeasurementRuntime.checkInitialized(linkLogger)
                                linkLogger.error.logWithValue(e, "Failed to persist Deferred Deep Link. exception")
                                return
                            }
                            val intent = Intent("android.google.analytics.action.DEEPLINK_ACTION")
                            val broadcastContext = linkRuntime.context
                            // Below SDK 34 a plain broadcast is sent; from 34 on, the options
                            // bundle comes from BroadcastCompat.shareIdentity applied to basic
                            // options.
                            if (Build.VERSION.SDK_INT < 34) {
                                broadcastContext.sendBroadcast(intent)
                                return
                            }
                            BroadcastCompat.sendBroadcast(
                                broadcastContext,
                                intent,
                                BroadcastCompat.shareIdentity(BroadcastOptions.makeBasic()).toBundle()
                            )
                            return
                        }
                    }
                    MeasurementRuntime.checkInitialized(logger)
                    logger.warning.logWithThreeValues(
                        "Deferred Deep Link validation failed. gclid, gbraid, deep link",
                        gclid,
                        gbraid,
                        deepLink
                    )
                } catch (e: JsonException) {
                    // A body that is not valid JSON is logged as an error; nothing is stored or
                    // broadcast.
                    MeasurementRuntime.checkInitialized(logger)
                    logger.error.logWithValue(e, "Failed to parse the Deferred Deep Link response. exception")
                }
                return
            }
            MeasurementRuntime.checkInitialized(logger)
            logger.debug.log("Deferred Deep Link response empty.")
            return
        }
        MeasurementRuntime.checkInitialized(logger)
        logger.warning.logWithTwoValues(
            responseCode,
            error,
            "Network Request for Deferred Deep Link failed. response, exception"
        )
    }

    override fun get(): Any? {
        // Kind 10 wraps the provider's component in a ComponentWrapper. Kind 2 passes the provided
        // config to B1_2.f before returning it. Every other kind, including kind 11 from of(),
        // returns the target itself.
        when (this.kind) {
            10 -> {
                val component = (target as ComponentProvider).get() as LazyComponent
                return ComponentWrapper(component)
            }
            2 -> {
                val values = (target as ProvidedValue).value as ConfigComponent
                B1_2.f(values)
                return values
            }
            else -> {
                return target
            }
        }
    }

    /**
     * The value passed in is ignored and the callback's source is completed with null;
     * TaskCompletionSource.setResult throws if that source already has a result.
     */
    override fun onSuccess(o: Any?) {
        ((target as CompletionCallback).source as CompletionSource<Any?>).setResult(null)
    }

    /**
     * The "open" check comes first. An "open" packet in ready state 1 moves the socket to state 2
     * and emits "open", then is still emitted as a packet. A "close" packet sets state 3, emits
     * "close" and returns false without being emitted as a packet.
     */
    fun handlePacket(packet: IncomingPacket): Boolean {
        val socket = target as EngineSocket
        if (socket.readyState == 1 && "open" == packet.type) {
            socket.readyState = 2
            socket.opened = true
            socket.emit("open")
        }

        if ("close" == packet.type) {
            socket.readyState = 3
            socket.emit("close")
            return false
        }

        socket.emit("packet", packet)
        return true
    }

    override fun j(): Boolean {
        return h2_2.d().c((target as SentryAndroidOptions).getLogger())
    }

    /**
     * The controller's monitor is held for the whole call, so concurrent uncaught exceptions are
     * handled one at a time. The debug message is written only when the tag is loggable at level
     * 3, which is Log.DEBUG.
     */
    fun handleUncaughtException(settingsSource: SettingsSource, t: Thread, e: Throwable) {
        val controller = target as CrashController
        synchronized(controller) {
            val message = "Handling uncaught exception \"$e\" from thread ${t.name}"
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }

            ThreadAssertions.checkWorkerThread()

            // The time is taken before queuing, so the job carries the moment of the crash and not
            // the moment it runs.
            val currentTimeMillis = System.currentTimeMillis()
            val worker = controller.workers.common
            val job = UncaughtExceptionJob(controller, currentTimeMillis, e, t, settingsSource)
            // The job is chained onto the worker's tail under tailLock, so it runs after work
            // already queued. The new task becomes the tail for later work.
            val task = synchronized(worker.tailLock) {
                worker.tail = worker.tail.continueWithTask(worker.executor, TaggedCallback(28, job))
                worker.tail
            }
            // Blocks until the job finishes. A timeout or any other failure is logged and
            // swallowed, never rethrown.
            try {
                TaskAwaiter.await(task)
            } catch (timeout: TimeoutException) {
                N_2.d("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (failure: Exception) {
                N_2.d("FirebaseCrashlytics", "Error handling uncaught exception", failure)
            }
        }
    }

    override fun g(o: Any?) {
        val item = o as androidx.activity.result.ActivityResult?
        val fragmentManager = target as FragmentManager
        // Takes the oldest pending request. With none pending, or when no fragment matches its
        // who, the result is only logged and dropped.
        val pendingResult = I_2.pollFirst(fragmentManager)
        if (pendingResult == null) {
            N_2.k("FragmentManager", "No Activities were started for result for $this")
            return
        }

        val who: String = pendingResult.a
        val f: Fragment? = I_2.findByWho(fragmentManager, who)
        if (f == null) {
            N_2.k("FragmentManager", "Activity result delivered for unknown Fragment $who")
            return
        }

        // Delivers the request code stored with the pending request. item!! throws if a null
        // result arrives for a request whose fragment was found.
        f.onActivityResult(pendingResult.b, item!!.resultCode, item.data)
    }

    /**
     * Converts the trace into a TraceMetric with its name, timing, counters and attributes. Each
     * subtrace is converted recursively through a new kind-4 delegate and added to the builder.
     */
    fun toProto(): TraceMetric {
        val trace = target as Trace
        val builder: TraceMetricBuilder = TraceMetric.newBuilder()
        builder.setName(trace.d)
        builder.setClientStartTimeUs(trace.k.a)
        builder.setDurationUs(trace.k.b(trace.l))
        for (counter in trace.e.values) {
            builder.putCounter(
                counter.count.get(),
                counter.name
            )
        }

        val subtraces = trace.h
        if (!subtraces.isEmpty()) {
            for (subtrace in subtraces) {
                builder.addSubtrace(
                    TypedDelegate(4, subtrace).toProto()
                )
            }
        }

        val attributes = trace.attributes
        // copyOnWrite makes sure the builder owns its instance before the map is changed directly,
        // so a message already built from this builder is left alone.
        builder.copyOnWrite()
        TraceMetric.mutableCustomAttributes(builder.instance as TraceMetric)
            .putAll(attributes)
        val sessions = trace.g

        // The session list is copied while holding its lock, nulls are dropped and the copy is
        // made unmodifiable, so sessions added concurrently cannot change it while protos are
        // built.
        val perfSessions = PerfSession.buildProtos(synchronized(sessions) {
            Collections.unmodifiableList(ArrayList(sessions.filterNotNull()))
        })
        if (perfSessions != null) {
            builder.copyOnWrite()
            TraceMetric.addAllPerfSessions(
                builder.instance as TraceMetric,
                perfSessions.toList()
            )
        }

        return (builder.build() as TraceMetric)
    }

    /**
     * Strings and byte arrays are queued on the event thread under different tags; arguments of
     * any other type are skipped without notice. Afterwards the transport is marked not writable,
     * and the first pending packet, if there is one, is removed and sent.
     */
    fun writeAll(args: Array<Any?>) {
        val transport = target as PollingTransport
        for (arg in args) {
            if (arg is String) {
                val channel = transport.channel
                EventThread.exec(TaggedRunnable(13, channel, arg, false))
            } else if (arg is ByteArray) {
                val channel = transport.channel
                EventThread.exec(TaggedRunnable(14, channel, arg, false))
            }
        }
        transport.writable = false
        val pending = transport.pending
        if (!pending.isEmpty() && !transport.writable) {
            transport.send(pending.removeAt(0) as OutgoingPacket)
        }
    }

    /**
     * Creates the context on first use and keeps it in target, which initTarget sets to null for
     * kind 27; later calls return the same object.
     */
    fun getOrCreateContext(): io.sentry.protocol.c_2 {
        if (target == null) {
            target = io.sentry.protocol.c_2()
        }
        return target as io.sentry.protocol.c_2
    }

    /**
     * Wraps the map in WorkData, then runs its byte serialisation once. The bytes are not kept,
     * and an exception from that call propagates to the caller.
     */
    fun toBundle2(): WorkData {
        val bundle = WorkData(target as HashMap<String, Any?>)
        WorkData.toByteArrayInternal(bundle)
        return bundle
    }

    companion object {
        /**
         * Set by getInstance and, being a public var, can also be replaced directly.
         */
        @JvmStatic
        var instance: TypedDelegate? = null

        @JvmStatic
        fun getInstance(context: Context): TypedDelegate {
            // The application context is used so the shared instance never holds an activity.
            // Creation happens under the class lock, so concurrent first calls still create only
            // one instance, built through the kind-0 constructor that preloads the store.
            val applicationContext = context.applicationContext
            synchronized(TypedDelegate::class.java) {
                var current = instance
                if (current == null) {
                    current = TypedDelegate(applicationContext)
                    instance = current
                }
                return current
            }
        }

        @JvmStatic
        fun of(obj: Any?): TypedDelegate {
            // A null argument throws with its own message. A kind-11 delegate returns obj
            // unchanged from get().
            if (obj == null) {
                throw NullPointerException("instance cannot be null")
            }
            return TypedDelegate(11, obj)
        }

        private fun initTarget(kind: Int): Any? {
            when (kind) {
                8 -> {
                    // From API 28 the async main handler comes from HandlerCompat. Older versions
                    // reach the three-argument Handler constructor by reflection, passing true as
                    // the last argument. Any reflection failure falls back to a plain main-looper
                    // handler.
                    return if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        HandlerFactory.createAsync(Looper.getMainLooper())
                    } else {
                        try {
                            Handler::class
                                .java
                                .getDeclaredConstructor(
                                    Looper::class.java,
                                    Handler.Callback::class.java,
                                    Boolean::class.javaPrimitiveType
                                )
                                .newInstance(Looper.getMainLooper(), null, true) as Handler;

                        } catch (e: IllegalAccessException) {
                            N_2.l(
                                "HandlerCompat",
                                "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                                e
                            )
                            Handler(Looper.getMainLooper())
                        } catch (e: InstantiationException) {
                            N_2.l(
                                "HandlerCompat",
                                "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                                e
                            )
                            Handler(Looper.getMainLooper())
                        } catch (e: NoSuchMethodException) {
                            N_2.l(
                                "HandlerCompat",
                                "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                                e
                            )
                            Handler(Looper.getMainLooper())
                        } catch (e: InvocationTargetException) {
                            // Unchecked causes are rethrown as they are, and a checked cause is
                            // wrapped in RuntimeException.
                            val cause = e.cause
                            if (cause is RuntimeException) {
                                throw cause
                            }
                            if (cause is Error) {
                                throw cause
                            }

                            throw RuntimeException(cause)
                        }
                    }
                }
                15 -> {
                    return EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
                }
                27 -> {
                    return null
                }
                28 -> {
                    return io.sentry.util.h_2(io.sentry.android.core.M_2(6))
                }
            }
            // Any kind not listed above, including the kinds putValue and toBundle2 use, gets an
            // empty HashMap.
            return HashMap<String, Any?>()
        }

        @JvmStatic
        fun parseLongOrNull(value: String): Long? {
            // Trims first, so " 42 " gives 42; "4.2" and "" give null.
            return try {
                value.trim().toLong()
            } catch (e: NumberFormatException) {
                null
            }
        }

        @JvmStatic
        fun parseByteSize(value: String): Long? {
            // GB, MB and KB are checked before B because all of them end in B. "2KB" gives 2048.
            // "3 MB" gives null because "3 " fails toLong, and "512" without a unit gives null.
            val trimmed = value.trim()
            return try {
                when {
                    trimmed.endsWith("GB") -> trimmed.dropLast(2).toLong() * 1024 * 1024 * 1024
                    trimmed.endsWith("MB") -> trimmed.dropLast(2).toLong() * 1024 * 1024
                    trimmed.endsWith("KB") -> trimmed.dropLast(2).toLong() * 1024
                    trimmed.endsWith("B") -> trimmed.dropLast(1).toLong()
                    else -> null
                }
            } catch (e: NumberFormatException) {
                null
            }
        }

        @JvmStatic
        fun parseDuration(value: String): Double? {
            // Results are in milliseconds. ms, ns and us are checked before s because they also
            // end in s: "1.5s" gives 1500.0 and "250us" gives 0.25.
            val trimmed = value.trim()
            return try {
                when {
                    // A bare "0" is the only value accepted without a unit; "5" gives null.
                    trimmed == "0" -> 0.0
                    trimmed.endsWith("ms") -> trimmed.dropLast(2).toDouble()
                    trimmed.endsWith("ns") -> trimmed.dropLast(2).toDouble() / 1_000_000
                    trimmed.endsWith("us") -> trimmed.dropLast(2).toDouble() / 1_000
                    trimmed.endsWith("s") -> trimmed.dropLast(1).toDouble() * 1_000
                    else -> null
                }
            } catch (e: NumberFormatException) {
                null
            }
        }
    }
}
