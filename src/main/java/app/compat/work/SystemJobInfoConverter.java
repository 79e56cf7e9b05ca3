/*
 * Keeps the WorkManager configuration in b and a ComponentName for SystemJobService in a, both
 * fixed at construction; c is a log tag built once when the class loads.
 */
package app.compat.work;

import androidx.work.Configuration;
import androidx.work.Logger;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

public final class SystemJobInfoConverter {
    public static final String c;
    public final Configuration b;
    public final ComponentName a;

    static {
        c = Logger.tagWithPrefix("SystemJobInfoConverter");
    }

    public SystemJobInfoConverter(final Context context, final Configuration config) {
        this.b = config;
        // Built from the application context's package.
        this.a = new ComponentName(context.getApplicationContext(), SystemJobService.class);
    }
}
