/*
 * One class serves as the callback for many unrelated listener and function interfaces. Each
 * instance pairs a [type] code with a [target] object, and every override casts [target] to the
 * class that callback expects, then delegates to it or works on its fields. Methods shared by
 * several interfaces (apply, d, execute, j, onUserIdReceived) switch on [type], so type and target
 * must be created as a matching pair or the casts throw ClassCastException; the other overrides
 * ignore [type]. The expired-event cleanup in execute builds a FrameListener(27, store), whose
 * apply branch records the dropped counts before the rows are deleted.
 */
package com.fenlenor.android.util

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat as v0_2

import android.app.Activity
import android.app.usage.UsageStatsManager
import android.content.ContentResolver
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.impl.J5_2
import io.appmetrica.analytics.impl.d2_2
import io.appmetrica.analytics.impl.v2_2
import io.sentry.E1_2
import io.sentry.J2_2
import io.sentry.R2_2
import io.sentry.S2_2
import io.sentry.U2_2
import io.sentry.V2
import io.sentry.X2
import io.sentry.android.core.E0_2
import io.sentry.android.core.FeedbackShakeIntegration
import io.sentry.android.core.y0_2
import io.sentry.c2_2
import io.sentry.e2_2
import io.sentry.SentryLevel as j2_2
import io.sentry.p0
import io.sentry.z1_2

import ir.dorravo.UserIdListener
import ir.dorravo.internal.task.MetrixTask

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.ref.Reference
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import okhttp3.Call
import okhttp3.EventListener

/**
 * Shared callback for several library interfaces; [type] selects the behaviour
 * applied to the wrapped [target].
 */
