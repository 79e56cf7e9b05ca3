/*
 * Keeps the launcher's four dynamic shortcuts in step with values saved in its own preferences
 * file. Other code writes league_rank, league_joined and next_label through edit. refresh builds
 * the shortcuts and records a fingerprint and timestamp, which ensureBaseline and refreshIfStale
 * use to decide when to force a rebuild.
 */
package shortcuts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import com.fenlenor.android.R;
import com.fenlenor.android.view.activity.SplashActivity;

import java.util.ArrayList;

/**
 * The launcher's app shortcuts (next lesson, programme, league, competition). Each opens the
 * splash with sampleapp://DESTINATION?src=shortcut, which the splash reports and routes.
 */
public final class ShortcutStore {
    private static final String PREFS = "app_shortcuts";
    /** Shortcuts are rebuilt at least once a day even when nothing they show has changed. */
    private static final long STALE_AFTER_MS = 24L * 60 * 60 * 1000;

    private ShortcutStore() {}

    /** Editor for the values the shortcuts show (league_rank, league_joined). */
    public static SharedPreferences.Editor edit(Context context) {
        // Values changed through this editor reach the shortcuts only when refresh runs next.
        return prefs(context).edit();
    }

    /** Publishes the shortcuts when none are published yet, or always when forced. */
    public static void ensureBaseline(Context context, boolean force) {
        // Both paths call refresh with force true, so the shortcuts are republished even if the
        // league state is unchanged.
        if (force || ShortcutManagerCompat.getDynamicShortcuts(context).isEmpty()) {
            refresh(context, true);
        }
    }

    /** Rebuilds the shortcuts when forced or when the last build is older than a day. */
    public static void refreshIfStale(Context context, boolean force) {
        // A missing timestamp reads as 0, so the first call ever always rebuilds.
        long last = prefs(context).getLong("last_refresh_ms", 0L);
        // If the last build was at t and now is t + 90,000,000, that is past 86,400,000, so it
        // rebuilds; at t + 1,000 it does nothing. A clock set back gives a negative gap, which
        // also skips the rebuild.
        if (force || System.currentTimeMillis() - last >= STALE_AFTER_MS) {
            refresh(context, true);
        }
    }

    /**
     * Rebuilds the shortcuts; without force they are only republished when the league state they
     * show differs from the last published one.
     */
    public static void refresh(Context context, boolean force) {
        SharedPreferences prefs = prefs(context);
        int rank = prefs.getInt("league_rank", 0);
        boolean joined = prefs.getBoolean("league_joined", false);
        // The fingerprint joins joined, rank and the next label, for example true:3 plus the
        // label, so a change to any one of them differs from published_state. A missing next_label
        // counts as empty here.
        String state = joined + ":" + rank + ":" + prefs.getString("next_label", "");
        if (!force && state.equals(prefs.getString("published_state", null))) {
            return;
        }
        // Not joined, or rank 0, falls back to the plain league label; otherwise the rank is
        // formatted into the string.
        String leagueLabel = joined && rank > 0
                ? context.getString(R.string.shortcut_league_rank, rank)
                : context.getString(R.string.shortcut_league);
        ArrayList<ShortcutInfoCompat> shortcuts = new ArrayList<>();
        // The home bootstrap stores the active card's label; without one the fixed label stands.
        String nextLabel = prefs.getString("next_label", null);
        shortcuts.add(build(context, "next", nextLabel != null ? nextLabel : context.getString(R.string.shortcut_next)));
        shortcuts.add(build(context, "programme", context.getString(R.string.shortcut_programme)));
        shortcuts.add(build(context, "league", leagueLabel));
        shortcuts.add(build(context, "competition", context.getString(R.string.shortcut_competition)));
        // setDynamicShortcuts replaces the whole set, so these four become the only dynamic
        // shortcuts. Each one uses its destination as its id.
        ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts);
        // The fingerprint and time are saved only after publishing, so a call that throws before
        // this point leaves the next call to try again.
        prefs.edit().putString("published_state", state)
                .putLong("last_refresh_ms", System.currentTimeMillis()).apply();
    }

    /** The label of the "next" shortcut for the active home card: its action label, else its title. */
    public static String nextLabel(com.fenlenor.android.model.HomeBootstrapResponse.HomeCard card) {
        if (card == null) return null;
        // A CTA label that is blank or whitespace only falls through to the title. Both are
        // returned trimmed, and null means refresh keeps the fixed label.
        if (card.cta != null && card.cta.label != null && !card.cta.label.trim().isEmpty()) return card.cta.label.trim();
        return card.title != null && !card.title.trim().isEmpty() ? card.title.trim() : null;
    }

    private static ShortcutInfoCompat build(Context context, String destination, String label) {
        // Every shortcut opens SplashActivity with ACTION_VIEW and the destination as the link's
        // host, leaving the routing to the splash.
        Intent intent = new Intent(context, SplashActivity.class)
                .setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse("sampleapp://" + destination + "?src=shortcut"));
        return new ShortcutInfoCompat.Builder(context, destination)
                .setShortLabel(label)
                .setIntent(intent)
                .build();
    }

    private static SharedPreferences prefs(Context context) {
        // Mode 0 is MODE_PRIVATE, and the application context keeps an activity from being held.
        return context.getApplicationContext().getSharedPreferences(PREFS, 0);
    }
}
