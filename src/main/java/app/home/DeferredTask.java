/*
 * A Runnable that reuses its four constructor values differently for each kind. Kind 0 finishes a
 * dynamic launcher save on the settings screen: it re-enables the switch and either reverts it or
 * resets the launcher icon. Kind 1 persists a non-fatal crash event through the logger's
 * EventStore. Any other kind runs a screenshot capture call on a view and then a follow-up call.
 * Callers must pass target, view, extra and flag in the order and types that their kind casts to.
 */
package app.home;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import java.util.Map;

import com.fenlenor.android.util.LauncherIdentityManager;
import common.CrashEvent;
import persistence.EventStore;
import report.EventInfo;
import worker.NonFatalLogger;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object view;
    public final Object extra;
    public final boolean flag;

    public DeferredTask(int kind, Object target, Object view, Object extra, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.view = view;
        this.extra = extra;
        this.flag = flag;
    }

    @Override
    public final void run() {
        boolean enabled = flag; // may be used by multiple switch cases
        Object param = extra; // may be used by multiple switch cases
        Object arg = view; // may be used by multiple switch cases
        Object self = target; // may be used by multiple switch cases
        switch (kind) {
            case 0: { // result of saving the dynamic launcher setting
                SettingsFragment frag = (SettingsFragment) self;
                // binding is null once the view is destroyed, so nothing is touched.
                if (frag.binding != null) {
                    CompoundButton btn = (CompoundButton) arg;
                    // ToggleListener disabled the switch while the request ran, so it is
                    // re-enabled whatever the outcome.
                    btn.setEnabled(true);
                    boolean ok = (Boolean) param;
                    if (!ok) {
                        // The listener is removed before reverting, so setChecked(!enabled) does
                        // not send another update. For example, if the user turned the switch on
                        // (enabled true) and the save failed, the switch goes back to off.
                        btn.setOnCheckedChangeListener(null);
                        btn.setChecked(!enabled);
                        frag.loadOptions();
                        android.widget.Toast.makeText(frag.requireContext(),
                                "تغییر تنظیمات ذخیره نشد؛ دوباره تلاش کن.",
                                0).show();
                    } else if (!enabled) {
                        Context ctx = frag.requireContext();
                        Map entries = LauncherIdentityManager.ICON_ALIAS_BY_KEY;
                        LauncherIdentityManager.setActiveIcon(ctx.getApplicationContext(),
                                "default", "user_opted_out",
                                System.currentTimeMillis());
                    }
                }
                break;
            }
            case 1: { // persist a non-fatal crash event
                NonFatalLogger logger = (NonFatalLogger) self;
                // Level 3 is Log.DEBUG, so the line is written only when debug logging is enabled
                // for that tag.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics",
                            "disk worker: log non-fatal event to persistence",
                            null);
                }
                // extra carries the EventInfo that supplies the key, view carries the CrashEvent,
                // and flag is passed to persistEvent unchanged.
                String key = ((EventInfo) param).key;
                ((EventStore) logger.store).persistEvent((CrashEvent) arg, key, enabled);
                break;
            }
            default: { // screenshot capture
                io.sentry.android.replay.screenshot.i_2 capturer = (io.sentry.android.replay.screenshot.i_2) self;
                View root = (View) arg;
                io.sentry.android.replay.viewhierarchy.h_2 callback = (io.sentry.android.replay.viewhierarchy.h_2) param;
                boolean override = !enabled;
                // The finally block makes h() run even when d() throws. The flag reaches d()
                // inverted.
                try {
                    capturer.d(root, callback, override);
                } finally {
                    capturer.h();
                }
                break;
            }
        }
    }
}
