/*
 * Routes callbacks from many interfaces through one object: the integer kind picks the behaviour
 * and target is cast to the type that behaviour needs, so a kind paired with the wrong target
 * throws ClassCastException. The screen handlers fill an OTP field set, show review counts, report
 * questions, pick support attachments, answer the contacts permission, save quiet hours and pad a
 * view above the keyboard. Other handlers commit IME content, encode session events and resolve
 * tasks. The largest path, registerComponents, builds the Crashlytics core from container
 * dependencies, loads or fetches settings, installs the uncaught-exception handler and then
 * chooses between synchronous and queued initialization.
 */
package app.handlers

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.Cursor
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.CrashlyticsRegistrar
import com.fenlenor.android.data.CacheHelper
import com.fenlenor.android.data.IndexChangeListener
import com.fenlenor.android.data.TaggedHolder
import com.fenlenor.android.util.AppUtils
import com.fenlenor.android.util.StringConsumer
import com.fenlenor.android.util.SubmitCallback
import com.fenlenor.android.util.Telemetry
import com.fenlenor.android.view.activity.ExamBudgetActivity
import com.fenlenor.android.view.activity.OfflineLineActivity
import com.fenlenor.android.view.activity.PlacementActivity
import com.fenlenor.android.view.activity.SupportRequestActivity
import dialog.StudyActionListener
import app.analytics.AnalyticsConnection
import app.api.callback.SubscriptionCallback
import app.callables.CallableTask
import app.callbacks.Callbacks
import app.clock.ClockSource
import viewcompat.ContentPayloadBuilder as ContentBuilder
import androidx.core.view.OnApplyWindowInsetsListener as InsetsListener
import androidx.core.view.WindowInsetsCompat as InsetsSnapshot
import app.compat.PlainContentBuilder
import app.compat.ViewSupport
import app.competition.CompetitionFragment
import app.competition.CompetitionReviewFragment
import app.components.ComponentCreator
import app.components.ComponentLookup
import app.components.DeferredComponent
import app.contacts.ContactsFragment
import app.crashanalytics.AnalyticsProxy
import app.crashanalytics.CrashlyticsHandle
import app.crashanalytics.EventLoggerProxy
import app.crashcallbacks.ControllerCallback
import app.crashcore.BuildIdEntry
import app.crashcore.CrashController
import app.crashcore.CrashCore
import app.crashcore.CrashHandler
import app.crashcore.InitTask
import app.crashcore.InstallIds
import app.crashcore.ReportWithSession
import app.crashcore.ResourceUtils
import app.crashcore.SessionUuid
import app.crashcore.SessionsSubscriber
import app.crashcore.TaskCall
import app.crashdata.CollectionArbiter
import app.crashdefaults.DefaultsFactory
import app.crashdefaults.RequestFactory
import app.crashfiles.CrashFileStore
import app.crashsettings.Settings
import app.crashsettings.SettingsCache
import app.crashsettings.SettingsController
import app.crashsettings.SettingsRequest
import app.crashworkers.CrashWorkers
import app.crashworkers.TaskRace
import app.deferred.ProviderHandler
import app.deferred.ProviderHolder
import tasks.DelayedRunnable
import app.dispatch.TextHelpers
import app.dispatch3.TaskDispatcher
import app.firebasecore.CoreApp
import app.home.NotificationSettingsFragment
import app.ime.InputTarget
import app.ime.SettingsParser
import R.InputContentCompat
import app.input.ContentCommitListener
import app.installations.InstallationIds
import app.logfiles.SessionLogFiles
import app.markers.FallbackStrategy
import app.markers.PairHolder
import app.nativecrash.CrashLog
import app.nativecrash.NativeBridge
import app.otp.OtpVerificationFragment
import app.otp.ReferralCodeFragment
import app.otp.ReferralResultHandler
import app.remoteconfig.RemoteConfigBridge
import app.runnables.RunnableTask
import app.events.EventBus
import app.sessions.SessionEvent
import app.sessions.SessionEventCodec
import app.sessionsdeps.SessionDependencies
import app.sessionsdeps.SubscriberName
import app.sessionstate.SessionHandle
import app.sessionstate.SessionPayload
import app.settingscall.SettingsCall
import app.tasks.ContinuationStep
import com.google.android.gms.tasks.Task as PendingTask
import app.tasks.SuccessStep
import com.google.android.gms.tasks.TaskCompletionSource as TaskSource
import app.trim.TrimStrategy
import app.widgets.FragmentAcademicFieldsBinding
import info.hoang8f.widget.FButton
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.location.impl.u_2
import java.io.File
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

