package com.fenlenor.android.util

import A5.J_2
import M.E_2
import M.G_2
import M.w0_2
import M.x0_2
import M.z0_2
import M5.t_2
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.F_2
import com.google.android.gms.internal.measurement.L1_2
import com.google.android.gms.internal.measurement.h2_2
import com.fenlenor.android.view.activity.BambooActivity
import f.g
import f.h_2
import f.i_2
import l.s_2
import z3.f_2

/**
 * Base Activity that logs screen views and frame performance.
 */
abstract class BaseScreenActivity : i_2() {

    final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Y5.i_2(newBase))
    }

    /**
     * The initialized flag keeps the fragment lifecycle registration from being repeated when
     * onCreate runs again on the same instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fragment lifecycle callbacks are registered only once per activity.
        if (!initialized) {
            initialized = true
            l().V(J_2(this, 1), true)
        }
        L1_2.u(window, false)

        // Global Edge-to-Edge opt-in for all screens.
        if (shouldUseEdgeToEdge) {
            // Edge-to-edge insets are applied to the content view only when the activity opts in;
            // BambooActivity opts out by default.
            findViewById<View>(android.R.id.content)?.let { content ->
                G_2.u(content, a4.a_2(3))
            }
        }
    }

    /**
     * Starts frame monitoring for this screen and logs the screen view.
     */
    override fun onResume() {
        super.onResume()
        // Monitoring starts only if no stats entry exists for this activity, so a repeated
        // onResume without onPause keeps the original start time and tracker.
        val activeStats = PerformanceMetrics.activeStats
        if (!activeStats.containsKey(this)) {
            val metrics = ScreenFrameStats()
            metrics.startTime = SystemClock.elapsedRealtime()
            val listener = FrameStatsListener(0, metrics)
            metrics.frameTracker = n0.f_2(window, listener)
            activeStats[this] = metrics
        }
        logScreenView(
            screenName = javaClass.simpleName,
            screenClass = javaClass.name,
            screenType = "activity",
        )
        // The decor view is processed again on resume and whenever focus returns, since focus can
        // change without a resume.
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
        // Removing the entry first means a second onPause finds nothing and reports nothing.
        PerformanceMetrics.activeStats.remove(this)?.let { metrics ->
            val tracker = metrics.frameTracker
            // The tracker is stopped on the decor view's message queue and marked inactive, so it
            // is never stopped twice.
            if (tracker.c) {
                val impl = tracker.b
                impl.e.decorView.post(t_2(false, impl))
                tracker.c = false
            }
            val frameCount = metrics.frameCount.get()
            // Screens that produced no frames emit no event, which avoids reports with zero frame
            // counts.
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
                    // Roughly one in five qualifying pauses sends this metric; for example, 100
                    // pauses of screens with 60 or more frames send about 20.
                    PerformanceMetrics.maybeSendScreenMetric(this, "ui_frames", SystemClock.elapsedRealtime() - metrics.startTime, javaClass.simpleName, frameCount, slowFrameCount.get(), frozenFrameCount.get())
                }
            }
        }
        // super.onPause runs last so the metrics are collected while the activity is still in its
        // resumed state.
        super.onPause()
    }

    /**
     * Helper method to configure edge-to-edge and transparent system bars.
     */
    fun setupTransparentBars(root: ViewGroup) {
        L1_2.u(window, false)
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        window.decorView.setBackgroundColor(Color.WHITE)
        root.setBackgroundColor(Color.WHITE)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        // Extra system bar setup on Android 10+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            F_2.s(window)
            F_2.B(window)
        }

        // Insets controller for the current API level.
        val keyboardController = f_2(window.decorView)
        val sdk = Build.VERSION.SDK_INT
        // The controller type depends on the API level: 30 and above uses the platform insets
        // controller, 26 to 29 and below 26 use separate window-based variants.
        val controller: io.sentry.config.a_2
        if (sdk >= 30) {
            val controller30 = z0_2(window.insetsController, keyboardController)
            controller = controller30
            controller30.c = window
        } else if (sdk >= 26) {
            controller = x0_2(window, keyboardController)
        } else {
            controller = w0_2(window, keyboardController)
        }
        // Both calls are made on whichever controller variant the API level selected.
        controller.x(true)
        controller.w(true)

        // Apply window insets to the root and request them.
        G_2.u(root, a4.a_2(4))
        E_2.c(root)
    }

    /**
     * Defaults to true for every screen except BambooActivity; subclasses may override it.
     */
    open val shouldUseEdgeToEdge: Boolean
        get() = this !is BambooActivity

    init {
        (e.d as s_2).f("androidx:appcompat", g(this))
        i(h_2(this))
    }

    @JvmField
    var initialized = false

    companion object {
        @JvmStatic
        fun logScreenView(
            screenName: String,
            screenClass: String,
            screenType: String,
        ) {
            Telemetry.reportEvent("screen_viewed", Telemetry.mapOf(
                "screen_name", screenName,
                "screen_class", screenClass,
                "screen_type", screenType,
            ))
        }
    }

}
