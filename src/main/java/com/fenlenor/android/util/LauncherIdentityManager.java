/*
 * Decides whether the backend's launcher identity should change the app icon, and applies it by
 * toggling activity-alias components. applyIdentity filters out null, unknown, expired and
 * already-active identities. For the first non-default switch it hands off to an intro sheet on
 * the UI thread; otherwise it calls applyIfHoldElapsed, which enforces a minimum hold time.
 * setActiveIcon does the component switch and records active_key and changed_at_ms in the
 * launcher_identity preferences. currentActiveKey reads the component states when nothing is
 * stored yet.
 */
package com.fenlenor.android.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.fenlenor.android.R;
import com.fenlenor.android.model.HomeBootstrapResponse;

import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Switches the launcher icon alias selected by the backend.
 *
 * The selected alias is enabled before the other aliases are disabled.
 */
public abstract class LauncherIdentityManager {

    public static final Map<String, String> ICON_ALIAS_BY_KEY;
    /**
     * Uses the same keys as ICON_ALIAS_BY_KEY and maps each one to its icon drawable.
     */
    public static final Map<String, Integer> ICON_RES_BY_KEY;
    static {
        Map<String, String> aliases = new HashMap<>();
        aliases.put("default", "com.fenlenor.android.launcher.IconDefaultAlias");
        aliases.put("cute", "com.fenlenor.android.launcher.IconCuteAlias");
        aliases.put("sleepy", "com.fenlenor.android.launcher.IconSleepyAlias");
        aliases.put("crying", "com.fenlenor.android.launcher.IconCryingAlias");
        aliases.put("angry", "com.fenlenor.android.launcher.IconAngryAlias");
        aliases.put("sick", "com.fenlenor.android.launcher.IconSickAlias");
        ICON_ALIAS_BY_KEY = Collections.unmodifiableMap(aliases);

        Map<String, Integer> resources = new HashMap<>();
        resources.put("default", R.mipmap.ic_launcher);
        resources.put("cute", R.drawable.rabit7);
        resources.put("sleepy", R.drawable.rabit9);
        resources.put("crying", R.drawable.rabit6);
        resources.put("angry", R.drawable.rabit5);
        resources.put("sick", R.drawable.rabit8);
        ICON_RES_BY_KEY = Collections.unmodifiableMap(resources);
    }

    public static void applyIdentity(android.content.Context context, HomeBootstrapResponse.LauncherIdentity identity) {
        if (identity == null) return;
        if (!identity.enabled) {
            // Opting out stores changedAt 0, so the hold check never delays the next non-default
            // switch.
            setActiveIcon(context.getApplicationContext(), "default", "user_opted_out", 0L);
            return;
        }
        if (!ICON_ALIAS_BY_KEY.containsKey(identity.key)) return;
        // A missing or unparsable valid_until counts as expired.
        boolean expired = true;
        // Example: a valid_until one hour in the past parses and yields expired = true; blank or
        // malformed text keeps the default true.
        if (identity.valid_until != null && !identity.valid_until.trim().isEmpty()) {
            try { expired = Instant.parse(identity.valid_until).isBefore(Instant.now()); } catch (DateTimeParseException ignored) { }
        }
        if (expired) return;
        Context appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences("launcher_identity", Context.MODE_PRIVATE);
        // Falls back to the enabled component state when no key has been stored yet.
        String activeKey = prefs.getString("active_key", currentActiveKey(appContext));
        if (identity.key.equals(activeKey)) return;
        // The intro sheet owns the first result; non-default switches wait for that choice.
        if (!"default".equals(identity.key)
                && !prefs.getBoolean("intro_shown", false)
                && context instanceof FragmentActivity
                && !((Activity) context).isFinishing()) {
            FragmentActivity activity = (FragmentActivity) context;
            activity.runOnUiThread(() -> showIntroIfNeeded(activity, identity));
            return;
        }
        applyIfHoldElapsed(appContext, identity, prefs);
    }

