/*
 * Wraps one untyped target object and serves many callback, reader and provider interfaces by
 * casting that target to whatever type each method needs. The constructor decides the target, and
 * so which methods can run without a cast failure. A ByteBuffer target supports the byte-reading
 * methods, a MeasurementService target supports storeParameters, isExpired and hasStoredTime, and
 * a NetworkCache target supports parseResponse. storeParameters writes the stored time that
 * hasStoredTime and isExpired later read back. Several methods are empty or return null or false
 * so that subclasses can override only what they need.
 */
package app.bridge

import C1.ByteReader
import C1.EndOfDataException

import J3.FirebaseApp

import app.otp.OtpVerificationFragment

import N.DayUtils
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import N.ExamStageCalculator

import P4.SessionsProvider

import R4.InstanceProvider
import R4.Provider

import com.google.gson.JsonIOException

import com.google.gson.internal.ObjectConstructor

import X1.ValueFormatter

import Y2.Flags
import Y2.MeasurementService

import Y5.PageChangeListener

import io.sentry.instrumentation.file.SentryFileInputStream

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentController
import android.widget.Toast

import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieResult

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.fenlenor.android.view.activity.PlacementActivity

import d5.NumberDescription

import io.sentry.android.core.SentryAndroidOptions
import io.sentry.h2_2
import io.sentry.protocol.SentryStackTrace
import io.sentry.protocol.SentryThread
import io.sentry.SentryStackTraceFactory
import io.sentry.s0_2

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.URLConnection
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.DecimalFormat
import java.util.EnumMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicInteger
import java.util.jar.Attributes
import java.util.jar.Manifest
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

import l.InflaterCallback
import l.ViewFactory

import o1.Logger

import app.api.callback.ActionListener

import s7.RegexCache

open class AdapterHost : ByteReader, ActionListener, Provider, ObjectConstructor<Any>, ValueFormatter, PageChangeListener, ViewFactory, s0_2, InflaterCallback {

    /**
     * Public through JvmField, so other code can replace it after construction. Each method casts
     * it without a check, so a null or differently typed target throws at the first use.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    // The held object depends on the variant passed in.
    constructor(arg: Int) {
        // Worked mapping: 27 gives a main-looper Handler that post relies on, and 22 gives a
        // RegexCache(21) that matchesPattern relies on. 10 gives an AtomicInteger starting at zero
        // and 19 an empty HashSet.
        when (arg) {
            10 -> target = AtomicInteger(0)
            19 -> target = HashSet<Any>()
            22 -> target = RegexCache(21)
            27 -> target = Handler(Looper.getMainLooper())
            else -> target = if (Build.VERSION.SDK_INT >= 26)
                DayUtils(this)
            else
                ExamStageCalculator(this)
        }
    }

    constructor(buffer: ByteBuffer) {
        this.target = buffer
        // Byte order affects only multibyte getters. The readers here take single bytes or raw
        // arrays, and readUInt16 puts the high byte first itself.
        buffer.order(ByteOrder.BIG_ENDIAN)
    }

    constructor()

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Skips at most what remains. With 5 bytes left and total 8, the position moves by 5 and the
     * method returns 5.
     */
    override fun skip(total: Long): Long {
        val buffer = target as ByteBuffer
        val count = Math.min(buffer.remaining().toLong(), total).toInt()
        (buffer as Buffer).position(buffer.position() + count)
        return count.toLong()
    }

    override fun format(value: Float): String {
        // The target must be a DecimalFormat. Widening the float to double keeps its binary error,
        // so 0.1f formats as 0.10000000149011612 when the pattern allows enough digits.
        return (target as DecimalFormat).format(value.toDouble())
    }

    override fun onPageSelected(position: Int) {}

    override fun onComplete() {
        val fragment: Fragment = target as OtpVerificationFragment
        // requireActivity throws IllegalStateException if the fragment is no longer attached, so
        // this must run while the OTP screen is alive.
        val activity: Activity = fragment.requireActivity()
        val intent = Intent(fragment.requireActivity(), PlacementActivity::class.java)
        intent.addFlags(268468224)
        activity.startActivity(intent)
    }

    override fun onPageScrolled(position: Int, offset: Float) {}

