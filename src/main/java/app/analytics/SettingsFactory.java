/*
 * Gathers several interface implementations in one class whose instances differ only by type,
 * which only getValue consults to pick the flag value it returns. parseSettings turns a settings
 * JSON object into Settings, filling absent keys with the same defaults
 * SettingsAdapter.createDefaultSettings uses and requiring only the features object. The two
 * logging methods write to standard output; the Retrofit callbacks log the outcome of a call under
 * the QUESTION_DISPLAY tag and close a returned body; the other methods create objects or pass a
 * value through.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.A3_2;
import com.google.android.gms.internal.measurement.N3_2;
import com.google.android.gms.internal.measurement.O3_2;
import com.google.android.gms.internal.measurement.P3_2;
import com.google.android.gms.internal.measurement.T3_2;
import com.google.android.gms.internal.measurement.V3_2;
import com.google.android.gms.internal.measurement.W3_2;
import com.google.android.gms.internal.measurement.X3_2;
import com.google.android.gms.internal.measurement.Y3_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.i3_2;
import com.google.android.gms.internal.measurement.p3_2;
import com.google.android.gms.internal.measurement.q3_2;
import com.google.android.gms.internal.measurement.r3_2;
import com.google.android.gms.internal.measurement.v3_2;
import com.google.android.gms.internal.measurement.w3_2;
import com.google.android.gms.internal.measurement.x3_2;
import com.google.android.gms.internal.measurement.y3_2;
import com.google.android.gms.internal.measurement.z3_2;

import org.json.JSONObject;
import app.error.SyncException;
import app.handlers.SlotHolder;

import callbacks.ResultListener;
import common.SessionSettings;
import core.TimeSource;
import logging.Logger;
import model.Envelope;
import payload.PayloadReader;
import settings.FeatureFlags;
import settings.Settings;
import settings.SettingsJsonParser;
import slots.SlotRegistry;
import viewmodel.LoaderViewModel;

import io.sentry.android.core.SentryAndroidOptions;

import java.io.Serializable;
import java.util.List;
import java.util.logging.Level;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SettingsFactory implements ValueProvider, com.bumptech.glide.manager.o_2, SettingsJsonParser, PayloadReader, io.sentry.metrics.a_2, androidx.lifecycle.ViewModelProvider.Factory, Callback, ResultListener, Logger {

    /**
     * Set once in the constructor; only getValue reads it.
     */
    public final int type;

    public SettingsFactory(int type) {
        this.type = type;
    }

    /**
     * INSTANCE_n holds type n; 13 has no case of its own in getValue and takes the default branch.
     */
    public static final SettingsFactory INSTANCE_13 = new SettingsFactory(13);
    public static final SettingsFactory INSTANCE_12 = new SettingsFactory(12);
    public static final SettingsFactory INSTANCE_11 = new SettingsFactory(11);
    public static final SettingsFactory INSTANCE_10 = new SettingsFactory(10);
    public static final SettingsFactory INSTANCE_9 = new SettingsFactory(9);
    public static final SettingsFactory INSTANCE_8 = new SettingsFactory(8);
    public static final SettingsFactory INSTANCE_7 = new SettingsFactory(7);
    public static final SettingsFactory INSTANCE_6 = new SettingsFactory(6);
    public static final SettingsFactory INSTANCE_5 = new SettingsFactory(5);
    public static final SettingsFactory INSTANCE_4 = new SettingsFactory(4);
    public static final SettingsFactory INSTANCE_3 = new SettingsFactory(3);
    public static final SettingsFactory INSTANCE_2 = new SettingsFactory(2);
    public static final SettingsFactory INSTANCE_1 = new SettingsFactory(1);
    public static final SettingsFactory INSTANCE_0 = new SettingsFactory(0);;

    public static SettingsFactory sharedInstance;


    /**
     * Prints to standard output as "[LEVEL] message", e.g. Level.WARNING with "disk full" gives
     * "[WARNING] disk full".
     */
    @Override
    public void logMessage(Level level, String s) {
        System.out.println("[" + level + "] " + s);
    }

    /**
     * Each call returns a new SlotHolder over the given options and registry.
     */
    @Override
    public SlotHolder b_5(SentryAndroidOptions sentryAndroidOptions, SlotRegistry slotRegistry) {
        return new SlotHolder(sentryAndroidOptions, slotRegistry);
    }

    /**
     * A new LoaderViewModel for each request, whatever class is asked for.
     */
    @Override
    public androidx.lifecycle.ViewModel create(Class cls) {
        return new LoaderViewModel();
    }

    @Override
    public void onResult(int code, Serializable result) {

    }

    /**
     * Missing keys get the same values SettingsAdapter.createDefaultSettings uses, so a sparse
     * object and the default path agree; optInt and optDouble also fall back when a key is present
     * but not numeric, e.g. "cache_duration": "soon" gives 3600.
     */
    @Override
    public Settings parseSettings(TimeSource timeSource, JSONObject data) throws org.json.JSONException {
        int settingsVersion = data.optInt("settings_version", 0);
        int cacheDuration = data.optInt("cache_duration", 3600);

        double onDemandUploadRateLimit = data.optDouble(
                "on_demand_upload_rate_per_minute",
                10.0
        );

        double spamLimit = data.optDouble(
                "on_demand_backoff_base",
                1.2
        );

        int backoffSecond = data.optInt(
                "on_demand_backoff_step_duration_seconds",
                60
        );

        SessionSettings sessionSettings;
        // A missing session object is allowed: the empty object makes optInt return 8, the same as
        // a session without max_custom_exception_events.
        if (data.has("session")) {
            JSONObject sessionJso = data.getJSONObject("session");

            sessionSettings =  new SessionSettings(
                    sessionJso.optInt("max_custom_exception_events", 8)
            );
        } else {
            sessionSettings = new SessionSettings(
                    (new JSONObject()).optInt("max_custom_exception_events", 8)
            );
        }

        // Unlike session, features is required: getJSONObject throws JSONException when the key is
        // absent or not an object, and the exception leaves this method.
        JSONObject featuresJso = data.getJSONObject("features");

        FeatureFlags sessionFeatures = new FeatureFlags(
                featuresJso.optBoolean("collect_reports", true),
                featuresJso.optBoolean("collect_anrs", false),
                featuresJso.optBoolean("collect_build_ids", false)
        );

        long expiresAt;
        // An explicit expires_at wins and is used as given; otherwise expiry is cache_duration
        // seconds from now, e.g. the default 3600 gives now + 3,600,000 ms. Multiplying by 1000L
        // does the arithmetic in long, so a large duration cannot overflow int.
        if (data.has("expires_at")) {
            expiresAt = data.optLong("expires_at");
        } else {
            expiresAt = cacheDuration * 1000L + System.currentTimeMillis();
        }

        return new Settings(
            expiresAt,
            sessionSettings,
            sessionFeatures,
            onDemandUploadRateLimit,
            spamLimit,
            backoffSecond
        );
    }

    /**
     * Prints the message line as logMessage does, then the stack trace of error, both on standard
     * output; error must be non-null since its trace is printed.
     */
    @Override
    public void logError(Level level, String s, Throwable error) {
        System.out.println("[" + level + "] " + s);
        error.printStackTrace(System.out);
    }

    @Override
    public void j() {

    }

    /**
     * Cases 0, 1, 5 and 12 narrow a Long to int, keeping only its low 32 bits; case 4 returns the
     * Long itself, cases 2 and 3 Strings, and cases 6 to 11 and the default Booleans.
     */
    @Override
    public Object getValue() {
        switch (this.type) {
            case 0: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                return (int) ((Long) i3_2.q.b()).longValue();
            }
            case 1: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                return (int) ((Long) i3_2.j0.b()).longValue();
            }
            case 2: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                return (String) i3_2.Y.b();
            }
            case 3: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                return (String) i3_2.w0.b();
            }
            case 4: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                return (Long) i3_2.Z.b();
            }
            case 5:{
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                return (int) ((Long) i3_2.v.b()).longValue();
            }
            case 6: {
                List flags = FlagRegistry.flags;
                z3_2 flagSource = (z3_2) y3_2.b.a.a;
                return (Boolean) A3_2.b.b();
            }
            case 7: {
                List flags = FlagRegistry.flags;
                O3_2 flagSource = (O3_2) N3_2.b.a.a;
                return (Boolean) P3_2.a.b();
            }
            case 8: {
                List flags = FlagRegistry.flags;
                w3_2 flagSource = (w3_2) v3_2.b.a.a;
                return (Boolean) x3_2.a.b();
            }
            case 9: {
                List flags = FlagRegistry.flags;
                T3_2.b.get();
                return (Boolean) V3_2.f.b();
            }
            case 10: {
                List flags = FlagRegistry.flags;
                T3_2.b.get();
                return (Boolean) V3_2.g.b();
            }
            case 11: {
                List flags = FlagRegistry.flags;
                q3_2 flagSource = (q3_2) p3_2.b.a.a;
                return (Boolean) r3_2.a.b();
            }
            case 12: {
                List flags = FlagRegistry.flags;
                g3_2.b.get();
                return (int) ((Long) i3_2.n0.b()).longValue();
            }
            // Taken by type 13 and by any other type without its own case.
            default: {
                X3_2 flagSource = (X3_2) W3_2.b.a.a;
                boolean enabled = (Boolean) Y3_2.a.b();
                return new Boolean(enabled);
            }
        }
    }


    /**
     * Returns the envelope's payload field unchanged, with no copy or conversion.
     */
    @Override
    public Object getPayload(Envelope envelope) {
        return envelope.payload;
    }
    /**
     * Only logs the throwable under the QUESTION_DISPLAY tag; nothing else is done with the call.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
        android.util.Log.e(
                "QUESTION_DISPLAY",
                "display acknowledgement failed",
                t
        );
    }

    /**
     * Any status outside 200 to 299 is just logged as a warning. Retrofit gives a null body() for
     * an unsuccessful response, so the close applies to successful ones, releasing the OkHttp body
     * and its connection.
     */
    @Override
    public void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) {
            android.util.Log.w(
                    "QUESTION_DISPLAY",
                    "display acknowledgement was rejected"
            );
        }

        if (response.body() != null) {
            ((ResponseBody)response.body()).close();
        }
    }
}
