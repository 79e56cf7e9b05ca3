/*
 * Base activity that wraps the context for ViewPump, draws screens edge to edge and reports screen
 * and frame telemetry. onResume creates a ScreenFrameStats entry in
 * PerformanceMetrics.activeStats, keyed by the activity, and starts JankStats on its window.
 * onPause removes that entry, stops tracking and reports the counts, so each resume–pause pair is
 * one measurement window. A screen view is logged on every resume through the shared
 * logScreenView.
 */
package com.fenlenor.android.util

import app.handlers.FragmentTracker
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.metrics.performance.JankStats
import com.google.android.gms.internal.measurement.h2_2
import com.fenlenor.android.view.activity.BambooActivity
import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * Base Activity that logs screen views and frame performance.
 */
abstract class BaseScreenActivity : AppCompatActivity() {

    /**
     * Final, so every subclass gets the ViewPump-wrapped context.
     */
    final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fragment lifecycle callbacks are registered only once per activity.
        if (!initialized) {
            initialized = true
            supportFragmentManager.registerFragmentLifecycleCallbacks(FragmentTracker(this, 1), true)
        }
        // Content draws behind the system bars from here on, so insets must be handled by
        // listeners such as the one below.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Global Edge-to-Edge opt-in for all screens.
        if (shouldUseEdgeToEdge()) {
            findViewById<View>(android.R.id.content)?.let { content ->
                ViewCompat.setOnApplyWindowInsetsListener(content, a4.a_2(3))
            }
        }
    }

    /**
     * Starts frame monitoring for this screen and logs the screen view.
     */
    override fun onResume() {
        super.onResume()
        val activeStats = PerformanceMetrics.activeStats
        // An entry left from a resume without a pause is kept, so its start time and counts
        // continue rather than restart.
        if (!activeStats.containsKey(this)) {
            val metrics = ScreenFrameStats()
            // elapsedRealtime is monotonic, so the elapsed time reported in onPause ignores
            // wall-clock changes.
            metrics.startTime = SystemClock.elapsedRealtime()
            val listener = FrameStatsListener(0, metrics)
            metrics.frameTracker = JankStats.createAndTrack(window, listener)
            activeStats[this] = metrics
        }
        logScreenView(
            screenName = javaClass.simpleName,
            screenClass = javaClass.name,
            screenType = "activity",
        )
        h2_2.b(window.decorView)
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            h2_2.b(window.decorView)
        }
    }

    /**
     * Stops frame monitoring for this screen and emits frame performance events.
     */
    override fun onPause() {
        PerformanceMetrics.activeStats.remove(this)?.let { metrics ->
            val tracker = metrics.frameTracker
            if (tracker.isTrackingEnabled) {
                tracker.isTrackingEnabled = false
            }
            val frameCount = metrics.frameCount.get()
            // A window with no counted frames produces no event at all.
            if (frameCount != 0L) {
                val slowFrameCount = metrics.slowFrameCount
                val frozenFrameCount = metrics.frozenFrameCount
                Telemetry.reportEvent("ui_frame_performance", Telemetry.mapOf(
                    "screen_class", javaClass.simpleName,
                    "elapsed_ms", SystemClock.elapsedRealtime() - metrics.startTime,
                    "frame_count", frameCount,
                    "slow_frame_count", slowFrameCount.get(),
                    "frozen_frame_count", frozenFrameCount.get(),
                ))
                // Sampled report for screens with at least 60 frames.
                if (frameCount >= 60L && Math.random() < 0.2) {
                    // Math.random() below 0.2 passes about one pause in five. A window of 45
                    // frames gets the event above but never this report.
                    PerformanceMetrics.reportScreenMetric(this, "ui_frames", SystemClock.elapsedRealtime() - metrics.startTime, javaClass.simpleName, frameCount, slowFrameCount.get(), frozenFrameCount.get())
                }
            }
        }
        // super.onPause runs last, after reporting.
        super.onPause()
    }

    /**
     * Helper method to configure edge-to-edge and transparent system bars.
     */
    fun setupTransparentBars(root: ViewGroup) {
        // White is set on the window, the decor and the root so that it shows through the
        // transparent bars below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        window.decorView.setBackgroundColor(Color.WHITE)
        root.setBackgroundColor(Color.WHITE)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        // Extra system bar setup on Android 10+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Turning off contrast enforcement stops the system from adding its own scrim behind
            // the bars.
            window.isStatusBarContrastEnforced = false
            window.isNavigationBarContrastEnforced = false
        }

        // Insets controller for the current API level.
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // Dark icons on both bars, for the white background set above.
        controller.isAppearanceLightStatusBars = true
        controller.isAppearanceLightNavigationBars = true

        // Apply window insets to the root and request them.
        ViewCompat.setOnApplyWindowInsetsListener(root, a4.a_2(4))
        // Requesting insets dispatches them again, so the new listener runs even if insets were
        // already applied.
        ViewCompat.requestApplyInsets(root)
    }

    /**
     * BambooActivity and its subclasses skip the content insets listener by default. Other
     * subclasses may override this.
     */
    open fun shouldUseEdgeToEdge(): Boolean = this !is BambooActivity

    @JvmField
    var initialized = false

    companion object {
        @JvmStatic
        fun logScreenView(
            screenName: String,
            screenClass: String,
            screenType: String,
        ) {
            // Static, so a screen view can be reported without an activity instance.
            Telemetry.reportEvent("screen_viewed", Telemetry.mapOf(
                "screen_name", screenName,
                "screen_class", screenClass,
                "screen_type", screenType,
            ))
        }
    }

}
