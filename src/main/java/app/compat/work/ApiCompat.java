/*
 * Static one-call wrappers around Android and JDK methods, held in an abstract class that is never
 * instantiated and has no state, so the methods can be called in any order. Most pass their
 * arguments straight through; a few fill in fixed extra arguments themselves, such as the receiver
 * flags, the SurfaceTexture buffer mode and the auto-size range.
 */
package app.compat.work;

import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.StrictMode;
import android.widget.TextView;

import android.content.BroadcastReceiver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.util.regex.Matcher;

public abstract class ApiCompat {
    /**
     * Throws IllegalArgumentException if the pattern has no group named prefix and
     * IllegalStateException if no match has been made yet; returns null when the group exists but
     * took no part in the match.
     */
    public static String getPrefixGroup(Matcher matcher) {
        return matcher.group("prefix");
    }

    public static void requireStorageNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }

    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter intentFilter, Handler handler) {
        // Passes no broadcast permission and delivers onReceive on the handler's thread; returns
        // the current sticky intent matching the filter, or null.
        return context.registerReceiver(receiver, intentFilter, null, handler, 4);
    }

    public static SurfaceTexture createSurfaceTexture() {
        return new SurfaceTexture(false);
    }

    /**
     * Same rules as getPrefixGroup, for the group named run.
     */
    public static String getRunGroup(Matcher matcher) {
        return matcher.group("run");
    }

    public static void requireBatteryNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresBatteryNotLow(required);
    }

    public static void setColorMode(Configuration config, int colorMode) {
        config.colorMode = colorMode;
    }

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    public static void enableAutoSizeText(TextView textView) {
        textView.setAutoSizeTextTypeUniformWithConfiguration(12, 23, 1, 2);
    }

    public static void createDirectories(Path path, FileAttribute[] fileAttributeArr) throws IOException {
        Files.createDirectories(path, (FileAttribute<?>[]) fileAttributeArr);
    }

    public static boolean requestPinWidget(AppWidgetManager appWidgetManager, ComponentName componentName, PendingIntent pendingIntent) {
        return appWidgetManager.requestPinAppWidget(componentName, null, pendingIntent);
    }
}
