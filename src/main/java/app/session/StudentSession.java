/*
 * Static helpers around the private "StudentPrefs" preferences file, which holds the signed-in
 * student's token, ids and related notices. saveLogin writes the login values and the getters read
 * them back. clearSession empties that file and two other preference files. Both saveLogin and
 * clearSession end by calling StreakWidgetProvider.resetWidgets.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlenor.android.widget.StreakWidgetProvider;

public abstract class StudentSession {
    public static void clearSession(Context ctx) {
        ctx.getSharedPreferences("StudentPrefs", Context.MODE_PRIVATE).edit().clear().apply();
        ctx.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().clear().apply();
        ctx.getApplicationContext().getSharedPreferences("home_rationale_cache_v1", Context.MODE_PRIVATE).edit().clear().apply();
        StreakWidgetProvider.resetWidgets(ctx);
    }

    public static int getStudentId(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("StudentPrefs", Context.MODE_PRIVATE);
        // -1 is the sentinel for no numeric id stored.
        int n = sp.getInt("student_id", -1);
        if (n != -1) {
            return n;
        }
        // No numeric id stored: fall back to the string user id.
        String raw = sp.getString("user_id_str", null);
        if (raw != null) {
            try {
                // Trimming lets a stored value such as " 42 " parse to 42.
                return Integer.parseInt(raw.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        // Here n is still -1, so a missing or unparsable string id also yields -1.
        return n;
    }

    public static String getToken(Context ctx) {
        return ctx.getSharedPreferences("StudentPrefs", Context.MODE_PRIVATE).getString("token", null);
    }

    public static String getUserId(Context ctx) {
        return ctx.getSharedPreferences("StudentPrefs", Context.MODE_PRIVATE).getString("user_id_str", null);
    }

    public static String getProfileCacheRevision(Context ctx) {
        return ctx.getSharedPreferences("StudentPrefs", Context.MODE_PRIVATE)
                .getString("profile_cache_revision", "0");
    }

    public static void saveLogin(Context ctx, String token, String userId, String displayName) {
        SharedPreferences.Editor e = ctx.getSharedPreferences("StudentPrefs", Context.MODE_PRIVATE).edit();
        e.putString("token", token);
        // A null userId or displayName keeps any earlier stored value, while the token is always
        // written.
        if (userId != null) {
            e.putString("user_id_str", userId);
        }
        if (displayName != null) {
            e.putString("display_name", displayName);
        }
        e.apply();
        StreakWidgetProvider.resetWidgets(ctx);
    }

    public static void saveSignupReferralNotice(Context ctx, String message) {
        ctx.getSharedPreferences("StudentPrefs", Context.MODE_PRIVATE)
                .edit()
                .putString("signup_referral_notice", message)
                .apply();
    }
}