    /**
     * Default for an accessibility helper: no node info for any virtual view. Subclasses override
     * it, together with findFocus and performAction.
     */
    open fun createNodeInfo(virtualViewId: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    override fun get(): Any? {
        // The provider's value must be a FirebaseApp, or the cast throws before SessionsProvider
        // is asked for its instance.
        val firebaseApp = (target as InstanceProvider).get() as FirebaseApp
        return SessionsProvider.getInstance(firebaseApp)
    }

    @Throws(EndOfDataException::class)
    override fun readUInt8(): Short {
        val buffer = target as ByteBuffer
        if (buffer.remaining() < 1) {
            throw EndOfDataException()
        }
        // The mask turns the signed byte into 0..255, so byte -1 (0xFF) reads as 255. When the
        // buffer is empty, the exception leaves the position unchanged.
        return (buffer.get().toInt() and 0xff).toShort()
    }

    open fun findFocus(focus: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    // Reads the Sentry package details from every manifest once, then checks for mixed SDK versions.
    override fun j(): Boolean {
        // Double-checked creation: a null test without the lock, then again under it, so two
        // racing threads create at most one instance. On failure the lock is closed, any close
        // error is attached as suppressed, and the original error is rethrown.
        if (io.sentry.internal.a_2.c == null) {
            val lock = io.sentry.internal.a_2.d
            lock.c()
            try {
                if (io.sentry.internal.a_2.c == null) {
                    io.sentry.internal.a_2.c = io.sentry.internal.a_2()
                }
            } catch (e: Throwable) {
                try {
                    lock.close()
                } catch (e1: Throwable) {
                    e.addSuppressed(e1)
                }
                throw e
            }
            lock.close()
        }
        val reader = io.sentry.internal.a_2.c
        // The scan runs only while this flag is false, and it is checked again under the reader's
        // lock.
        if (!reader.a) {
            try {
                val lock = reader.b
                lock.c()
                try {
                    if (!reader.a) {
                        // Lists every MANIFEST.MF visible to the system class loader, so each jar
                        // on that path is inspected.
                        val resources = ClassLoader.getSystemClassLoader().getResources("META-INF/MANIFEST.MF")
                        while (resources.hasMoreElements()) {
                            try {
                                // The connection is wrapped by Firebase Performance
                                // instrumentation. Caching is turned off so each manifest is read
                                // fresh, and use closes the stream afterwards.
                                val connection = FirebasePerfUrlConnection.instrument(resources.nextElement()
                                    .openConnection()) as URLConnection
                                connection.useCaches = false
                                connection.getInputStream().use { inputStream ->
                                    val mainAttributes: Attributes? = Manifest(inputStream).mainAttributes
                                    if (mainAttributes != null) {
                                        val otelSdkName = mainAttributes.getValue("Sentry-Opentelemetry-SDK-Name")
                                        val version = mainAttributes.getValue("Implementation-Version")
                                        val sdkName = mainAttributes.getValue("Sentry-SDK-Name")
                                        val packageName = mainAttributes.getValue("Sentry-SDK-Package-Name")
                                        // OpenTelemetry details are recorded only when both the
                                        // SDK name and Implementation-Version are present. The
                                        // agentless variants are matched by exact name.
                                        if (otelSdkName != null && version != null) {
                                            val otelVersion = mainAttributes.getValue("Sentry-Opentelemetry-Version-Name")
                                            if (otelVersion != null) {
                                                h2_2.d().b("maven:io.opentelemetry:opentelemetry-sdk", otelVersion)
                                                h2_2.d().a("OpenTelemetry")
                                            }
                                            val agentVersion = mainAttributes.getValue("Sentry-Opentelemetry-Javaagent-Version-Name")
                                            if (agentVersion != null) {
                                                h2_2.d().b("maven:io.opentelemetry.javaagent:opentelemetry-javaagent",
                                                    agentVersion)
                                                h2_2.d().a("OpenTelemetry-Agent")
                                            }
                                            if (otelSdkName == "sentry.java.opentelemetry.agentless") {
                                                h2_2.d().a("OpenTelemetry-Agentless")
                                            }
                                            if (otelSdkName == "sentry.java.opentelemetry.agentless-spring") {
                                                h2_2.d().a("OpenTelemetry-Agentless-Spring")
                                            }
                                        }
                                        // A package is recorded only when all three attributes
                                        // exist and the SDK name starts with "sentry.java".
                                        if (sdkName != null && version != null && packageName != null
                                            && sdkName.startsWith("sentry.java")) {
                                            h2_2.d().b(packageName, version)
                                        }
                                    }
                                }
                            } catch (ignored: Exception) {
                            }
                        }
                    }
                } catch (e: Throwable) {
                    try {
                        lock.close()
                    } catch (e1: Throwable) {
                        e.addSuppressed(e1)
                    }
                    throw e
                }
                lock.close()
            } catch (ignored: IOException) {
            } finally {
                reader.a = true
            }
        }
        // The target must be the SentryAndroidOptions, whose logger is passed to the final check.
        return h2_2.d().c((target as SentryAndroidOptions).logger)
    }

    @Throws(IOException::class)
    open fun parseResponse(context: Context, url: String, stream: InputStream, contentType: String?, cacheKey: String?): LottieResult<LottieComposition> {
        var contentType: String? = contentType
        // A missing content type defaults to JSON, so only the URL suffix can still select ZIP or
        // GZIP.
        if (contentType == null) {
            contentType = "application/json"
        }
        val isZip = contentType.contains("application/zip")
        val cache = target as NetworkCache
        val extension: FileExtension
        val result: LottieResult<LottieComposition>
        if (!isZip && !contentType.contains("application/x-zip") && !contentType.contains("application/x-zip-compressed")
            && !url.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].endsWith(".lottie")) {
            if (!contentType.contains("application/gzip") && !contentType.contains("application/x-gzip")
                && !url.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].endsWith(".tgs")) {
                Logger.debug()
                extension = FileExtension.JSON
                // With a cache key, the stream is first written to a temporary cache file and
                // parsed from there, with the url as Lottie's cache key. Without one, the raw
                // stream is parsed and nothing is cached.
                if (cacheKey != null) {
                    val file = cache.writeTempCacheFile(url, stream, extension)
                    val absolutePath = file.absolutePath
                    result = LottieCompositionFactory.fromJsonInputStreamSync(SentryFileInputStream.Factory.create(FileInputStream(absolutePath), absolutePath), url)
                } else {
                    result = LottieCompositionFactory.fromJsonInputStreamSync(stream, null)
                }
            } else {
                Logger.debug()
                extension = FileExtension.GZIP
                if (cacheKey != null) {
                    val file = cache.writeTempCacheFile(url, stream, extension)
                    result = LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(SentryFileInputStream.Factory.create(FileInputStream(file), file)), url)
                } else {
                    result = LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(stream), null)
                }
            }
        } else {
            Logger.debug()
            extension = FileExtension.ZIP
            if (cacheKey != null) {
                val file = cache.writeTempCacheFile(url, stream, extension)
                result = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(SentryFileInputStream.Factory.create(FileInputStream(file), file)), url)
            } else {
                result = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(stream), null)
            }
        }
        // The temporary file is promoted only after a successful parse, by removing ".temp" from
        // its path. A failed rename only logs a warning, and the parsed result is still returned.
        if (cacheKey != null && result.value != null) {
            val fileName = NetworkCache.filenameForUrl(url, extension, true)
            val temp = File(cache.getParentDir(), fileName)
            val newPath = temp.absolutePath.replace(".temp", "")
            val newFile = File(newPath)
            val renamed = temp.renameTo(newFile)
            newFile.toString()
            Logger.debug()
            if (!renamed) {
                Logger.warning("Unable to rename cache file " + temp.absolutePath + " to " + newFile.absolutePath
                        + ".")
            }
        }
        return result
    }

    /**
     * An empty map yields null rather than an empty list. Otherwise the caller's map is changed:
     * the current thread's stack is added if it is missing.
     */
    open fun collectThreads(
        threads: MutableMap<Thread, Array<StackTraceElement>>,
        crashedThreadIds: ArrayList<Long>?,
        ignoreCrash: Boolean,
        attachStacktrace: Boolean
    ): ArrayList<SentryThread>? {
        val currentThread = Thread.currentThread()
        val result: ArrayList<SentryThread>?
        if (!threads.isEmpty()) {
            result = ArrayList()
            if (!threads.containsKey(currentThread)) {
                threads[currentThread] = currentThread.stackTrace
            }
            for (entry in threads.entries) {
                val key = entry.key
                // Crashed means the current thread, or a thread whose id is in crashedThreadIds,
                // and never anything while ignoreCrash is set. For example, ids [7] with
                // ignoreCrash false marks thread 7 and the current thread.
                val crashed = key === currentThread && !ignoreCrash
                        || crashedThreadIds != null && crashedThreadIds.contains(key.id) && !ignoreCrash
                val value = entry.value
                val thread = entry.key
                val sentryThread = SentryThread()
                sentryThread.name = thread.name
                sentryThread.priority = thread.priority
                sentryThread.id = thread.id
                sentryThread.setDaemon(thread.isDaemon)
                sentryThread.state = thread.state.name
                sentryThread.setCrashed(crashed)
                if (attachStacktrace) {
                    // Frames come from the target SentryStackTraceFactory. If it returns no
                    // frames, the thread is still reported, just without a stacktrace, and a
                    // non-empty stacktrace is flagged as a snapshot.
                    val frames = (target as SentryStackTraceFactory).getStackFrames(value, false)
                    if (frames != null && !frames.isEmpty()) {
                        val stackTrace = SentryStackTrace(frames)
                        stackTrace.snapshot = true
                        sentryThread.stacktrace = stackTrace
                    }
                }
                result.add(sentryThread)
            }
        } else {
            result = null
        }
        return result
    }

    @Throws(EndOfDataException::class)
    override fun readUInt16(): Int {
        // Kotlin evaluates the left operand first, so the first byte is the high one: 0x12 then
        // 0x34 gives 0x1234 (4660). If only one byte is left, that byte is consumed before the
        // exception.
        return (readUInt8().toInt() shl 8) or readUInt8().toInt()
    }

    override fun read(count: Int, buffer: ByteArray): Int {
        val source = target as ByteBuffer
        // Copies at most count bytes into the start of buffer. With count 10 and 4 bytes
        // remaining, it copies 4 and returns 4.
        val min = Math.min(count, source.remaining())
        // Returns -1 whenever nothing is copied, including a zero count while data still remains.
        if (min == 0) {
            return -1
        }
        source.get(buffer, 0, min)
        return min
    }

    open fun matchesPattern(sequence: CharSequence, description: NumberDescription): Boolean {
        val pattern = description.pattern
        val length = pattern.length
        // An empty pattern never matches, so no empty regex is compiled or cached.
        if (length == 0) {
            return false
        }
        val matcher = (target as RegexCache).getPatternForRegex(pattern).matcher(sequence)
        // lookingAt fails fast on a mismatched prefix, and matches then demands the whole input.
        // Pattern \d{3} against "1234" passes lookingAt but fails matches, so the result is false.
        return if (matcher.lookingAt()) matcher.matches() else false
    }

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet?): View? {
        // The parent is dropped and the call goes to the three-argument Factory. A null attrs
        // throws NullPointerException here.
        return (target as LayoutInflater.Factory).onCreateView(name, context, attrs!!)
    }

    open fun dispatchPending() {
        (target as FragmentController).execPendingActions()
    }

    open fun showMessage(message: String) {
        // The fragment's context is read at call time, and getContext returns null once the
        // fragment is detached.
        Toast.makeText((target as OtpVerificationFragment).context, message, 0).show()
    }

    open fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    open fun post(runnable: Runnable): Boolean {
        // Handler.post returns false if the looper is quitting. With the arg-27 target, the
        // runnable runs on the main thread.
        return (target as Handler).post(runnable)
    }

    // Stores the bundle as a query string together with the time it was stored.
    open fun storeParameters(origin: String, bundle: Bundle) {
        // Both checks must pass before anything is stored, so this may only be called on the
        // service's worker thread.
        val service = target as MeasurementService
        val worker = service.worker
        MeasurementService.checkWorker(worker)
        worker.checkOnWorkerThread()
        if (!service.shouldSkipStorage()) {
            val parameters: String?
            if (bundle.isEmpty) {
                parameters = null
            } else {
                // An empty origin becomes the path "auto". For example, origin "" with a = "1"
                // builds "auto?a=1".
                val path = if (origin.isEmpty()) "auto" else origin
                val builder = Uri.Builder()
                builder.path(path)
                for (key in bundle.keySet()) {
                    builder.appendQueryParameter(key, bundle.getString(key))
                }
                parameters = builder.build().toString()
            }
            if (!TextUtils.isEmpty(parameters)) {
                val preferences = service.preferences
                MeasurementService.checkPreferences(preferences)
                preferences.storedParameters.set(parameters)
                // The time is written after the parameters and is the value hasStoredTime and
                // isExpired read later.
                val currentTimeMillis = System.currentTimeMillis()
                preferences.storedTime.set(currentTimeMillis)
            }
        }
    }

    @Throws(JsonIOException::class)
    override fun construct(): Any {
        val type = target as Type
        if (type !is ParameterizedType) {
            throw JsonIOException("Invalid EnumMap type: " + type.toString())
        }
        val keyType = type.actualTypeArguments[0]
        if (keyType !is Class<*>) {
            throw JsonIOException("Invalid EnumMap type: " + type.toString())
        }
        @Suppress("UNCHECKED_CAST")
        return EnumMap<Nothing, Any?>(keyType as Class<Nothing>)
    }

    open fun isExpired(): Boolean {
        // With no stored time, the parameters count as not expired rather than stale.
        if (!hasStoredTime()) {
            return false
        }
        val service = target as MeasurementService
        val currentTimeMillis = System.currentTimeMillis()
        val preferences = service.preferences
        MeasurementService.checkPreferences(preferences)
        val elapsed = currentTimeMillis - preferences.storedTime.get()
        val expiry = Flags.parametersExpiry
        // Expired only when strictly older than the limit read from config for
        // Flags.parametersExpiry. Stored at 1000, now 5000 and a limit of 3000 give 4000 > 3000,
        // so the result is true.
        return elapsed > service.config.getLong(null, expiry)
    }

    open fun hasStoredTime(): Boolean {
        val preferences = (target as MeasurementService).preferences
        MeasurementService.checkPreferences(preferences)
        // Only a positive time counts as stored, so zero or a negative value reads as never
        // stored.
        return preferences.storedTime.get() > 0L
    }
}
