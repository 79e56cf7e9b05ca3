package app.compat.work;

import app.worker.WorkConfig;
import app.worker.WorkLogger;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

/**
 * Holds what is needed to build job info for SystemJobService.
 */
public final class SystemJobInfoConverter {
    public static final String c;
    public final WorkConfig b;
    public final ComponentName a;

    static {
        // Log tag shared by every instance.
        c = WorkLogger.tag("SystemJobInfoConverter");
    }

    public SystemJobInfoConverter(final Context context, final WorkConfig config) {
        this.b = config;
        // The application context keeps the component from holding onto the caller's context.
        this.a = new ComponentName(context.getApplicationContext(), SystemJobService.class);
    }
}