    /**
     * Runs later on the UI thread, so it checks the activity and intro_shown again; an earlier
     * answer means the hold check applies instead.
     */
    private static void showIntroIfNeeded(
            FragmentActivity activity,
            HomeBootstrapResponse.LauncherIdentity identity) {
        if (activity.isFinishing()) return;
        if ("default".equals(identity.key)) return;
        SharedPreferences prefs = activity.getSharedPreferences("launcher_identity", Context.MODE_PRIVATE);
        if (prefs.getBoolean("intro_shown", false)) {
            applyIfHoldElapsed(activity.getApplicationContext(), identity, prefs);
            return;
        }
        Context context = activity.getApplicationContext();
        // Any icon other than default counts as acceptance and applies the chosen iconKey, which
        // may differ from identity.key. intro_shown is written before applying, so the sheet is
        // answered at most once.
        new LauncherIntroSheet(iconKey -> {
            boolean accepted = !"default".equals(iconKey);
            prefs.edit().putBoolean("intro_shown", true).apply();
            Telemetry.reportEvent("launcher_identity_prompt_answered", Telemetry.mapOf(
                    "free_text_input_present", false,
                    "launcher_identity_key", identity.key,
                    "skipped", !accepted,
                    "reason", identity.reason_code));
            if (accepted) {
                setActiveIcon(context, iconKey, identity.reason_code, System.currentTimeMillis());
            } else {
                setActiveIcon(context, "default", "user_opted_out", 0L);
            }
        }).show(activity.getSupportFragmentManager(), "launcher_identity_intro");
    }

    /**
     * Example: minimum_client_hold_hours 24 gives 86,400,000 ms, so an icon changed 10 hours ago
     * stays put. A default key, a zero changedAt or negative hours (clamped to 0) let the switch
     * through.
     */
    public static void applyIfHoldElapsed(Context context, HomeBootstrapResponse.LauncherIdentity identity, SharedPreferences prefs) {
        long changedAt = prefs.getLong("changed_at_ms", 0L);
        long holdMs = Math.max(0, identity.minimum_client_hold_hours) * 60L * 60L * 1000L;
        if (!"default".equals(identity.key) && changedAt > 0 && System.currentTimeMillis() - changedAt < holdMs) return;
        setActiveIcon(context, identity.key, identity.reason_code, System.currentTimeMillis());
    }

    public static void setActiveIcon(Context context, String key, String reason, long changedAt) {
        // Unknown keys degrade to the default alias instead of failing the lookup.
        if (!ICON_ALIAS_BY_KEY.containsKey(key)) key = "default";
        SharedPreferences prefs = context.getSharedPreferences("launcher_identity", Context.MODE_PRIVATE);
        // Read before the switch so telemetry can report the prior key.
        String previous = prefs.getString("active_key", currentActiveKey(context));
        PackageManager pm = context.getPackageManager();
        try {
            String selectedComponent = ICON_ALIAS_BY_KEY.get(key);
            // Enabling the target first keeps at least one alias enabled at every point in the
            // switch.
            pm.setComponentEnabledSetting(
                    new ComponentName(context.getPackageName(), selectedComponent),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            for (Map.Entry<String, String> entry : ICON_ALIAS_BY_KEY.entrySet()) {
                if (entry.getKey().equals(key)) continue;
                String component = entry.getValue();
                pm.setComponentEnabledSetting(new ComponentName(context.getPackageName(), component),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
            // Preferences and telemetry are written only after every component call succeeds; a
            // thrown change skips them.
            prefs.edit().putString("active_key", key).putLong("changed_at_ms", changedAt).apply();
            HashMap<String, Object> attrs = Telemetry.mapOf(
                    "launcher_identity_key", key,
                    "previous_launcher_identity_key", previous,
                    "reason", reason);
            Telemetry.reportEvent("launcher_identity_applied", attrs);
            Log.i("LauncherIdentity", "Applied " + key + " reason=" + reason);
        } catch (RuntimeException error) {
            // If a component change is rejected, re-enable the default icon so a launcher entry stays visible.
            io.sentry.android.core.N_2.d("LauncherIdentity", "Could not apply launcher identity", error);
            // The other aliases keep whatever state they had reached when the error was thrown.
            String defaultComponent = ICON_ALIAS_BY_KEY.get("default");
            pm.setComponentEnabledSetting(new ComponentName(context.getPackageName(), defaultComponent),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Returns the first alias whose state is ENABLED, or the default alias while its state is
     * still the manifest default, otherwise default. With several enabled, HashMap iteration order
     * picks the winner.
     */
    public static String currentActiveKey(Context context) {
        PackageManager pm = context.getPackageManager();
        for (Map.Entry<String, String> entry : ICON_ALIAS_BY_KEY.entrySet()) {
            int state = pm.getComponentEnabledSetting(new ComponentName(context.getPackageName(), entry.getValue()));
            if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    || (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && "default".equals(entry.getKey()))) return entry.getKey();
        }
        return "default";
    }
}