// Shared callback object; `kind` selects which behaviour applies to `target`.
class ControllerRef(@JvmField val kind: Int, @JvmField val target: Any?) :
    StudyActionListener, IndexChangeListener, SubmitCallback, ActivityResultCallback<Any?>, StringConsumer,
    InsetsListener, SuccessStep, ContentCommitListener, ComponentCreator, ProviderHandler, ContinuationStep,
    FunctionWithThrowable<Any?, Any?> {

    /**
     * Writes a six-character code one character per EditText, in binding order. For example,
     * "482913" puts '4' in bottomRightCorner and '3' in bottomLeftSize.
     */
    override fun accept(code: String?) {
        val fragment = target as OtpVerificationFragment
        val binding = fragment.binding
        // A null code, any other length or a null binding leaves every field untouched, so a
        // partial code never half-fills the boxes.
        if (binding != null && code != null && code.length == 6) {
            (binding.bottomRightCorner as EditText).setText(code[0].toString())
            (binding.bottomLeftCorner as EditText).setText(code[1].toString())
            (binding.topLeftSize as EditText).setText(code[2].toString())
            (binding.topRightSize as EditText).setText(code[3].toString())
            (binding.bottomRightSize as EditText).setText(code[4].toString())
            (binding.bottomLeftSize as EditText).setText(code[5].toString())
        }
    }

    /**
     * Kind 20 turns a SessionEvent into the UTF-8 bytes of its encoded string and logs a fixed
     * start message whatever the event holds. Every other kind passes target and the argument to
     * u_2.a, so the caller must supply a LocationManager.
     */
    override fun apply(o: Any?): Any? {
        when (kind) {
            20 -> {
                val event = o as SessionEvent
                val encoded: String = SessionEventCodec.encoder.encode(event)
                Log.d("FirebaseSessions", "Session Event Type: SESSION_START")
                return encoded.toByteArray(Charsets.UTF_8)
            }
            else -> return u_2.a(
                target as u_2,
                o as LocationManager
            )
        }
    }

    /**
     * Shows the button and the message once i is positive. The message counts i2 when i2 is
     * positive and falls back to i otherwise. For example, i=12 with i2=3 shows 3, and i=12 with
     * i2=0 shows 12. When i is 0 or negative, or the binding is null, nothing changes, so views
     * that are already visible stay visible.
     */
    override fun onSlotChanged(i: Int, i2: Int) {
        val offlineLineActivity = target as OfflineLineActivity
        val binding = offlineLineActivity.binding

        if (binding != null && i > 0) {
            (binding.button as FButton).visibility = View.VISIBLE
            (binding.messageText as TextView).visibility = View.VISIBLE
            (binding.messageText as TextView).text = if (i2 > 0) {
                // Each branch converts its number with toPersianDigits and then appends its own
                // fixed suffix.
                OfflineLineActivity.toPersianDigits(i2) +
                    " \u0633\u0624\u0627\u0644 \u0627\u0634\u062a\u0628\u0627\u0647 \u0628\u0631\u0627\u06cc \u0645\u0631\u0648\u0631 \u062f\u0627\u0631\u06cc"
            } else {
                OfflineLineActivity.toPersianDigits(i) +
                    " \u0633\u0624\u0627\u0644 \u0628\u0631\u0627\u06cc \u0645\u0631\u0648\u0631 \u062f\u0627\u0631\u06cc"
            }
        }
    }

    /**
     * Kind 3 forwards the report to the placement presenter with questionId replaced by null.
     * Every other kind sends it to the competition review API, keyed by questionId and itemId, and
     * leaves sectionId unused. The result LiveData is handed on in both cases.
     */
    override fun submit(
        itemId: String?,
        sectionId: String?,
        questionId: String?,
        reasonKey: String?,
        description: String?,
        result: MutableLiveData<*>?
    ) {
        when (kind) {
            3 -> (target as PlacementActivity).presenter.reportIssue(itemId, sectionId, null, reasonKey, description, result)
            else -> {
                val repository = (target as CompetitionReviewFragment).repository
                val params = HashMap<String, String?>()
                params["reason_key"] = reasonKey
                // description is sent only when it is non-null and non-empty, so both cases leave
                // the key out. reason_key is always put in the map, even when it is null.
                if (description != null && !description.isEmpty()) {
                    params["description"] = description
                }
                // enqueue sends the request asynchronously, so this method returns before any
                // response arrives.
                repository.api.reportCompetitionQuestion(questionId, itemId, params).enqueue(SubscriptionCallback(result, 2) as retrofit2.Callback<com.fenlenor.android.model.ApiResponse<Any>>)
            }
        }
    }

    /**
     * Returns true only when ViewSupport.performReceiveContent returns null for the built payload.
     * A failed permission request returns false before any payload is built.
     */
    override fun commitContent(inputTarget: InputTarget, flags: Int, extras: Bundle?): Boolean {
        var bundle = extras
        val sdkInt = Build.VERSION.SDK_INT
        var committed = false
        // Permission is requested and the content info is attached to the extras only on API 25
        // and above, and only when bit 1 of flags is set.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                (inputTarget.payload as InputContentCompat).requestPermission()
            } catch (e: Exception) {
                io.sentry.android.core.N_2.l(
                    "InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed",
                    e
                )
                return committed
            }
            val info = (inputTarget.payload as InputContentCompat).getInfo() as Parcelable
            // The extras are copied before the key is added, so the caller's Bundle is left
            // unmodified. A null Bundle becomes a new empty one.
            bundle = if (bundle == null) Bundle() else Bundle(bundle)
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }

        val content = inputTarget.payload as InputContentCompat
        val clip = ClipData(content.getDescription(), ClipData.Item(content.getContentUri()))
        val builder: ContentBuilder
        // API 31 and above use TaskDispatcher and older releases use PlainContentBuilder. Both get
        // the same clip, the source value 2, the link URI and the extras.
        if (sdkInt >= 31) {
            builder = TaskDispatcher(clip, 2)
        } else {
            val plainBuilder = PlainContentBuilder()
            builder = plainBuilder
            plainBuilder.clip = clip
            plainBuilder.source = 2
        }
        builder.setLinkUri(content.getLinkUri())
        builder.setExtras(bundle)
        val payload = builder.build()
        if (ViewSupport.performReceiveContent(target as View, payload) == null) {
            committed = true
        }
        return committed
    }

    /**
     * Kind 5 handles the URIs picked for SupportRequestActivity. Every other kind treats the
     * result as the contacts permission answer for ContactsFragment.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            5 -> {
                val uris = result as List<*>?
                val activity = target as SupportRequestActivity
                if (uris != null) {
                    val bootstrap = activity.bootstrap
                    // Limits come from the bootstrap attachment settings. They default to 3 files
                    // and 5242880 bytes (5 × 1024 × 1024) when the bootstrap or its fields are
                    // missing.
                    val maxCount = bootstrap?.attachments?.max_count ?: 3
                    val maxSizeBytes = bootstrap?.attachments?.max_size_bytes ?: 5242880L

                    for (item in uris) {
                        val uri = item as Uri
                        val selectedFiles = activity.selectedFiles
                        // The cap is checked before each URI is handled, so once it is reached the
                        // remaining URIs are dropped without a toast. For example, with 2 files
                        // already selected and a cap of 3, only the first new URI can be added.
                        if (selectedFiles.size >= maxCount) {
                            break
                        }

                        val type = activity.contentResolver.getType(uri)
                        val cursor: Cursor? = activity.contentResolver
                            .query(uri, arrayOf("_size"), null, null, null)
                        // A null cursor or an empty row yields -1, which fails the size > 0 test
                        // below, so a file of unknown size is rejected.
                        val size = cursor?.use { if (it.moveToFirst()) it.getLong(0) else -1L } ?: -1L

                        val allowedMimeTypes: List<String>? = activity.bootstrap?.attachments?.allowed_mime_types
                        // A file is accepted when its MIME type is known and allowed, and its size
                        // is within 1..maxSizeBytes. The built-in JPEG, PNG and PDF list applies
                        // only when no allowed list is configured.
                        if (type != null &&
                            (if (allowedMimeTypes == null) {
                                listOf("image/jpeg", "image/png", "application/pdf").contains(type)
                            } else {
                                allowedMimeTypes.contains(type)
                            }) &&
                            size > 0L &&
                            size <= maxSizeBytes
                        ) {
                            // A URI that is already selected is not added twice. It still counts
                            // as accepted, so it gets no toast.
                            if (!selectedFiles.contains(uri)) {
                                selectedFiles.add(uri)
                            }
                            continue
                        }
                        // Each rejected file posts its own toast, so several bad picks show
                        // several messages.
                        AppUtils.postMainToast(
                            activity,
                            "\u0627\u06cc\u0646 \u0641\u0627\u06cc\u0644 \u0642\u0627\u0628\u0644 \u0627\u0631\u0633\u0627\u0644 \u0646\u06cc\u0633\u062a\u061b \u0646\u0648\u0639 \u06cc\u0627 \u062d\u062c\u0645 \u0622\u0646 \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646."
                        )
                    }

                    // Runs after the loop even when nothing was added. A null URI list skips the
                    // whole block, including this call.
                    activity.updateAttachmentHint()
                }
            }
            else -> {
                // Expects a non-null Boolean, because the !! below throws on null.
                val granted = result as Boolean?
                val fragment = target as ContactsFragment
                // Nothing is recorded while the binding is null. Otherwise permissionRequested is
                // set before either branch runs.
                if (fragment.binding != null) {
                    fragment.permissionRequested = true
                    if (granted!!) {
                        EventBus.onContactsAccessGranted(fragment.requireContext())
                        fragment.loadContacts()
                    } else {
                        fragment.showPermissionPrompt()
                    }
                }
            }
        }
    }

    /**
     * Takes the native component from the holder once it becomes available and stores it in the
     * bridge's component reference, replacing any earlier value. The debug line is written only
     * when that log level is enabled.
     */
    override fun onNativeAvailable(holder: ProviderHolder) {
        val bridge = target as NativeBridge
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }

        val component = holder.get() as NativeBridge
        bridge.component.set(component)
    }

    /**
     * Kinds 0 and 9 close the screen only for the value "leave". Kind 9 also requires the fragment
     * to be added, so requireActivity cannot throw. Every other kind handles quiet-hours time
     * picks for NotificationSettingsFragment.
     */
    override fun onAction(value: CacheHelper) {
        when (kind) {
            0 -> {
                val activity: Activity = target as ExamBudgetActivity
                if ("leave" == value.value as String?) {
                    activity.finish()
                }
            }
            9 -> {
                val fragment = target as CompetitionFragment
                if ("leave" == value.value as String? && fragment.isAdded()) {
                    fragment.requireActivity().finish()
                }
            }
            else -> {
                val fragment = target as NotificationSettingsFragment
                // Any value other than "save" leaves time null, so the method does nothing. A save
                // requires the callback Bundle to be present.
                val isSave = "save" == value.value as String?
                val extras = value.callback as Bundle?
                val time: String?
                if (!isSave) {
                    time = null
                } else {
                    val hour = extras!!.getInt("hour", 0)
                    val minute = extras.getInt("minute", 0)
                    // Locale.US keeps the digits ASCII. Hour 7 and minute 5 give "07:05", and
                    // missing keys default to 0, giving "00:00".
                    time = String.format(Locale.US, "%02d:%02d", hour, minute)
                }

                if (time != null) {
                    val isStart = extras!!.getBoolean("is_start")
                    var key = "quiet_hours_end"
                    // The event always reports enabled as true, under the start or end key chosen
                    // by is_start.
                    Telemetry.reportEvent(
                        "notification_setting_toggled",
                        Telemetry.mapOf(
                            "setting_key",
                            if (isStart) "quiet_hours_start" else "quiet_hours_end",
                            "enabled",
                            java.lang.Boolean.TRUE
                        )
                    )
                    if (isStart) {
                        key = "quiet_hours_start"
                    }

                    // When the fragment is ready, the change is only queued in pendingChanges.
                    // Otherwise the label is updated and this single change is saved at once.
                    if (fragment.ready) {
                        fragment.pendingChanges[key] = time
                    } else {
                        val changes = HashMap<String, String>()
                        changes[key] = time
                        fragment.updateQuietHourText(time, isStart)
                        fragment.savePreferences(changes)
                    }
                }
            }
        }
    }

    /**
     * Kind 21 returns target unchanged. Every other kind builds Crashlytics and returns its
     * handle. It returns null only when the app's own package info cannot be read. Other setup
     * failures still return a handle, with core.controller left null. A required but missing build
     * ID throws out of this method.
     */
    override fun registerComponents(container: ComponentLookup): Any? {
        when (kind) {
            21 -> return target
            else -> {
                val registrar = target as CrashlyticsRegistrar
                // Start time for the blocked-main check at the end of setup.
                val startTime = System.currentTimeMillis()
                val app = container.get(CoreApp::class.java) as CoreApp
                val installations = container.get(InstallationIds::class.java) as InstallationIds
                val nativeDeferred = container.getDeferred(NativeBridge::class.java)
                val analyticsDeferred = container.getDeferred(AnalyticsConnection::class.java)
                val remoteConfigDeferred = container.getDeferred(RemoteConfigBridge::class.java)
                // Three executors are looked up by qualifiers held on the registrar. Common and
                // disk back CrashWorkers, and blocking runs the settings continuation below.
                val commonExecutor = container.getQualified(registrar.a) as ExecutorService
                val diskExecutor = container.getQualified(registrar.b) as ExecutorService
                val blockingExecutor = container.getQualified(registrar.c) as ExecutorService
                app.ensureActive()
                val context: Context = app.context
                val packageName = context.packageName
                Log.i("FirebaseCrashlytics", "Initializing Firebase Crashlytics 20.0.3 for $packageName", null)
                val workers = CrashWorkers(commonExecutor, diskExecutor)
                val fileStore = CrashFileStore(context)
                val arbiter = CollectionArbiter(app)
                val idManager = InstallIds(context, packageName, installations, arbiter)
                val nativeBridge = NativeBridge(nativeDeferred)
                val analyticsProxy = AnalyticsProxy(analyticsDeferred)
                val sessionsSubscriber = SessionsSubscriber(arbiter, fileStore)
                val subscriberName = SubscriberName.CRASHLYTICS
                val dependency = SessionDependencies.dependencyFor(subscriberName)
                // Only one subscriber is registered per name: a later registration keeps the first
                // one. Only the first registration unlocks the dependency mutex.
                if (dependency.subscriber != null) {
                    Log.d("FirebaseSessions", "Subscriber $subscriberName already registered.")
                } else {
                    dependency.subscriber = sessionsSubscriber
                    Log.d("FirebaseSessions", "Subscriber $subscriberName registered.")
                    dependency.mutex.unlock(null)
                }

                val remoteConfig = InputTarget(remoteConfigDeferred)
                // Two separate EventLoggerProxy instances over the same analytics proxy are passed
                // to CrashCore as its two loggers.
                val breadcrumbLogger = EventLoggerProxy(analyticsProxy)
                val eventLogger = EventLoggerProxy(analyticsProxy)
                val core = CrashCore(
                    app, idManager, nativeBridge, arbiter, breadcrumbLogger, eventLogger,
                    fileStore, sessionsSubscriber, remoteConfig, workers
                )
                val coreWorkers = core.workers
                app.ensureActive()
                val appId: String = app.options.appId

                // The newer mapping file resource is preferred. The legacy build_id name is tried
                // only when the first lookup returns 0, and the ID stays null when both are
                // missing.
                var mappingResId = ResourceUtils.resourceId(context, "com.google.firebase.crashlytics.mapping_file_id", "string")
                if (mappingResId == 0) {
                    mappingResId = ResourceUtils.resourceId(context, "com.crashlytics.android.build_id", "string")
                }
                val mappingFileId: String? = if (mappingResId != 0) context.resources.getString(mappingResId) else null

                val buildIds = ArrayList<BuildIdEntry>()
                val libsResId = ResourceUtils.resourceId(context, "com.google.firebase.crashlytics.build_ids_lib", "array")
                val archsResId = ResourceUtils.resourceId(context, "com.google.firebase.crashlytics.build_ids_arch", "array")
                val idsResId = ResourceUtils.resourceId(context, "com.google.firebase.crashlytics.build_ids_build_id", "array")
                // Build IDs come from three parallel string arrays. They are kept only when all
                // three resources exist and have equal lengths. For example, sizes 2, 2 and 3 log
                // "Lengths did not match: 2 2 3" and leave the list empty.
                if (libsResId != 0 && archsResId != 0 && idsResId != 0) {
                    val libs = context.resources.getStringArray(libsResId)
                    val archs = context.resources.getStringArray(archsResId)
                    val ids = context.resources.getStringArray(idsResId)
                    if (libs.size == ids.size && archs.size == ids.size) {
                        for (index in ids.indices) {
                            buildIds.add(BuildIdEntry(libs[index], archs[index], ids[index]))
                        }
                    } else {
                        val message = String.format("Lengths did not match: %d %d %d", libs.size, archs.size, ids.size)
                        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                            Log.d("FirebaseCrashlytics", message, null)
                        }
                    }
                } else {
                    val message = String.format("Could not find resources: %d %d %d", libsResId, archsResId, idsResId)
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", message, null)
                    }
                }

                val mappingMessage = org.conscrypt.a_2.h("Mapping file ID is: ", mappingFileId)
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", mappingMessage, null)
                }
                for (entry in buildIds) {
                    val message = TextHelpers.startBuilder("Build id for ", entry.library, " on ")
                        .append(entry.arch).append(": ").append(entry.buildId).toString()
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", message, null)
                    }
                }

                val infoHolder = TaggedHolder(7, context)
                var crashlytics: CrashlyticsHandle? = null
                // The labelled do-while(false) acts as a block that break@setup can leave early.
                // The only early exit is a missing package, which leaves crashlytics null.
                setup@ do {
                    val installerPackage: String?
                    val versionCode: String
                    var versionName: String?
                    val appData: ReferralResultHandler
                    try {
                        val appPackageName = context.packageName
                        installerPackage = idManager.installerPackage()
                        val packageInfo: PackageInfo = context.packageManager.getPackageInfo(appPackageName, 0)
                        // API 28 and above read the long version code; older releases read the int
                        // field. A null versionName becomes "0.0".
                        versionCode = if (Build.VERSION.SDK_INT >= 28) {
                            packageInfo.longVersionCode.toString()
                        } else {
                            packageInfo.versionCode.toString()
                        }
                        versionName = packageInfo.versionName
                        if (versionName == null) {
                            versionName = "0.0"
                        }
                        appData = ReferralResultHandler(
                            appId, mappingFileId, buildIds, installerPackage, appPackageName,
                            versionCode, versionName, infoHolder
                        )
                    } catch (e: PackageManager.NameNotFoundException) {
                        io.sentry.android.core.N_2.d("FirebaseCrashlytics", "Error retrieving app package info.", e)
                        crashlytics = null
                        break@setup
                    }

                    val installerMessage = org.conscrypt.a_2.h("Installer package name is: ", installerPackage)
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", installerMessage, null)
                    }
                    val requestFactory = RequestFactory(17)
                    val currentInstaller = idManager.installerPackage()
                    val clock = ClockSource(11)
                    val settingsParser = SettingsParser(23, clock)
                    val settingsCache = SettingsCache(fileStore)
                    val settingsUrl = TextHelpers.join(
                        "https://firebase-settings.crashlytics.com/spi/v2/platforms/android/gmp/",
                        appId,
                        "/settings"
                    )
                    val settingsCall = SettingsCall(settingsUrl, requestFactory)
                    val manufacturer = Build.MANUFACTURER
                    // Text matching InstallIds.FORBIDDEN_CHARS is removed from the manufacturer,
                    // model, incremental build and release strings before they go into the
                    // request.
                    val forbiddenChars = Regex(InstallIds.FORBIDDEN_CHARS)
                    val deviceModel = org.conscrypt.a_2.d(
                        manufacturer.replace(forbiddenChars, ""),
                        "/",
                        Build.MODEL.replace(forbiddenChars, "")
                    )
                    val osBuild = Build.VERSION.INCREMENTAL.replace(forbiddenChars, "")
                    val osVersion = Build.VERSION.RELEASE.replace(forbiddenChars, "")
                    var mappingResId2 = ResourceUtils.resourceId(context, "com.google.firebase.crashlytics.mapping_file_id", "string")
                    if (mappingResId2 == 0) {
                        mappingResId2 = ResourceUtils.resourceId(context, "com.crashlytics.android.build_id", "string")
                    }
                    // The instance ID is built from the mapping file ID, app ID, version name and
                    // version code. Null parts are skipped, hyphens are removed, and the parts are
                    // lower-cased, sorted, concatenated and passed to ResourceUtils.sha1. For
                    // example, "1:AB-C", "1.0" and "12" become "1.0", "12", "1:abc", which join to
                    // "1.0121:abc".
                    val idParts = arrayOf(
                        if (mappingResId2 != 0) context.resources.getString(mappingResId2) else null,
                        appId,
                        versionName,
                        versionCode
                    )
                    val parts = ArrayList<String>()
                    for (part in idParts) {
                        if (part != null) {
                            parts.add(part.replace("-", "").lowercase(Locale.US))
                        }
                    }
                    Collections.sort(parts)
                    val builder = StringBuilder()
                    for (part in parts) {
                        builder.append(part)
                    }
                    val joined = builder.toString()
                    val instanceId = if (joined.length > 0) ResourceUtils.sha1(joined) else null
                    // The mechanism value is 1 when no installer package is known and 4 otherwise.
                    val mechanism = TextHelpers.mechanismId(if (currentInstaller == null) 1 else 4)
                    val request = SettingsRequest(
                        appId, deviceModel, osBuild, osVersion, idManager, instanceId,
                        versionName, versionCode, mechanism
                    )

                    // Every controller field is set before the controller is used. currentSettings
                    // starts with defaults from DefaultsFactory, so a value exists before any
                    // cache load or fetch.
                    val controller = SettingsController()
                    val settingsRef = AtomicReference<Any?>()
                    controller.currentSettings = settingsRef
                    val settingsSource = TaskSource<Any?>()
                    controller.settingsTask = AtomicReference(settingsSource)
                    controller.context = context
                    controller.request = request
                    controller.clock = clock
                    controller.parser = settingsParser
                    controller.cache = settingsCache
                    controller.call = settingsCall
                    controller.arbiter = arbiter
                    settingsRef.set(DefaultsFactory.defaultSettings(clock))
                    // The stored existing_instance_identifier is compared with the new instance
                    // ID. On a mismatch the first cached load is skipped.
                    val sameInstance = (controller.context as Context)
                        .getSharedPreferences("com.google.firebase.crashlytics", 0)
                        .getString("existing_instance_identifier", "") == (controller.request as SettingsRequest).instanceId
                    val settingsTaskRef = controller.settingsTask as AtomicReference<*>
                    @Suppress("UNCHECKED_CAST")
                    val currentSettings = controller.currentSettings as AtomicReference<Any?>
                    val cachedSettings: Settings? = if (sameInstance) controller.loadCached(1) else null
                    val startupTask: PendingTask<Any?>
                    // Cached settings complete the settings task at once and make the startup task
                    // already finished. Without them, a loadCached(3) result is published if there
                    // is one. The fetch step then runs on workers.common only after the race
                    // between the data-collection task and the explicit task succeeds.
                    if (cachedSettings != null) {
                        currentSettings.set(cachedSettings)
                        (settingsTaskRef.get() as TaskSource<Any?>).trySetResult(cachedSettings)
                        startupTask = Tasks.forResult(null)
                    } else {
                        val fallbackSettings = controller.loadCached(3)
                        if (fallbackSettings != null) {
                            currentSettings.set(fallbackSettings)
                            (settingsTaskRef.get() as TaskSource<Any?>).trySetResult(fallbackSettings)
                        }
                        val controllerArbiter = controller.arbiter as CollectionArbiter
                        val dataCollectionTask = (controllerArbiter.dataCollectionSource as TaskSource<*>).task
                        val explicitTask = synchronized(controllerArbiter.lock) {
                            (controllerArbiter.explicitSource as TaskSource<*>).task
                        }
                        val raceTask = TaskRace.race(dataCollectionTask, explicitTask)
                        val fetchStep = TaggedHolder(controller, 10, workers)
                        startupTask = raceTask.onSuccessTask(workers.common, fetchStep)
                    }
                    // continueWith runs Callbacks(25) on the blocking executor after both success
                    // and failure of the startup task.
                    startupTask.continueWith(blockingExecutor, Callbacks(25))

                    val coreFileStore = core.fileStore
                    val coreContext: Context? = core.context
                    val requireBuildId: Boolean
                    // RequireBuildId is read first as a bool resource, then as a string parsed
                    // with parseBoolean. It defaults to true when neither resource exists, or when
                    // the context or its resources are null.
                    if (coreContext != null) {
                        val resources: Resources? = coreContext.resources
                        if (resources != null) {
                            val boolResId = ResourceUtils.resourceId(coreContext, "com.crashlytics.RequireBuildId", "bool")
                            if (boolResId > 0) {
                                requireBuildId = resources.getBoolean(boolResId)
                            } else {
                                val stringResId = ResourceUtils.resourceId(coreContext, "com.crashlytics.RequireBuildId", "string")
                                requireBuildId = if (stringResId > 0) {
                                    java.lang.Boolean.parseBoolean(coreContext.getString(stringResId))
                                } else {
                                    true
                                }
                            }
                        } else {
                            requireBuildId = true
                        }
                    } else {
                        requireBuildId = true
                    }

                    // When a build ID is required and appData.trigger is empty, a banner is logged
                    // and IllegalStateException is thrown. This check sits outside the try blocks
                    // below, so the exception leaves registerComponents.
                    if (!requireBuildId) {
                        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                            Log.v("FirebaseCrashlytics", "Configured not to require a build ID.", null)
                        }
                    } else if (TextUtils.isEmpty(appData.trigger as String?)) {
                        io.sentry.android.core.N_2.e("FirebaseCrashlytics", ".")
                        io.sentry.android.core.N_2.e("FirebaseCrashlytics", ".     |  | ")
                        io.sentry.android.core.N_2.e("FirebaseCrashlytics", ".     |  |")
                        io.sentry.android.core.N_2.e("FirebaseCrashlytics", ".     |  |")
                        io.sentry.android.core.N_2.e("FirebaseCrashlytics", ".   \\ |  | /")
                        io.sentry.android.core.N_2.e("FirebaseCrashlytics", ".    \\    /")
                        io.sentry.android.core.N_2.e("FirebaseCrashlytics", ".     \\  /")
                        io.sentry.android.core.N_2.e("FirebaseCrashlytics", ".      \\/")
                        io.sentry.android.core.N_2.e("FirebaseCrashlytics", ".")
                        io.sentry.android.core.N_2.e(
                            "FirebaseCrashlytics",
                            "The Crashlytics build ID is missing. This occurs when the Crashlytics Gradle plugin is missing from your app's build configuration. Please review the Firebase Crashlytics onboarding instructions at https://firebase.google.com/docs/crashlytics/get-started?platform=android#add-plugin"
                        )
                        io.sentry.android.core.N_2.e("FirebaseCrashlytics", ".")
                        io.sentry.android.core.N_2.e("FirebaseCrashlytics", ".      /\\")
                        io.sentry.android.core.N_2.e("FirebaseCrashlytics", ".     /  \\")
                        io.sentry.android.core.N_2.e("FirebaseCrashlytics", ".    /    \\")
                        io.sentry.android.core.N_2.e("FirebaseCrashlytics", ".   / |  | \\")
                        io.sentry.android.core.N_2.e("FirebaseCrashlytics", ".     |  |")
                        io.sentry.android.core.N_2.e("FirebaseCrashlytics", ".     |  |")
                        io.sentry.android.core.N_2.e("FirebaseCrashlytics", ".     |  |")
                        io.sentry.android.core.N_2.e("FirebaseCrashlytics", ".")
                        throw IllegalStateException("The Crashlytics build ID is missing. This occurs when the Crashlytics Gradle plugin is missing from your app's build configuration. Please review the Firebase Crashlytics onboarding instructions at https://firebase.google.com/docs/crashlytics/get-started?platform=android#add-plugin")
                    }

                    val sessionId = SessionUuid().value
                    var failure: Exception? = null
                    // Initialize synchronously when the previous launch left its marker and the network allows it.
                    var initializeNow = false
                    // Exceptions from creating the markers, controller and handler are caught, so
                    // the handle below is still created.
                    try {
                        // Both markers are named files in the core file store. Whether
                        // initialization_marker exists is read below, before the handler is
                        // replaced.
                        core.crashMarker = PairHolder(8, "crash_marker", coreFileStore, false)
                        core.initMarker = PairHolder(8, "initialization_marker", coreFileStore, false)
                        val metadata = CrashFileStore(sessionId, coreFileStore, coreWorkers)
                        val logFiles = SessionLogFiles(coreFileStore)
                        val strategies = arrayOf<TrimStrategy>(DefaultsFactory(22))
                        val trimStrategy = FallbackStrategy(strategies)
                        val coreRemoteConfig = core.remoteConfig
                        val availabilityCallback = Callbacks(26)
                        (coreRemoteConfig.payload as DeferredComponent).whenAvailable(availabilityCallback)
                        // The coordinator and CrashController share core's context, workers, file
                        // store and sessions subscriber, along with the metadata and log files
                        // created here for this session ID.
                        val coordinator = FragmentAcademicFieldsBinding.create(
                            core.context, core.idManager, core.fileStore, appData, logFiles, metadata,
                            trimStrategy, controller, core.eventCounter, core.sessionsSubscriber, core.workers
                        )

                        val crashController = CrashController(
                            core.context, core.idManager, core.arbiter, core.fileStore, core.crashMarker,
                            appData, metadata, logFiles, coordinator, core.nativeComponent,
                            core.eventLogger, core.sessionsSubscriber, core.workers
                        )
                        core.controller = crashController
                        val initMarker = core.initMarker
                        val markerName = initMarker.first as String
                        val markerStore = initMarker.second as CrashFileStore
                        val markerExists = File(markerStore.rootDir as File, markerName).exists()
                        // CallableTask(3, core) runs on the common executor and is waited on for
                        // at most 3 seconds. Its result and any exception, including a timeout,
                        // are discarded, so startup continues either way.
                        val future: Future<*> = coreWorkers.common.executor.submit(CallableTask(3, core))
                        try {
                            val finished = future.get(3L, TimeUnit.SECONDS) as Boolean?
                            java.lang.Boolean.TRUE.equals(finished)
                        } catch (e: Exception) {
                        }

                        // The current default handler is captured before it is replaced, so
                        // CrashHandler receives it together with the crash listener, the settings
                        // controller and the native component.
                        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                        crashController.workers.common.submit(RunnableTask(crashController, 28, sessionId))
                        val crashListener = ControllerCallback(13, crashController)
                        val nativeComponent = crashController.nativeComponent
                        crashController.uncaughtHandler = CrashHandler(crashListener, controller, defaultHandler, nativeComponent)
                        Thread.setDefaultUncaughtExceptionHandler(crashController.uncaughtHandler)
                        // A leftover initialization marker asks for synchronous init. It is
                        // cancelled only when ACCESS_NETWORK_STATE is granted (result 0) and no
                        // network is connected or connecting. Without that permission the network
                        // is not checked, so init stays synchronous.
                        if (markerExists) {
                            initializeNow = true
                            if (coreContext!!.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0) {
                                val activeNetworkInfo: NetworkInfo? =
                                    (coreContext.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
                                if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting) {
                                    initializeNow = false
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // The exception is kept rather than rethrown, so the logging and
                        // controller reset below handle it.
                        failure = e
                    }

                    if (failure == null) {
                        if (initializeNow) {
                            try {
                                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                                    Log.d(
                                        "FirebaseCrashlytics",
                                        "Crashlytics did not finish previous background initialization. Initializing synchronously.",
                                        null
                                    )
                                }
                                // Runs on the calling thread, so its time counts toward the
                                // blocked-main measurement at the end.
                                core.doBackgroundInit(controller)
                            } catch (e: Exception) {
                                failure = e
                            }
                        } else {
                            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                                Log.d("FirebaseCrashlytics", "Successfully configured exception handler.", null)
                            }
                            // Otherwise initialization is queued on the common worker, and this
                            // method returns without waiting for it.
                            coreWorkers.common.submit(InitTask(core, controller, 0))
                        }
                    }
                    if (failure != null) {
                        io.sentry.android.core.N_2.d(
                            "FirebaseCrashlytics",
                            "Crashlytics was not started due to an exception during initialization",
                            failure
                        )
                        // On failure the controller is cleared, but CrashlyticsHandle is still
                        // built around core.
                        core.controller = null
                    }
                    crashlytics = CrashlyticsHandle(core)
                } while (false)

                val elapsed = System.currentTimeMillis() - startTime
                // Setup times over 16 ms are logged at debug level. For example, a 40 ms setup
                // logs "blocked main for 40 ms".
                if (elapsed > 16L) {
                    val message = "Initializing Crashlytics blocked main for $elapsed ms"
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", message, null)
                    }
                }
                return crashlytics
            }
        }
    }

    /**
     * Kind 25 finishes a report send. On success it deletes the report file and returns true, and
     * a failed delete only logs a warning. On failure it returns false.
     */
    override fun onTaskComplete(task: Task<*>): Any? {
        when (kind) {
            25 -> {
                val enqueued: Boolean
                if (task.isSuccessful) {
                    val report = task.result as ReportWithSession
                    val logger = CrashLog.instance
                    logger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId)
                    val reportFile: File = report.reportFile
                    if (reportFile.delete()) {
                        logger.debug("Deleted report file: " + reportFile.path)
                    } else {
                        logger.warn("Crashlytics could not delete report file: " + reportFile.path, null)
                    }
                    enqueued = true
                } else {
                    io.sentry.android.core.N_2.l(
                        "FirebaseCrashlytics",
                        "Crashlytics report could not be enqueued to DataTransport",
                        task.exception
                    )
                    enqueued = false
                }
                return enqueued
            }
            // Kind 26 lowers a CountDownLatch by one count, which can release a waiting thread.
            26 -> {
                (target as CountDownLatch).countDown()
                return null
            }
            // Kind 28 returns the Task produced by TaskCall.call. All other kinds run the target
            // Runnable and return an already-completed task.
            28 -> return (target as TaskCall).call() as Task<*>
            else -> {
                (target as Runnable).run()
                return Tasks.forResult(null)
            }
        }
    }

    /**
     * Uses the input only for the cast, so anything other than a SessionPayload throws. Returns a
     * completed task holding target.
     */
    override fun transform(o: Any?): PendingTask<*> {
        val payload = o as SessionPayload
        return Tasks.forResult(target as SessionHandle)
    }

    /**
     * Pads the bottom by how far the IME inset (mask 8) exceeds the system-bar inset (mask 7),
     * never below 0. For example, IME 900 and bars 48 give 852, while a hidden keyboard gives
     * max(0, 0 - 48) = 0. The insets are returned unconsumed.
     */
    override fun onApplyWindowInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        val fragment = target as ReferralCodeFragment
        val source = insets
        val imeBottom = source.getInsets(8).bottom
        val barsBottom = source.getInsets(7).bottom
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, Math.max(0, imeBottom - barsBottom))
        if (imeBottom > 0) {
            val binding = fragment.binding
            // The scroll is posted only while the keyboard is showing and the code input has
            // focus. Posting runs it after this callback returns.
            if (binding != null && binding.codeInput.hasFocus()) {
                binding.scrollView.post(DelayedRunnable(11, fragment))
            }
        }

        return insets
    }
}
