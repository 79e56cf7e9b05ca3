/*
 * Receives broadcasts and routes each one by the fixed kind chosen at construction: SMS consent, a
 * constraint tracker, the analytics service, an SMS code retriever, or a generic broadcast
 * handler. delegate is cast to the type that branch expects, so kind and delegate must be paired
 * to match, or onReceive throws ClassCastException. The SMS branches act only on a success status,
 * the tracker branch turns pairs of system actions into a true or false state, and the analytics
 * branch logs and posts work to the service's worker. Unknown actions are ignored, except in the
 * analytics branch, which logs a warning for them.
 */
package app.verification

import app.dispatch2.TaskRunnable

import androidx.work.Logger as WorkLogger

import constraints.BatteryTracking
import constraints.BroadcastStateTracker
import constraints.ChargingTracking
import constraints.StorageTracking

import analytics.AnalyticsFlags
import analytics.AnalyticsService

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.measurement.T3_2

import com.fenlenor.android.util.SmsCodeRetriever

import listeners.BroadcastHandler

/**
 * Broadcast receiver whose behaviour is selected by [kind].
 */
class MultiReceiver(
    val kind: Int, // 0=SMS consent, 1=constraint tracker, 2=analytics service, 3=SMS code retriever, else=broadcast handler
    val delegate: Any?
) : BroadcastReceiver() {

    /**
     * Pairs an AnalyticsService with kind 2, the branch that casts delegate to that type.
     */
    constructor(service: AnalyticsService) : this(2, service)

    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            0 -> {
                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED" == intent?.action) {
                    // Extras are required once the action matches; a matching intent without
                    // extras throws here, unlike branch 3, which checks for them first.
                    val extras = intent?.extras!!
                    val status = extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS") as Status
                    // Proceeds only when the status code is 0 (success); any other status is
                    // ignored.
                    if (status.statusCode == 0) {
                        // Any exception from starting the consent screen is caught and printed, so
                        // onReceive does not propagate it.
                        val consentIntent = extras.getParcelable<Intent>("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT")
                        try {
                            (delegate as SmsConsentScreen).startForResult(consentIntent, 2)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            1 -> {
                val tracker = delegate as BroadcastStateTracker
                // trackerKind picks which pair of actions counts for this tracker: 0 for power and
                // charging, 1 for battery low and okay, and anything else for storage.
                when (tracker.trackerKind) {
                    0 -> {
                        // With no action there is nothing to log or match, so the broadcast is
                        // dropped.
                        val action = intent?.action ?: return
                        val logger = WorkLogger.get()
                        val tag = ChargingTracking.TAG
                        val message = "Received $action"
                        logger.debug(tag, message)
                        // Each branch logs every action under its own tag first; only the listed
                        // actions then change state, and any other action leaves the state
                        // unchanged.
                        when (action) {
                            "android.intent.action.ACTION_POWER_DISCONNECTED", "android.os.action.DISCHARGING" -> tracker.setState(false)
                            "android.os.action.CHARGING", "android.intent.action.ACTION_POWER_CONNECTED" -> tracker.setState(true)
                        }
                    }
                    1 -> {
                        if (intent?.action == null) return
                        val logger = WorkLogger.get()
                        val tag = BatteryTracking.TAG
                        val message = "Received ${intent.action}"
                        logger.debug(tag, message)
                        when (intent.action) {
                            "android.intent.action.BATTERY_LOW" -> tracker.setState(false)
                            "android.intent.action.BATTERY_OKAY" -> tracker.setState(true)
                        }
                    }
                    else -> {
                        // Default case
                        if (intent?.action == null) return
                        val logger = WorkLogger.get()
                        val tag = StorageTracking.TAG
                        val message = "Received ${intent.action}"
                        logger.debug(tag, message)
                        when (intent.action) {
                            "android.intent.action.DEVICE_STORAGE_LOW" -> tracker.setState(false)
                            "android.intent.action.DEVICE_STORAGE_OK" -> tracker.setState(true)
                        }
                    }
                }
            }
            2 -> {
                val service = delegate as AnalyticsService
                if (intent == null) {
                    // checkInitialized is called before each use of the logger or worker,
                    // including on these warning paths.
                    AnalyticsService.checkInitialized(service.logger)
                    service.logger.warnings.log("App receiver called with null intent")
                } else {
                    val action = intent.action
                    if (action == null) {
                        AnalyticsService.checkInitialized(service.logger)
                        service.logger.warnings.log("App receiver called with null action")
                    } else {
                        // handled records whether the action was recognised, not whether work was
                        // posted.
                        val handled = when (action) {
                            "com.google.android.gms.measurement.TRIGGERS_AVAILABLE" -> {
                                T3_2.a()
                                // The trigger task is posted only when the TRIGGER_NOTIFICATIONS
                                // flag is on, but the action still counts as handled, so a
                                // disabled flag produces no unknown-action warning.
                                if (service.config.isEnabled(null as String?, AnalyticsFlags.TRIGGER_NOTIFICATIONS)) {
                                    AnalyticsService.checkInitialized(service.logger)
                                    service.logger.events.log("App receiver notified triggers are available")
                                    AnalyticsService.checkInitialized(service.worker)
                                    val runnable = TaskRunnable(17, service)
                                    service.worker.post(runnable)
                                }
                                true
                            }
                            "com.google.android.gms.measurement.BATCHES_AVAILABLE" -> {
                                AnalyticsService.checkInitialized(service.logger)
                                service.logger.events.log("[sgtm] App Receiver notified batches are available")
                                AnalyticsService.checkInitialized(service.worker)
                                // Unlike the trigger case, this task is built with the receiver
                                // itself rather than the service.
                                val runnable = TaskRunnable(16, this)
                                service.worker.post(runnable)
                                true
                            }
                            else -> false
                        }

                        // Only actions outside the two measurement actions reach this warning.
                        if (!handled) {
                            AnalyticsService.checkInitialized(service.logger)
                            service.logger.warnings.log("App receiver called with unknown action")
                        }
                    }
                }
            }
            3 -> {
                // Unlike branch 0, this branch checks for extras first and also tolerates a
                // missing status, so a malformed broadcast is ignored rather than throwing.
                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED" == intent?.action && intent?.extras != null) {
                    val status = intent.extras!!.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS") as Status?
                    if (status != null && status.statusCode == 0) {
                        // A success status without a message text leaves the listener uncalled.
                        val message = intent.extras!!.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE") as String?
                        if (message != null) {
                            // Using static pattern compiled in SmsCodeRetriever
                            val matcher = SmsCodeRetriever.OTP_PATTERN.matcher(message)
                            // find scans for the first match anywhere in the message, not a
                            // whole-string match, and only capture group 1 of that match reaches
                            // the listener; with no match, nothing is delivered.
                            if (matcher.find()) {
                                (delegate as SmsCodeRetriever).listener.accept(matcher.group(1))
                            }
                        }
                    }
                }
            }
            else -> {
                (delegate as BroadcastHandler).handleBroadcast()
            }
        }
    }

}
