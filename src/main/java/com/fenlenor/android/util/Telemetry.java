/*
 * Sends analytics events, errors and user ids to Metrix, AppMetrica, Sentry and Crashlytics, with
 * the volatile static config choosing which providers run. reportEvent enriches each payload with
 * session, user and build fields via withCommonFields and sends some events twice under an alias;
 * reportError first records an app_error event and then hands the throwable to crash providers.
 * setUserId stores the id that later payloads carry. Provider calls are wrapped so a runtime
 * failure in an SDK logs a warning instead of throwing.
 */
package com.fenlenor.android.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.appmetrica.analytics.AppMetrica;
import io.sentry.Sentry;

import ir.dorravo.Metrix;
import ir.dorravo.analytics.MetrixAnalytics;

import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public abstract class Telemetry {
    public static volatile Context appContext = null;
    public static volatile String anonymousId = null;
    public static volatile String userId = null;
    public static volatile TelemetryConfig config = new TelemetryConfig("metrix", "appmetrica", "sentry", false, true, true);
    /**
     * Generated once per class load, so every event from one process shares the same session id.
     */
    public static volatile String sessionId = UUID.randomUUID().toString();

    public static void reportError(@NonNull String str, @Nullable Throwable th) {
        // Blank names are replaced so the error event still has a name.
        if (str.trim().isEmpty()) {
            str = "android_error";
        }
        reportEvent("app_error", mapOf("error_name", str, "throwable", th != null ? th.getClass().getSimpleName() : "unknown"));
        // Crash providers are contacted only with a throwable; the app_error event above goes
        // through the analytics gates either way.
        if (config.crashEnabled && th != null) {
            try {
                if (isCrashProviderEnabled("sentry")) {
                    io.sentry.IHub hub = Sentry.getCurrentHub();
                    hub.captureException(th, new io.sentry.Hint());
                }
                if (isCrashProviderEnabled("crashlytics")) {
                    FirebaseCrashlytics reporter = FirebaseCrashlytics.getInstance();
                    reporter.recordException(th);
                }
                // AppMetrica gets errors only when it is the configured crash provider itself; the
                // both setting covers Sentry and Crashlytics only.
                if (isCrashProviderEnabled("appmetrica")) {
                    AppMetrica.reportError(str, th);
                }
            } catch (RuntimeException e) {
                Log.w("Telemetry", "error failed: ".concat(str), e);
            }
        }
    }

    public static void reportEvent(@NonNull String str, @Nullable HashMap<String, Object> hashMap) {
        if (!str.trim().isEmpty() && config.analyticsEnabled) {
            try {
                // Metrix and AppMetrica share one try block, so a runtime failure in the Metrix
                // call skips AppMetrica for this event.
                if (isProviderEnabled("metrix")) {
                    // One enriched map is reused for the alias here, while the AppMetrica branch
                    // builds a new map per call.
                    HashMap enriched = withCommonFields(hashMap);
                    MetrixAnalytics.newEventByName(str, enriched);
                    // Some events are also sent under a second name.
                    String alias;
                    switch (str) {
                        case "splash_route_decided":
                            alias = "splash_route";
                            break;
                        case "subscription_plans_viewed":
                            alias = "billing_screen_opened";
                            break;
                        case "billing_checkout_started":
                            alias = "billing_market_flow_started";
                            break;
                        case "billing_market_purchase_completed":
                            alias = "billing_market_purchase_succeeded";
                            break;
                        default:
                            alias = null;
                            break;
                    }
                    if (alias != null) {
                        MetrixAnalytics.newEventByName(alias, enriched);
                    }
                }
                if (!isProviderEnabled("appmetrica")) {
                    return;
                }
                AppMetrica.reportEvent(str, withCommonFields(hashMap));
                String alias;
                // This alias table must match the Metrix one above, or the two providers receive
                // different event names.
                switch (str) {
                    case "splash_route_decided":
                        alias = "splash_route";
                        break;
                    case "subscription_plans_viewed":
                        alias = "billing_screen_opened";
                        break;
                    case "billing_checkout_started":
                        alias = "billing_market_flow_started";
                        break;
                    case "billing_market_purchase_completed":
                        alias = "billing_market_purchase_succeeded";
                        break;
                    default:
                        alias = null;
                        break;
                }
                if (alias == null) {
                    return;
                }
                AppMetrica.reportEvent(alias, withCommonFields(hashMap));
            } catch (RuntimeException e) {
                Log.w("Telemetry", "event failed: ".concat(str), e);
            }
        }
    }

    public static String normalizeOrDefault(@Nullable String str, String str2) {
        // Trims and lowercases with Locale.US, so " Both " becomes both; null or blank input gives
        // the default.
        if (str != null && !str.trim().isEmpty()) {
            return str.trim().toLowerCase(Locale.US);
        }
        return str2;
    }

    public static HashMap<String, Object> mapOf(Object... objArr) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Reads key/value pairs; a trailing odd argument is ignored and pairs with a null key or
        // value are dropped, so ("a", 1, "b", null, "c") gives {a=1}.
        for (int i = 0; i + 1 < objArr.length; i += 2) {
            Object key = objArr[i];
            if (key != null && objArr[i + 1] != null) {
                hashMap.put(String.valueOf(key), objArr[i + 1]);
            }
        }
        return hashMap;
    }

    public static void putIfAbsent(HashMap<String, Object> hashMap, String str, Object obj) {
        // Null values are never stored, and an existing key, even one mapped to null, is left as
        // is.
        if (obj != null && !hashMap.containsKey(str)) {
            hashMap.put(str, obj);
        }
    }

    public static void setUserId(@Nullable String str) {
        // Blank ids are ignored and leave the previous id in place. Each SDK call has its own try
        // so one failure does not stop the rest.
        if (str != null && !str.trim().isEmpty()) {
            userId = str.trim();
            try {
                Metrix.setUserCustomId(str.trim());
            } catch (RuntimeException e) {
                Log.w("Telemetry", "metrix user id failed", e);
            }
            try {
                AppMetrica.setUserProfileID(str.trim());
            } catch (RuntimeException e) {
                Log.w("Telemetry", "appmetrica user id failed", e);
            }
            try {
                io.sentry.protocol.User user = new io.sentry.protocol.User();
                user.setId(str.trim());
                Sentry.setUser(user);
            } catch (RuntimeException e) {
                Log.w("Telemetry", "sentry user id failed", e);
            }
            try {
                FirebaseCrashlytics reporter = FirebaseCrashlytics.getInstance();
                String id = str.trim();
                reporter.setUserId(id);
            } catch (RuntimeException e) {
                Log.w("Telemetry", "crashlytics user id failed", e);
            }
        }
    }

    public static boolean isCrashProviderEnabled(@NonNull String str) {
        // With crashProvider both, only sentry and crashlytics pass; otherwise a provider passes
        // only on an exact match.
        return "both".equals(config.crashProvider) ? "sentry".equals(str) || "crashlytics".equals(str) : str.equals(config.crashProvider);
    }

    public static boolean isProviderEnabled(@NonNull String str) {
        // With sendToBoth, a name passes if it equals analyticsProvider or fallbackProvider.
        // Otherwise it passes on an exact match with analyticsProvider, and an analyticsProvider
        // of both lets every name pass.
        return config.sendToBoth ? str.equals(config.analyticsProvider) || str.equals(config.fallbackProvider) : "both".equals(config.analyticsProvider) || str.equals(config.analyticsProvider);
    }

    public static HashMap<String, Object> withCommonFields(@Nullable HashMap<String, Object> hashMap) {
        // Works on a copy, so the caller's map is untouched and caller keys win over the defaults
        // added below. A null userId or anonymousId is left out.
        HashMap<String, Object> result = new HashMap<>();
        if (hashMap != null) {
            result.putAll(hashMap);
        }
        putIfAbsent(result, "event_schema_version", "1.0");
        putIfAbsent(result, "user_id", userId);
        putIfAbsent(result, "anonymous_id", anonymousId);
        putIfAbsent(result, "session_id", sessionId);
        putIfAbsent(result, "platform", "android");
        putIfAbsent(result, "app_version_name", "1.0.69-zarinpal");
        putIfAbsent(result, "app_version_code", 10069);
        putIfAbsent(result, "build_flavor", "zarinpal");
        putIfAbsent(result, "distribution_channel", "website");
        putIfAbsent(result, "payment_provider", "zarinpal");
        putIfAbsent(result, "telemetry_provider", config.sendToBoth ? "both" : config.analyticsProvider);
        putIfAbsent(result, "locale", Locale.getDefault().toLanguageTag());
        putIfAbsent(result, "timezone", TimeZone.getDefault().getID());
        return result;
    }
}
