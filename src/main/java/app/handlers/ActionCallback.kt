/*
 * Serves as a single implementation for many unrelated callbacks: event storage in SQLite,
 * remote-config and installation tasks, messaging tokens, HTTP body capture, crash-session
 * updates, frame metrics, home-card actions, contact-sync notifications and tab titles. apply, r
 * and onResult branch on mode. Most other methods cast target, payload and extra without checking
 * mode, so each entry point must get values of the expected types or it throws ClassCastException.
 * execute builds a second instance in mode 13, so the event insert in apply runs through the
 * store's j. Results flow back through the AtomicBoolean, CountDownLatch, AtomicReference and list
 * arguments passed in.
 */
package app.handlers

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.os.Build
import android.os.SystemClock
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.TextView

import app.api.callback.ResultListener
import app.practice.PreparedTask
import app.contacts.ContactSyncListener
import app.home.HomeDecisionItem
import app.home.HomeFragment
import app.home.ActionRunnable
import com.google.android.gms.internal.measurement.E1_2
import c3.p_2 as Task
import com.google.firebase.messaging.FirebaseMessaging
import com.fenlenor.android.R
import com.fenlenor.android.model.HomeBootstrapResponse
import com.fenlenor.android.model.SessionCache
import com.fenlenor.android.util.AppUtils
import com.fenlenor.android.util.CardStyle
import com.fenlenor.android.util.ImpressionTracker
import com.fenlenor.android.util.RationaleCache
import com.fenlenor.android.util.SavedRecommendation
import com.fenlenor.android.util.Telemetry
import com.fenlenor.android.util.ThemePalette
import com.fenlenor.android.util.contactsSuggestion.ContactDiscoveryWorker
import com.fenlenor.android.view.activity.MainActivity

import info.hoang8f.widget.FButton

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.screenshot.impl.d0_2
import io.sentry.A1_2
import io.sentry.B1_2
import io.sentry.ILogger
import io.sentry.S2_2
import io.sentry.T2_2
import io.sentry.U2_2
import io.sentry.V2
import io.sentry.X2
import io.sentry.android.core.ActivityLifecycleIntegration
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.b2_2
import io.sentry.SentryLevel as j2_2

import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Shared callback for several listener types: [mode] selects the behaviour and
 * [target], [payload] and [extra] hold the values captured at construction.
 */