public class FrameListener(@JvmField val type: Int, @JvmField val target: Any?)
    : OnApplyWindowInsetsListener, ActivationBarrierCallback, FunctionWithThrowable<Any?, Any?>, X2, y0_2, E1_2, androidx.activity.result.b_2, io.sentry.util.g, z1_2, UserIdListener, q2.b_2<Any?>, p2.f_2<Any?, Any?>, EventListener.Factory, q.k_2 {

    override fun a(completer: q.i_2): Any? {
        return MetrixTask.b(target as MetrixTask, completer)
    }

    override fun apply(o: Any?): Any? {
        // Type 4 passes the target and the argument to a static helper. Every other type,
        // including the 27 created in execute, reads the argument as a cursor of per-transport
        // counts.
        when (type) {
            4 -> return v2_2.c(target as d2_2?, o as UsageStatsManager?)
            else -> {
                // Each row holds the number of expired events of one transport
                val cursor = o as Cursor
                val store = target as p2.h_2
                while (cursor.moveToNext()) {
                    val count = cursor.getLong(0)
                    val transportName = cursor.getString(1)
                    // Columns follow the type-24 query in execute, with COUNT(*) first and
                    // transport_name second, and each count is recorded under the MESSAGE_TOO_OLD
                    // reason.
                    store.m(count, l2.c_2.MESSAGE_TOO_OLD, transportName)
                }
                // Only the side effect matters here; execute discards the value returned through
                // b0.
                return null
            }
        }
    }

    override fun b() {
        val integration = target as FeedbackShakeIntegration
        val activityRef: Reference<*>? = integration.e
        // The activity is held through a Reference, so a missing reference or a cleared referent
        // both give null and skip the work.
        val activity: Activity? = if (activityRef != null) activityRef.get() as Activity? else null
        val blocked: Boolean? = io.sentry.android.core.G_2.e.d
        // All five conditions must hold. A null shared flag counts as not blocked, because only an
        // explicit true stops the action.
        if (activity != null && integration.c != null && integration.d && !integration.j(activity) && true != blocked) {
            activity.runOnUiThread(Y0.a_2(integration, 20, activity))
        }
    }

    /**
     * Sends one request synchronously and maps the outcome to a g2.c_2 of (status, redirect URL,
     * value named nextRequestMillis). Connect and encode failures become synthetic 500 and 400
     * results, but an IOException raised while reading the response still propagates to the
     * caller.
     */
    @Throws(IOException::class)
    public fun c(o: Any?): g2.c_2 {
        val request = o as g2.b_2
        val backend = target as g2.d_2
        val url = request.a
        val tag = U0.f_2.k("CctTransportBackend")
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val connection = request.a.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend's g_2.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.g_2
        connection.doOutput = true
        // Redirects are not followed automatically, so that 301, 302 and 307 reach the caller
        // below together with their Location.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.c
        // The key header is added only when the request carries a non-null key.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The nested use blocks close the gzip stream before the connection stream, which
            // writes the gzip trailer. The body must be complete before responseCode is read.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val encoding = backend.a
                    val payload = request.b
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    val config = encoding.b as l4.d_2
                    val jsonWriter = l4.e_2(writer, config.a, config.b, config.c, config.d)
                    jsonWriter.h(payload)
                    jsonWriter.j()
                    // Flushing pushes the buffered characters into the gzip stream before it is
                    // closed.
                    jsonWriter.b.flush()
                }
            }
        } catch (e: ConnectException) {
            U0.f_2.h("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            // Both network failures are reported as status 500 with no URL and a zero value.
            return g2.c_2(500, null, 0L)
        } catch (e: UnknownHostException) {
            U0.f_2.h("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return g2.c_2(500, null, 0L)
        } catch (e: j4.b_2) {
            U0.f_2.h("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            // Encode errors and any other IOException while writing map to 400. ConnectException
            // and UnknownHostException are IOExceptions, so their branches must stay above this
            // one to keep their 500.
            return g2.c_2(400, null, 0L)
        } catch (e: IOException) {
            U0.f_2.h("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return g2.c_2(400, null, 0L)
        }
        val responseCode = connection.responseCode
        val statusTag = U0.f_2.k("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        U0.f_2.e("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        U0.f_2.e("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // For example, a 301 with a Location header returns (301, that URL, 0). A missing Location
        // makes the URL constructor throw.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return g2.c_2(responseCode, URL(connection.getHeaderField("Location")), 0L)
        }
        // Any other non-200 code, such as 503, returns with no URL and a zero value.
        if (responseCode != 200) {
            return g2.c_2(responseCode, null, 0L)
        }
        return connection.inputStream.use { inputStream ->
            val stream: InputStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                GZIPInputStream(inputStream)
            } else {
                inputStream
            }
            stream.use {
                // The parsed body's field a becomes the third value of a 200 result.
                val nextRequestMillis = h2.u_2.a(BufferedReader(InputStreamReader(it))).a
                g2.c_2(responseCode, null, nextRequestMillis)
            }
        }
    }

    override public fun create(call: Call): EventListener {
        // Every call gets the same listener instance held in target.
        return target as EventListener
    }

    override fun d(scope: io.sentry.d0_2) {
        val receiver = target
        when (type) {
            8 -> {
                val startTime: AtomicLong = (receiver as io.sentry.android.core.a0_2).a
                // Type 8 sets the start time only once, because a non-zero value is kept. A
                // missing session or start date leaves it at zero.
                if (startTime.get() == 0L) {
                    val session: U2_2? = scope.B()
                    if (session != null) {
                        val started: Date? = session.a
                        if (started != null) {
                            startTime.set(started.time)
                        }
                    }
                }
            }
            9 -> {
                val session: U2_2? = scope.B()
                // Type 9 sets the flag only when the scope has a session with a non-null a.
                if (session != null && session.a != null) {
                    (receiver as AtomicBoolean).set(true)
                }
            }
            12 -> {
                val handler = receiver as io.sentry.android.core.internal.gestures.f_2
                scope.x(J5.m_2(handler, 21, scope))
            }
            13 -> {
                // Type 13 writes the scope's c() result into slot 0 of the supplied array, so the
                // holder of that array can read it after the callback.
                val replay: p0? = scope.c()
                (receiver as Array<p0?>)[0] = replay
            }
            14 -> {
                scope.n((receiver as io.sentry.android.replay.n_2).c)
            }
            15 -> {
                // Type 15 clears the id only when it still equals the target id; a different id
                // set on the scope stays untouched.
                if (scope.j() == receiver as io.sentry.protocol.SentryId?) {
                    scope.n(io.sentry.protocol.SentryId.EMPTY_ID)
                }
            }
            else -> {
                val strategy: io.sentry.android.replay.capture.c_2 = receiver as io.sentry.android.replay.capture.q_2
                scope.n(strategy.j())
                val screen: String? = scope.w()
                // Only the text after the last dot is kept, so "com.app.MainActivity" becomes
                // "MainActivity". A name without a dot stays whole.
                val screenName: String? = if (screen != null) screen.substringAfterLast('.') else null
                val delegate = strategy.n
                // getAndSet swaps atomically, so concurrent callers see distinct previous values.
                // The change callback fires only when the name differs, including a change to or
                // from null.
                val previous = delegate.b.getAndSet(screenName)
                if (previous != screenName) {
                    val notifyChange = io.sentry.android.replay.capture.a_2(previous, screenName, delegate.d, 7)
                    val owner = delegate.c
                    // Off the main thread the change is handed to the replay executor
                    if (owner.a_4.getThreadChecker().c()) {
                        val task = io.sentry.android.replay.util.i_2(d6.e_2(16, notifyChange), "CaptureStrategy.runInBackground")
                        owner.e.submit(task)
                    } else {
                        try {
                            // Otherwise the callback runs inline, and any throwable is logged at
                            // ERROR instead of escaping.
                            notifyChange.invoke()
                        } catch (e: Throwable) {
                            owner.a_4.getLogger()
                                .i(j2_2.ERROR, "Failed to execute task CaptureStrategy.runInBackground", e)
                        }
                    }
                }
            }
        }
    }

    override fun execute(): Any? {
        val receiver = target
        when (type) {
            23 -> {
                val store = receiver as p2.h_2
                // Type 23 starts the builder with empty fields. It hands the builder, the
                // per-log-source map and the store to the row mapper, and reads all dropped-event
                // rows in one transaction.
                val builder = w4.s_2()
                builder.b = null
                builder.c = ArrayList()
                builder.d = null
                builder.a = ""
                val metricsByLogSource = HashMap<Any?, Any?>()
                val db: SQLiteDatabase = store.c()
                db.beginTransaction()
                val metrics: l2.a_2
                try {
                    metrics = p2.h_2.b0(db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()), A5.x_2(store, metricsByLogSource, builder, 15) as java.util.function.Function<Cursor, Any?>) as l2.a_2
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                // If the query throws, endTransaction runs without success being set, so the
                // transaction rolls back and the exception propagates.
                return metrics
            }
            24 -> {
                val store = receiver as p2.h_2
                // Type 24 takes the cutoff as store.b.e() minus store.d.d. For example, 1,000,000
                // − 600,000 = 400,000, so events with timestamp_ms below 400,000 are expired.
                val maxTimeAgo = store.b.e() - store.d.d
                val db: SQLiteDatabase = store.c()
                db.beginTransaction()
                val rows: Int
                try {
                    val args = arrayOf(maxTimeAgo.toString())
                    // Counts are recorded through the type-27 apply branch before the delete, and
                    // both use the same args inside one transaction, so the recorded counts match
                    // the removed rows.
                    p2.h_2.b0(db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args), FrameListener(27, store) as java.util.function.Function<Cursor, Any?>)
                    rows = db.delete("events", "timestamp_ms < ?", args)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                return rows
            }
            25 -> {
                val store = (receiver as o2.g).i as p2.h_2
                val db: SQLiteDatabase = store.c()
                db.beginTransaction()
                try {
                    // Type 25 clears every dropped-event count and stamps last_metrics_upload_ms
                    // in one transaction, so neither change is kept without the other.
                    db.compileStatement("DELETE FROM log_event_dropped").execute()
                    db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.b.e())
                        .execute()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                return null
            }
            else -> {
                val uploader = receiver as o2.h_2
                // The default type passes each context returned by the store's j query to the
                // uploader's c.a with 1 and false.
                for (context in (uploader.b as p2.h_2).j(io.sentry.android.core.M_2(8)) as Iterable<i2.j_2>) {
                    uploader.c.a(context, 1, false)
                }
                return null
            }
        }
    }

    override fun f(transaction: V2) {
        val tracer = target as S2_2
        val listener = tracer.q
        // The listener, when present, is notified before any finish decision.
        if (listener != null) {
            listener.d(transaction)
        }
        val finishStatus: R2_2 = tracer.f
        val options = tracer.r
        // When options.g is set, children are checked only if options.f is true; otherwise m()
        // runs at once.
        if (options.g != null) {
            if (options.f) {
                // Wait until every child span has finished
                val iterator = tracer.c.listIterator()
                while (iterator.hasNext()) {
                    val child = iterator.next() as V2
                    // A child counts as unfinished when g is false and b is null. The first such
                    // child returns without finishing the tracer.
                    if (!child.g && child.b == null) {
                        return
                    }
                }
            }
            tracer.m()
        } else if (finishStatus.a) {
            tracer.s(finishStatus.b, null)
        }
    }

    override fun g(o: Any?) {
        val uri = o as Uri?
        if (uri != null) {
            val holder = target as io.sentry.android.core.g
            val options = holder.b as J2_2
            val dialog = holder.a as E0_2
            val contentResolver: ContentResolver = dialog.context.contentResolver
            // The size comes from the provider's _size column. An empty cursor, a missing column,
            // a null value, a null cursor or a failed query all give -1.
            val size: Long = try {
                contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val columnIndex = cursor.getColumnIndex("_size")
                        if (columnIndex != -1 && !cursor.isNull(columnIndex)) cursor.getLong(columnIndex) else null
                    } else {
                        null
                    }
                } ?: -1L
            } catch (e: Throwable) {
                io.sentry.util.b_2.z(e)
                options.getLogger()
                    .i(j2_2.WARNING,
                        "Unable to determine the size of the selected screenshot, the attachment size limit is applied when the feedback is captured.",
                        e)
                -1L
            }
            val maxAttachmentSize = options.getMaxAttachmentSize()
            val config: e2_2 = dialog.d
            // A size of -1 never exceeds a non-negative limit, so a screenshot of unknown size is
            // accepted here.
            if (size > maxAttachmentSize) {
                options.getLogger()
                    .d(j2_2.WARNING,
                        "Selected screenshot is larger than the maxAttachmentSize of %d bytes, dropping it.",
                        options.getMaxAttachmentSize())
                // When the file is too large, the uri is not stored and a short toast shows
                // config.v.
                Toast.makeText(dialog.context, config.v, 0).show()
            } else {
                // An accepted uri is kept on the dialog, and the button text switches to config.u.
                dialog.h = uri
                val label: String? = config.u
                (holder.c as Button).setText(label)
            }
        }
    }

    override fun j(): Any? {
        val receiver = target
        // Type 11 returns the target and type 17 returns its serializer; the default builds the
        // breadcrumb queue.
        when (type) {
            11 -> return receiver as c2_2?
            17 -> return (receiver as io.sentry.cache.b_2).a.getSerializer()
            else -> {
                val cache = receiver as io.sentry.cache.f_2
                val options: J2_2 = cache.a
                val cacheDir: File? = io.sentry.cache.a_2.b(options, ".scope-cache")
                val queue: io.sentry.cache.tape.g
                if (cacheDir == null) {
                    options.getLogger().d(j2_2.INFO, "Cache dir is not set, cannot store in scope cache")
                    // Without a cache directory, a b_2 queue built with no file is returned.
                    queue = io.sentry.cache.tape.b_2()
                } else {
                    val breadcrumbsFile = File(cacheDir, "breadcrumbs.json")
                    val queueFile = try {
                        val maxBreadcrumbs = options.getMaxBreadcrumbs()
                        // If the constructor throws, the opened file handle is closed before
                        // rethrowing, so it is not left open.
                        val raf = io.sentry.cache.tape.j_2.e0(breadcrumbsFile, false)
                        try {
                            io.sentry.cache.tape.j_2(breadcrumbsFile, raf, maxBreadcrumbs, false)
                        } catch (e: Throwable) {
                            raf.close()
                            throw e
                        }
                    } catch (e: IOException) {
                        // Retry once with a freshly created file
                        try {
                            breadcrumbsFile.delete()
                            val maxBreadcrumbs = options.getMaxBreadcrumbs()
                            val raf = io.sentry.cache.tape.j_2.e0(breadcrumbsFile, false)
                            try {
                                io.sentry.cache.tape.j_2(breadcrumbsFile, raf, maxBreadcrumbs, false)
                            } catch (e1: Throwable) {
                                raf.close()
                                throw e1
                            }
                        } catch (e1: IOException) {
                            options.getLogger().i(j2_2.ERROR, "Failed to create breadcrumbs queue", e1)
                            // A second IOException returns a queue with no file instead of
                            // throwing.
                            return io.sentry.cache.tape.b_2()
                        }
                    }
                    val converter = s7.i_2(25, cache)
                    // The file-backed queue is wrapped with a converter bound to this cache.
                    queue = io.sentry.cache.tape.e_2(queueFile, converter)
                }
                return queue
            }
        }
    }

    override fun l(unused: A5.L_2) {
        // The argument is ignored, and a new A5.L_2(6) is passed to the target's q.
        val value = A5.L_2(6)
        (target as io.sentry.d0_2).q(value)
    }

    override fun onUserIdReceived(userId: String) {
        when (type) {
            // Type 20 goes to the analytics listener, and any other type to the attribution
            // listener.
            20 -> (target as ir.dorravo.analytics.UserIdListener).onUserIdReceived(userId)
            else -> (target as ir.dorravo.attribution.UserIdListener).onUserIdReceived(userId)
        }
    }

    override fun onWaitFinished() {
        J5_2.a(target as J5_2)
    }

    /** Pads both views for the system bars and the keyboard, and reports a growing keyboard. */
    override fun onApplyWindowInsets(view: View, insets: v0_2): v0_2 {
        val synchronizer = target as InsetsPaddingSync
        val impl = insets
        val bars = impl.getInsets(135)
        val ime = impl.getInsets(8)
        val left = synchronizer.contentPaddingLeft + bars.left
        val right = synchronizer.contentPaddingRight + bars.right
        // The bottom takes the larger of the two, so bars 48 and keyboard 800 give 800 plus the
        // content's bottom padding, not 848.
        val bottom = Math.max(bars.bottom, ime.bottom) + synchronizer.contentPaddingBottom
        // Left, right and bottom go on the content view and top goes on the parent. Each is added
        // to the saved base padding, so repeated calls do not accumulate.
        synchronizer.contentView.setPadding(left, synchronizer.contentPaddingTop, right, bottom)
        val top = synchronizer.parentPaddingTop + bars.top
        synchronizer.parentView.setPadding(synchronizer.parentPaddingLeft, top, synchronizer.parentPaddingRight, synchronizer.parentPaddingBottom)
        // pendingAttempts holds the previous ime bottom here, not a count.
        val lastImeBottom = synchronizer.pendingAttempts
        val imeBottom = ime.bottom
        // onComplete runs only when the ime bottom grows, for example from 0 to 800. An unchanged
        // or shrinking value skips it.
        if (imeBottom > lastImeBottom) {
            synchronizer.onComplete.run()
        }
        // The value is stored after the check, so the next call compares against this one.
        synchronizer.pendingAttempts = imeBottom
        return insets
    }
}