class ActionCallback(
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val extra: Any?,
    @JvmField val mode: Int
) : c3.a_2<Any?, Any?>,
    ResultListener,
    FunctionWithThrowable<Any?, Any?>,
    A1_2,
    X2,
    B1_2,
    io.sentry.util.network.d_2<Any?>,
    q2.b_2<Any?>,
    p2.f_2<Any?, Any?>,
    c3.h_2<Any?, Any?>,
    ContactSyncListener,
    com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {

    /**
     * Each mode reads p0 differently. Mode 7 takes an ActivityManager, 13 a SQLiteDatabase to
     * write one event into, and 14 a Cursor of events appended to payload. Any other mode takes a
     * Cursor of dropped-event counts and builds a summary from it.
     */
    override fun apply(p0: Any?): Any? = when (mode) {

        7 -> run {
            // Mode 7 forwards the three constructor values plus p0 to d0_2.a and returns its
            // result unchanged.
            val screenshotOwner = target as io.appmetrica.analytics.screenshot.impl.g0_2
            val screenshotSource = payload as io.appmetrica.analytics.screenshot.impl.d0_2
            val screenshotConfig = extra as io.appmetrica.analytics.screenshot.impl.n_2
            d0_2.a(
                screenshotOwner,
                screenshotSource,
                screenshotConfig,
                p0 as ActivityManager
            )
        }

        13 -> {
            p0 as SQLiteDatabase
            val store = target as p2.h_2
            val event = payload as i2.i_2
            // The database size in bytes is page_count times page_size; for example, 1000 pages of
            // 4096 bytes gives 4,096,000. At or above store.d.a, no row is written: store.m gets
            // the event's transport name with CACHE_FULL, and the branch returns -1.
            val pageSize = store.c().compileStatement("PRAGMA page_count").simpleQueryForLong() *
                          store.c().compileStatement("PRAGMA page_size").simpleQueryForLong()
            if (pageSize >= store.d.a) {
                store.m(
                    1L,
                    l2.c_2.CACHE_FULL,
                    event.a
                )
                -1L
            } else {
                val transportContext = extra as i2.j_2
                // Reuses the transport_contexts row id found by p2.h_2.h. When that returns null,
                // a new row is inserted with next_request_ms 0, and its id becomes contextId.
                // Extras are Base64-encoded with flag 0 only when transportContext.b is non-null.
                val contextId = p2.h_2.h(p0, transportContext) ?: run {
                    val contentValues = ContentValues()
                    contentValues.put("backend_name", transportContext.a)
                    contentValues.put("priority", s2.a_2.a(transportContext.c))
                    contentValues.put("next_request_ms", 0)
                    transportContext.b?.let {
                        contentValues.put("extras", Base64.encodeToString(it, 0))
                    }
                    p0.insert("transport_contexts", null as String?, contentValues)
                }
                val rawEvent = event.c
                // Payloads of at most store.d.e bytes go inline in the events row. Larger ones
                // store an empty inline payload and are split into event_payloads rows below.
                val hasInline = rawEvent.b.size <= store.d.e
                val contentValues = ContentValues()
                contentValues.put("context_id", contextId)
                contentValues.put("transport_name", event.a)
                contentValues.put("timestamp_ms", event.d)
                contentValues.put("uptime_ms", event.e)
                contentValues.put("payload_encoding", rawEvent.a.a)
                contentValues.put("code", event.b)
                contentValues.put("num_attempts", 0)
                contentValues.put("inline", hasInline)
                contentValues.put("payload", if (hasInline) rawEvent.b else ByteArray(0))
                contentValues.put("product_id", event.g)
                contentValues.put("pseudonymous_id", event.h)
                contentValues.put("experiment_ids_clear_blob", event.i)
                contentValues.put("experiment_ids_encrypted_blob", event.j)
                // The new events row id links the chunk and metadata rows to this event and is
                // also the value apply returns in this mode.
                val rowInserted = p0.insert("events", null as String?, contentValues)
                if (!hasInline) {
                    var sequenceNum = 1
                    // The chunk count is ceil(size / limit). For example, 2500 bytes with a limit
                    // of 1000 gives three slices, [0,1000), [1000,2000) and [2000,2500), with
                    // sequence_num 1, 2 and 3. Math.min keeps the last slice inside the array.
                    for (i in 0 until Math.ceil(rawEvent.b.size / store.d.e.toDouble()).toInt()) {
                        val cv = ContentValues()
                        cv.put("event_id", rowInserted)
                        cv.put("sequence_num", sequenceNum++)
                        cv.put(
                            "bytes",
                            Arrays.copyOfRange(
                                rawEvent.b,
                                i * store.d.e,
                                Math.min((1 + i) * store.d.e, rawEvent.b.size)
                            )
                        )
                        p0.insert("event_payloads", null as String?, cv)
                    }
                }
                // Writes one event_metadata row per entry of event.f. Each key and value is cast
                // to String.
                for (entry in Collections.unmodifiableMap(event.f).entries) {
                    val metadataValues = ContentValues()
                    metadataValues.put("event_id", rowInserted)
                    metadataValues.put("name", entry.key as String)
                    metadataValues.put("value", entry.value as String)
                    p0.insert("event_metadata", null as String?, metadataValues)
                }
                rowInserted
            }
        }

        14 -> {
            // Mode 14 relies on fixed column positions: 0 id, 1 transport name, 2 and 3 longs into
            // f and g, 4 encoding, 5 inline payload, and 7 the inline flag. Columns 6 and 8 to 11
            // are optional.
            p0 as Cursor
            val store = target as p2.h_2
            while (p0.moveToNext()) {
                val id = p0.getLong(0)
                // A nonzero column 7 means the payload is read straight from column 5. Otherwise
                // it is rebuilt from event_payloads, matching how mode 13 stored it.
                val rawEvent = p0.getInt(7) != 0
                val b = i2.h_2()
                b.h = HashMap()
                // A null transport name throws and ends the loop. Events already added to payload
                // stay there.
                b.a = (p0.getString(1) ?: throw NullPointerException("Null transportName"))
                b.f = p0.getLong(2)
                b.g = p0.getLong(3)
                if (rawEvent) {
                    // When column 4 is null, the encoding falls back to p2.h_2.f.
                    val encoding = p0.getString(4)?.let { f2.c_2(it) } ?: p2.h_2.f
                    b.e = i2.l_2(encoding, p0.getBlob(5))
                } else {
                    val encoding = p0.getString(4)?.let { f2.c_2(it) } ?: p2.h_2.f
                    // Chunks are queried ordered by sequence_num, so joining them restores the
                    // byte order written in mode 13.
                    b.e =
                        i2.l_2(
                            encoding,
                            store.c().query(
                                "event_payloads",
                                arrayOf("bytes"),
                                "event_id = ?",
                                arrayOf(id.toString()),
                                null as String?,
                                null as String?,
                                "sequence_num"
                            ).use { cursor ->
                                val arrayList = ArrayList<ByteArray>()
                                // The first pass collects the blobs and sums their sizes, so the
                                // result array is allocated once. For example, chunks of 1000,
                                // 1000 and 500 bytes give a 2500-byte array filled at offsets 0,
                                // 1000 and 2000.
                                var totalSize = 0
                                while (cursor.moveToNext()) {
                                    val blob = cursor.getBlob(0)
                                    arrayList.add(blob)
                                    totalSize += blob.size
                                }
                                val ret = ByteArray(totalSize)
                                var offset = 0
                                for (i in 0 until arrayList.size) {
                                    val array = arrayList[i]
                                    System.arraycopy(array, 0, ret, offset, array.size)
                                    offset += array.size
                                }
                                ret
                            }
                        )
                }
                // Optional columns are copied only when not SQL NULL, so the builder keeps its own
                // defaults otherwise.
                if (!p0.isNull(6)) b.c = p0.getInt(6)
                if (!p0.isNull(8)) b.d = p0.getInt(8)
                if (!p0.isNull(9)) b.b = p0.getString(9)
                if (!p0.isNull(10)) b.i = p0.getBlob(10)
                if (!p0.isNull(11)) b.j = p0.getBlob(11)
                (payload as ArrayList<Any?>).add(p2.b_2(id, extra as i2.j_2, b.b()))
            }
            // Returns null. The events reach the caller through the payload list, each wrapped
            // with its row id and the extra transport context.
            null
        }

        else -> {
            // In the default mode, each cursor row carries a log source, a reason code and a
            // count.
            p0 as Cursor
            val store = target as p2.h_2
            val droppedBySource = payload as HashMap<Any?, Any?>
            while (p0.moveToNext()) {
                val logSource = p0.getString(0)
                val reasonCode = p0.getInt(1)
                // Code 0 maps to REASON_UNKNOWN without a message. Codes 1 to 6 map to named
                // reasons. Any other code stays REASON_UNKNOWN and is passed to U0.f_2.e with the
                // tag SQLiteEventStore.
                var reason = l2.c_2.REASON_UNKNOWN
                if (reasonCode != 0) {
                    when (reasonCode) {
                        1 -> reason = l2.c_2.MESSAGE_TOO_OLD
                        2 -> reason = l2.c_2.CACHE_FULL
                        3 -> reason = l2.c_2.PAYLOAD_TOO_BIG
                        4 -> reason = l2.c_2.MAX_RETRIES_REACHED
                        5 -> reason = l2.c_2.INVALID_PAYLOD
                        6 -> reason = l2.c_2.SERVER_ERROR
                        else -> U0.f_2.e(
                            "SQLiteEventStore",
                            "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                            reasonCode
                        )
                    }
                }
                val count = p0.getLong(2)
                // Groups counts per log source. Repeated sources append to the same list in cursor
                // order.
                if (!droppedBySource.containsKey(logSource)) {
                    droppedBySource[logSource] = ArrayList<Any?>()
                }
                (droppedBySource[logSource] as MutableList<Any?>).add(l2.d_2(count, reason))
            }
            // Each source and its list of counts become one l2.e_2 entry in metrics.c.
            val metrics = extra as w4.s_2
            for (entry in droppedBySource.entries) {
                l2.e_2.c
                ArrayList<Any?>()
                (metrics.c as ArrayList<Any?>).add(
                    l2.e_2(entry.key as String, Collections.unmodifiableList(entry.value as List<Any?>))
                )
            }
            // store.b.e() is passed into p2.e_2, which goes to b0 together with the query on
            // last_metrics_upload_ms.
            val now = store.b.e()
            val database = store.c()
            // The global-state read runs in a transaction. It is marked successful only if b0
            // returns and the cast to l2.g succeeds. The finally block ends the transaction in
            // both cases, so an exception rolls back and propagates.
            database.beginTransaction()
            val globalState = try {
                val state = p2.h_2.b0(
                    database.rawQuery(
                        "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                        arrayOf<String>()
                    ),
                    p2.e_2(now)
                ) as l2.g
                database.setTransactionSuccessful()
                state
            } finally {
                database.endTransaction()
            }
            metrics.b = globalState
            // Same byte-size computation as mode 13 (page_size times page_count), wrapped with
            // p2.a_2.f.a into metrics.d.
            val pageCount = store.c().compileStatement("PRAGMA page_count").simpleQueryForLong()
            val dbSize = store.c().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
            metrics.d = l2.b_2(l2.f_2(dbSize, p2.a_2.f.a))
            metrics.a = store.e.get() as String
            // The returned l2.a_2 is built from the four metrics fields, with the per-source list
            // wrapped as unmodifiable.
            l2.a_2(
                metrics.b as l2.g,
                Collections.unmodifiableList(metrics.c as ArrayList<Any?>),
                metrics.d as l2.b_2,
                metrics.a as String
            )
        }
    }

    /**
     * Modes 1 and 5 read their tasks from payload and extra. Only the default branch looks at the
     * task argument.
     */
    override fun r(task: Task<Any?>): Any? {
        return when (mode) {
            1 -> {
                val remoteConfig = target as M4.b_2
                val fetchedTask = payload as Task<*>
                // Mode 1 proceeds only when the payload task succeeded with a non-null result.
                // Otherwise it returns M0.u_2.l(false).
                if (fetchedTask.h() && fetchedTask.f() != null) {
                    val fetched = fetchedTask.f() as N4.e_2
                    val activeTask = extra as Task<*>
                    // If the extra task also succeeded and its result has the same c as the
                    // fetched one, it returns M0.u_2.l(false) and nothing is written.
                    if (activeTask.h()) {
                        val active = activeTask.f() as N4.e_2?
                        if (active != null && fetched.c == active.c) {
                            return M0.u_2.l(false)
                        }
                    }
                    val activatedCache = remoteConfig.d
                    // Otherwise the fetched value goes to N4.c_2 with remoteConfig.d on that
                    // object's executor a. It is then chained with m and k, and the chain is the
                    // returned result.
                    val putCall = N4.c_2(activatedCache, 0, fetched)
                    val executor = activatedCache.a
                    M0.u_2.f(executor, putCall)
                        .m(executor, J5.m_2(activatedCache, 6, fetched))
                        .k(remoteConfig.b, M4.a_2(remoteConfig))
                } else {
                    M0.u_2.l(false)
                }
            }

            // Mode 5 checks the auth-token task first, then the installation-ID task. The first
            // failure returns M0.u_2.k with its message and that task's e(). The connection is
            // opened only when both succeeded.
            5 -> {
                val client = target as N4.n_2
                val authTokenTask = payload as c3.p_2<*>
                if (!authTokenTask.h()) {
                    M0.u_2.k(
                        M4.c_2(
                            "Firebase Installations failed to get installation auth token for config update listener connection.",
                            authTokenTask.e()
                        )
                    )
                } else {
                    val installationIdTask = extra as c3.p_2<*>
                    if (!installationIdTask.h()) {
                        M0.u_2.k(
                            M4.c_2(
                                "Firebase Installations failed to get installation ID for config update listener connection.",
                                installationIdTask.e()
                            )
                        )
                    } else {
                        val connection = try {
                            // The URL comes from client.c(client.l). A MalformedURLException is
                            // logged and turned into null.
                            val url = try {
                                URL(client.c(client.l))
                            } catch (ignored: MalformedURLException) {
                                io.sentry.android.core.N_2.e("FirebaseRemoteConfig", "URL is malformed")
                                null
                            }
                            val opened = url!!.openConnection() as HttpURLConnection
                            // The token is field a of the payload task's result. client.i receives
                            // it, the installation ID string and the opened connection before the
                            // connection is returned.
                            val authToken = (authTokenTask.f() as r4.a_2).a
                            client.i(opened, installationIdTask.f() as String, authToken)
                            opened
                        } catch (e: IOException) {
                            return M0.u_2.k(M4.c_2("Failed to open HTTP stream connection", e))
                        }
                        M0.u_2.l(connection)
                    }
                }
            }

            else -> {
                // The default mode mirrors the task into source: success calls d with the result,
                // and an exception calls c. When neither applies, getAndSet(true) on payload lets
                // only a later such call reach o(null). The first call flips false to true and
                // does nothing; the second sees true and runs it.
                val succeeded = task.h()
                val source = target as c3.i_2<Any?>
                if (succeeded) {
                    source.d(task.f())
                } else if (task.e() != null) {
                    source.c(task.e())
                } else if ((payload as AtomicBoolean).getAndSet(true)) {
                    (((extra as s7.i_2).b as l1.c_2).b as c3.p_2<Any?>).o(null)
                }
                // All three outcomes of the default mode return M0.u_2.l(null).
                M0.u_2.l(null)
            }
        }
    }

    /**
     * The authorized entity is empty for the app named "[DEFAULT]" and app.d() otherwise. With an
     * empty entity and subtype "*", the preference key becomes "|T|*|*".
     */
    override fun v(p0: Any?): c3.p_2<Any?> {
        val token = p0 as String
        val messaging = target as w4.FirebaseMessagingState
        val subtype = payload as String
        val cachedToken = extra as w4.t_2?
        val tokenStore = w4.FirebaseMessagingState.d(messaging.b)
        val app = messaging.a
        app.a()
        val authorizedEntity = if ("[DEFAULT]" == app.b) "" else app.d()
        val internalToken = messaging.i.a()
        // The write is guarded by the tokenStore lock and happens only when w4.t_2.a returns
        // non-null. commit writes synchronously before the lock is released.
        synchronized(tokenStore) {
            val b = w4.t_2.a(token, internalToken, System.currentTimeMillis())
            if (null != b) {
                val editor = (tokenStore.b as SharedPreferences).edit()
                editor.putString("$authorizedEntity|T|$subtype|*", b)
                editor.commit()
            }
        }
        // The NEW_TOKEN intent is sent only when there is no cached token or its a differs, and
        // only for the "[DEFAULT]" app. Log level 3 is DEBUG.
        if (cachedToken == null || (token != cachedToken.a)) {
            val defaultApp = messaging.a
            defaultApp.a()
            if ("[DEFAULT]" == defaultApp.b) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    defaultApp.a()
                    Log.d(
                        "FirebaseMessaging",
                        "Invoking onNewToken for app: " + defaultApp.b
                    )
                }
                val intent = Intent("com.google.firebase.messaging.NEW_TOKEN")
                intent.putExtra("token", token)
                w4.i_2(messaging.b).b(intent)
            }
        }
        // Returns the token as M0.u_2.l whether or not anything was stored or broadcast.
        return M0.u_2.l(token)
    }

    /**
     * The debug line is logged only when the store tag is loggable at DEBUG.
     */
    override fun execute(): Any? {
        val scheduler = target as n2.a_2
        val transportContext = payload as i2.j_2
        val event = extra as i2.i_2
        val c = scheduler.d as p2.h_2
        val s = U0.f_2.k("SQLiteEventStore")
        if (Log.isLoggable(s, 3)) {
            Log.d(
                s,
                "Storing event with priority=${transportContext.c}, name=${event.a} for destination ${transportContext.a}"
            )
        }
        // The nested instance uses mode 13 with store, event and context in the positions apply
        // expects. scheduler.a.a runs only after c.j returns.
        c.j(ActionCallback(c, event, transportContext, 13))
        scheduler.a.a(transportContext, 1, false)
        return null
    }

    /**
     * Mode 2 records whether a decision was shown. Any other mode handles a card's action button
     * after its check returns.
     */
    override fun onResult(z1: Boolean) {
        when (mode) {
            2 -> {
                val fragment = target as HomeFragment
                val decisionId = payload as String
                // The decision id leaves the pending set whatever z1 is. Only a true result marks
                // it shown and sets up the impression tracker for the extra item.
                fragment.pendingDecisionIds.remove(decisionId)
                if (z1) {
                    fragment.shownDecisionIds.add(decisionId)
                    fragment.ensureImpressionTracker(extra as HomeDecisionItem)
                }
            }

            else -> {
                val fragment = target as HomeFragment
                // Quietly ignores results for a fragment without a binding, a card that is no
                // longer the current object by reference, or a different account.
                val binding = fragment.viewBinding ?: return
                val item = payload as HomeDecisionItem
                if (fragment.currentCard !== item ||
                    fragment.isCurrentAccount(item.accountKey).not())
                    return

                val button = extra as FButton
                // A failed check or a stale card restores the button: enabled, with
                // item.actionLabel or a fixed fallback label. It then shows a toast, schedules a
                // refresh and reloads via loadHome(false).
                if (z1.not() || fragment.isCardCurrent(item).not()) {
                    fragment.refreshing = false
                    button.isEnabled = true
                    button.text = item.actionLabel ?: "\u0634\u0631\u0648\u0639"
                    AppUtils.postMainToast(fragment.requireContext(),
                        "\u0627\u0639\u062a\u0628\u0627\u0631 \u067e\u06cc\u0634\u0646\u0647\u0627\u062f \u062a\u0623\u06cc\u06cc\u062f \u0646\u0634\u062f. \u062f\u0648\u0628\u0627\u0631\u0647 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646.")
                    fragment.homeRepository.scheduleRefresh()
                    fragment.loadHome(false)
                    return
                }

                // The refresh is scheduled and the CTA telemetry reported before any
                // action-specific handling.
                fragment.homeRepository.scheduleRefresh()
                Telemetry.reportEvent("home_card_cta_clicked", Telemetry.mapOf(
                    "card_type", item.cardType,
                    "decision_id", item.decision.decision_id
                ))

                // A null action and the listed actions only restore the button here. Their work is
                // left to item.onAction below.
                when (item.action) {
                    null,
                    "open_bazaar_auto_update",
                    "submit_satisfaction",
                    "retry_home",
                    "open_contact_discovery",
                    "request_notification_permission" -> {
                        fragment.refreshing = false
                        button.isEnabled = true
                        button.text = item.actionLabel ?: "\u0634\u0631\u0648\u0639"
                    }

                    else -> {
                        // Other actions record account, decision id, elapsedRealtime and stage 2
                        // on the impression tracker, change the button text, and post a mode 1
                        // PreparedTask with the item's slot after 1600 ms.
                        val tag = item.accountKey
                        val decisionId = item.decision.decision_id
                        val startedAt = SystemClock.elapsedRealtime()
                        val launch = fragment.impressionTracker
                        launch.label = tag
                        launch.hint = decisionId
                        launch.updatedAt = startedAt
                        launch.stage = 2
                        button.text = "\u062f\u0631 \u062d\u0627\u0644 \u0628\u0627\u0632 \u0634\u062f\u0646\u2026"
                        val expectedPriority = item.slot
                        binding.root.postDelayed(
                            PreparedTask(fragment, item, expectedPriority, button, 1),
                            1600L
                        )
                    }
                }
                // Runs for every item that passed the checks, after either branch.
                item.onAction?.run()
            }
        }
    }

    /**
     * payload records whether the sync succeeded. The latch at the end is counted down after both
     * success and error, so a thread waiting on it is released.
     */
    override fun onContactsSynced(list: ArrayList<*>?, i: Int, e: Throwable?) {
        val worker = target as ContactDiscoveryWorker
        val success: Boolean = e == null
        (payload as AtomicBoolean).set(success)
        // A notification is posted only for a successful sync with at least one result, and on API
        // 33+ only if POST_NOTIFICATIONS is granted.
        if (e == null && i > 0) {
            val appCtx = worker.applicationContext
            val canNotify = Build.VERSION.SDK_INT < 33 ||
                    androidx.core.content.ContextCompat.checkSelfPermission(appCtx, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED
            if (canNotify) {
                val manager = appCtx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                if (manager != null) {
                    // The channel is created on API 26+. Its id must match the one given to the
                    // builder below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        manager.createNotificationChannel(android.app.NotificationChannel("fenlenor_social", appCtx.getString(R.string.notification_channel_social), NotificationManager.IMPORTANCE_DEFAULT))

                    // A fixed request code with FLAG_UPDATE_CURRENT lets repeated notifications
                    // reuse one PendingIntent. Android 12+ requires a mutability flag such as
                    // FLAG_IMMUTABLE.
                    val pending = PendingIntent.getActivity(appCtx,
                        7041,
                        Intent(appCtx, MainActivity::class.java).addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP),
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

                    // A count of 1 uses a separate text; larger counts embed i in the message.
                    val body = if (i == 1)
                        "\u06cc\u06a9\u06cc \u0627\u0632 \u0645\u062e\u0627\u0637\u0628\u0627\u0646\u062a \u062a\u0627\u0632\u0647 \u0639\u0636\u0648 \u0645\u0631\u0648\u0631\u0627\u062a\u0648 \u0634\u062f\u0647."
                    else
                        "$i \u0646\u0641\u0631 \u0627\u0632 \u0645\u062e\u0627\u0637\u0628\u0627\u0646\u062a \u062a\u0627\u0632\u0647 \u0639\u0636\u0648 \u0645\u0631\u0648\u0631\u0627\u062a\u0648 \u0634\u062f\u0647\u200c\u0627\u0646\u062f."

                    val builder = androidx.core.app.NotificationCompat.Builder(appCtx, "fenlenor_social")
                    builder.setSmallIcon(R.drawable.ic_notification)
                    builder.setContentTitle("\u06cc\u06a9 \u062f\u0648\u0633\u062a \u062a\u0627\u0632\u0647 \u062f\u0631 \u0645\u0631\u0648\u0631\u0627\u062a\u0648")
                    builder.setContentText(body)
                    builder.setContentIntent(pending)
                    builder.setAutoCancel(true)

                    // Reusing id 7041 replaces any earlier notification of this kind instead of
                    // stacking a new one.
                    manager.notify(7041, builder.build())
                }
            }
        }

        if (e == null) worker.applicationContext
        (extra as CountDownLatch).countDown()
    }

    /**
     * With no body, returns null. Otherwise the whole body is read into memory and rebuilt from
     * those bytes on the target builder, using the method of the payload's request, so the bytes
     * read here can still be sent.
     */
    override fun d(p0: Any?): Y2.l_2? {
        p0 as Request
        var extraContext: Y2.l_2? = null
        p0.body?.let { requestBody ->
            val buffer = okio.Buffer()
            requestBody.writeTo(buffer)
            // readByteArray(buffer.size) drains the whole buffer in one call.
            val requestBodyData = buffer.readByteArray(buffer.size)

            val httpRequest = (payload as kotlin.jvm.internal.Ref.ObjectRef<*>).element as Request
            val requestMethod = httpRequest.method
            val bufferedRequestBody = requestBodyData.toRequestBody(requestBody.contentType())
            (target as Request.Builder).method(requestMethod, bufferedRequestBody)

            val mediaType = requestBody.contentType()
            val logger: ILogger = (extra as io.sentry.okhttp.i_2).a_4.o().logger
            try {
                // Falls back to UTF-8 when there is no media type or it names no charset. A parse
                // exception is logged at ERROR, and null is returned.
                extraContext = E1_2.j(requestBodyData,
                    mediaType?.toString(),
                    mediaType?.charset(Charsets.UTF_8)?.name() ?: "UTF-8",
                    logger)
            } catch (eParseBody: Exception) {
                logger.log(j2_2.ERROR,
                    "Failed to parse buffered request body: ${eParseBody.message}")
            }
        }
        return extraContext
    }

    /**
     * For a null session, only an INFO line is logged on the options of scope.b.
     */
    override fun b(session: U2_2?) {
        val scope = target as C3.l_2
        if (session != null) {
            val event = payload as b2_2
            var sessionEndRequested = false
            var sessionStatusRequested: T2_2? = when {
                event.f() != null -> T2_2.Crashed
                else -> null
            }

            // An end is requested when event.f() is non-null (status Crashed) or event.g() is
            // true.
            if (T2_2.Crashed === sessionStatusRequested || event.g()) {
                sessionEndRequested = true
            }

            val request = event.d
            // The user agent is taken from the request map f only when the request, the map and
            // the "user-agent" key are all present.
            val userAgent = when {
                request != null && request.f != null &&
                request.f.containsKey("user-agent") -> event.d.f["user-agent"] as String?

                else -> null
            }

            val hint = (extra as io.sentry.H).b("sentry:typeCheckHint")
            var abnormalMechanism: String? = null

            // A hint of type io.sentry.hints.a_2 sets status Abnormal, even over Crashed, and
            // supplies the mechanism. It does not change sessionEndRequested.
            if (hint is io.sentry.hints.a_2) {
                abnormalMechanism = hint.e()
                sessionStatusRequested = T2_2.Abnormal
            }

            // When session.c reports an update and session.g is not Ok, session.b receives the
            // current Date.
            val update = session.c(sessionStatusRequested, userAgent, sessionEndRequested, abnormalMechanism)
            if (update && session.g !== T2_2.Ok) session.b(Date())
        } else {
            (scope.b as SentryAndroidOptions).logger.log(j2_2.INFO,
                "Session is null on scope.withSession")
        }
    }

    /**
     * Binds the extra transaction through payload's z only when current is null. Otherwise the
     * existing one stays and a DEBUG line is logged.
     */
    override fun e(current: io.sentry.p0?) {
        val gestureTarget = target as io.sentry.android.core.internal.gestures.f_2
        val transaction = extra as io.sentry.p0
        if (current == null) {
            (payload as io.sentry.d0_2).z(transaction)
        } else {
            gestureTarget.c.logger.log(
                j2_2.DEBUG,
                "Transaction '%s' won't be bound to the Scope since there's one already in there.",
                transaction.name
            )
        }
    }

    /**
     * The previous listener is called first. Frame data is then recorded if possible, and finally
     * the collector result is stored in extra.
     */
    override fun f(transaction: V2?) {
        val activityLifecycle = target as S2_2
        val previousTransaction = payload as X2?
        previousTransaction?.f(transaction)

        // Frame tracking needs a finish listener. When its weakly held activity is gone, a warning
        // names finishListener.c instead.
        val finishListener = activityLifecycle.r.i
        if (finishListener != null) {
            io.sentry.android.core.ActivityLifecycleState.v
            val lifecycleIntegration = finishListener.a as io.sentry.android.core.ActivityLifecycleState
            val activity = (finishListener.b as WeakReference<*>).get() as Activity?
            if (activity != null) {
                val spanId = activityLifecycle.h()
                val activityFramesTracker = lifecycleIntegration.r
                val lock = activityFramesTracker.f as io.sentry.util.a_2
                // The lock is closed on both paths. On a throwable it is closed, any close failure
                // is added as suppressed, and the original is rethrown; on success it is closed
                // after the block.
                lock.c()
                try {
                    if (activityFramesTracker.e()) {
                        activityFramesTracker.h(
                            io.sentry.android.core.b_2(activityFramesTracker, activity, 1),
                            null
                        )
                        var currentFrames: io.sentry.android.core.c_2? = null
                        // Removing the snapshot means each activity's start counts are used once.
                        // The frames are current minus snapshot: 120, 8 and 1 against 100, 5 and 0
                        // give 20 total, 3 slow and 1 frozen.
                        val frameCountSnap = (activityFramesTracker.d as WeakHashMap<Any?, Any?>)
                            .remove(activity) as io.sentry.android.core.c_2?
                        if (frameCountSnap != null) {
                            val tracker = activityFramesTracker.b()
                            if (tracker != null) {
                                val total = tracker.a - frameCountSnap.a
                                val slow = tracker.b - frameCountSnap.b
                                val frozen = tracker.c - frameCountSnap.c
                                currentFrames = io.sentry.android.core.c_2(total, slow, frozen)
                            }
                        }
                        if (currentFrames != null) {
                            val totalFrames = currentFrames.a
                            val frozenFrames = currentFrames.c
                            val slowFrames = currentFrames.b
                            // Frame data is only recorded when at least one counter changed.
                            if (totalFrames != 0 || slowFrames != 0 || frozenFrames != 0) {
                                // The three counts are stored with unit "none" under the span id
                                // from activityLifecycle.h().
                                val totalDuration = io.sentry.protocol.MeasurementValue(totalFrames, "none")
                                val slowDuration = io.sentry.protocol.MeasurementValue(slowFrames, "none")
                                val frozenDuration = io.sentry.protocol.MeasurementValue(frozenFrames, "none")
                                val framesData = HashMap<String, Any?>()
                                framesData["frames_total"] = totalDuration
                                framesData["frames_slow"] = slowDuration
                                framesData["frames_frozen"] = frozenDuration
                                (activityFramesTracker.c as ConcurrentHashMap<Any?, Any?>).put(
                                    spanId,
                                    framesData
                                )
                            }
                        }
                    }
                } catch (outerThrowable: Throwable) {
                    try {
                        lock.close()
                    } catch (throwable: Throwable) {
                        outerThrowable.addSuppressed(throwable)
                    }
                    throw outerThrowable
                }
                lock.close()
            } else {
                val options = lifecycleIntegration.d
                if (options != null) {
                    options.logger.log(
                        j2_2.WARNING,
                        "Unable to track activity frames as the Activity %s has been destroyed.",
                        finishListener.c as String?
                    )
                }
            }
        }

        // With no collector, extra is left untouched.
        val collector = activityLifecycle.q
        if (collector != null) {
            val collected = collector.e(activityLifecycle)
            (extra as AtomicReference<Any?>).set(collected)
        }
    }

    /**
     * Shows a ready AI rationale on the current home card, or schedules another check while it is pending.
     */
    fun deliver(rationale: HomeBootstrapResponse.StudyRationale?) {
        val ro = target as HomeFragment
        val item = payload as HomeDecisionItem
        // Stops when the card is no longer current, a refresh is running or there is no card view.
        if (ro.isCardCurrent(item).not() || ro.refreshing || ro.cardView == null) return

        val accountKey = ro.currentAccountKey()
        val decisionId = item.decision.decision_id
        val revision = SessionCache.profileRevision()
        val tracker = extra as ImpressionTracker
        // The tracker must match account, decision id and profile revision. Otherwise this is a
        // stale response and is dropped.
        if (tracker.matches(accountKey, decisionId, revision).not()) return

        // -1 means no retry is scheduled.
        var retryDelay = -1L
        // shown is cleared so one delivery is consumed once. A rationale that does not match
        // deactivates the tracker. For a pending one, shownCount 1 to 5 picks
        // retryDelaysMs[count-1]; for example, a count of 3 uses index 2. Larger counts get no
        // retry.
        if (tracker.active && tracker.shown) {
            tracker.shown = false
            if (tracker.matchesRationale(rationale).not()) {
                tracker.active = false
            } else if ("pending" == rationale!!.state) {
                val attempt = tracker.shownCount
                if (attempt <= 5) retryDelay =
                    ImpressionTracker.retryDelaysMs[attempt - 1]
            }
        }

        // Only an active, matching, "ready" rationale from source "ai" updates the card.
        if (tracker.active &&
            tracker.matchesRationale(rationale) && "ready" == rationale!!.state &&
            "ai" == rationale.source) {
            val why = rationale.why
            // why must be non-blank and at most 240 chars, and benefit non-blank and at most 140.
            // Failing either skips to the retry or unavailable handling below.
            if (why != null && why.trim().isEmpty().not() && why.length <= 240) {
                val benefit = rationale.benefit
                if (benefit != null && benefit.trim().isEmpty().not() && benefit.length <= 140) {
                    val context = ro.requireContext()
                    val note = item.cacheKey
                    val kind = rationale.kind
                    if (note != null) {
                        // Entries failing isUsableRationale or of an excluded kind are not stored,
                        // but the loaded cache is still saved. Removing before putting re-adds the
                        // key as a new entry.
                        val cache = AppUtils.loadRationaleCache(context)
                        val now = System.currentTimeMillis()
                        if (RationaleCache.isUsableRationale(why, benefit) &&
                            !RationaleCache.isExcludedKind(kind)) {
                            val saved = SavedRecommendation()
                            saved.key = note
                            saved.why = why
                            saved.benefit = benefit
                            saved.kind = kind
                            saved.savedAt = now
                            val items = cache.entries
                            items.remove(note)
                            items[note] = saved
                            // Only the most recent eight rationales are kept.
                            while (items.size > 8) {
                                // Each pass drops whichever key the map's iterator yields first.
                                items.remove(items.keys.iterator().next() as String)
                            }
                        }
                        AppUtils.saveRationaleCache(context, cache)
                    }

                    // Skips redrawing when text, benefit and kind already match the item.
                    if (rationale.why == item.message &&
                        rationale.benefit == item.benefit && rationale.kind == item.savedKind) return

                    item.message = rationale.why
                    item.benefit = rationale.benefit
                    item.savedKind = rationale.kind
                    val body = ro.cardView!!.findViewById<TextView>(R.id.tv_message)!!
                    body.text = item.message
                    body.visibility = View.VISIBLE
                    // Cancelling any running fade first restarts a 260 ms fade-in from fully
                    // transparent.
                    body.animate().cancel(); body.alpha = 0f; body.animate().alpha(1f).setDuration(260).start()
                    val fact = ro.cardView!!.findViewById<TextView>(R.id.tv_secondary)!!
                    fact.text = item.benefit
                    fact.animate().cancel(); fact.alpha = 0f; fact.animate().alpha(1f).setDuration(260).start()

                    // With a style key, the last argument is true only for the four listed keys.
                    if (item.styleKey != null)
                        AppUtils.applyStatusStyle(ro.requireContext(),
                            fact,
                            ThemePalette.fromKey(item.styleKey),
                            item.styleKey in listOf("low_confidence",
                                "update_required",
                                "unavailable",
                                "entitlement")
                        )
                    else {
                        // Text color is each card channel times 0.72; for example, red 200 becomes
                        // 144. The background keeps the card's RGB with alpha 0x14. For example,
                        // 0xFF3366CC becomes 0x143366CC, with a 14 dp radius.
                        val cardColor = CardStyle.resolveStyle(item.card, item.cardType).color
                        fact.setTextColor(Color.rgb((Color.red(cardColor) * 0.72f).toInt(),
                            (Color.green(cardColor) * 0.72f).toInt(),
                            (Color.blue(cardColor) * 0.72f).toInt())
                        )
                        fact.background = HomeFragment.roundedBackground(
                            (cardColor and 0x00FFFFFF or (0x14 shl 24)),
                            Color.TRANSPARENT,
                            ro.dpToPx(14)
                        )
                    }

                    fact.visibility = View.VISIBLE
                    HomeFragment.bindSupportingFacts(ro.cardView!!.findViewById<TextView>(R.id.tv_supporting_facts), item)
                    // Posts a mode 1 ActionRunnable after the card's views are updated.
                    ro.viewBinding!!.cardContainer.post(ActionRunnable(ro, 1))
                    return
                }
            }
        }

        // A pending rationale re-requests after the chosen delay. Otherwise, when this decision's
        // rationale is "unavailable" while a saved kind is shown, its cache entry is removed and
        // the card reverts to its base texts.
        if (retryDelay >= 0L) {
            ro.viewBinding!!.root.postDelayed({ ro.requestReason(item, tracker) }, retryDelay)
        } else if (item.savedKind != null && rationale != null &&
            "unavailable" == rationale.state &&
            item.decision.decision_id!! == rationale.decision_id) {
            val context = ro.requireContext()
            val note = item.cacheKey
            if (note != null) {
                val cache = AppUtils.loadRationaleCache(context)
                cache.entries.remove(note)
                AppUtils.saveRationaleCache(context, cache)
            }
            item.message = item.baseBody
            item.benefit = item.baseBenefit
            item.savedKind = null
            ro.renderCard(item)
        }
    }

    /** Mode 0: FollowActivity's tabs get a title view, followers first. */
    override fun onConfigureTab(tab: com.google.android.material.tabs.TabLayout.Tab, position: Int) {
        // Tabs passed in other modes are left unchanged.
        if (mode != 0) return
        val activity = target as android.app.Activity
        // The title layout is inflated with no parent before being set as the tab's custom view.
        val view = activity.layoutInflater.inflate(com.fenlenor.android.R.layout.follow_tab_title, null)
        view.findViewById<android.widget.TextView>(com.fenlenor.android.R.id.txtTabTitle)!!.text =
            if (position == 0) "دنبال‌کننده‌ها" else "دنبال‌شونده‌ها"
        tab.customView = view
    }
}
