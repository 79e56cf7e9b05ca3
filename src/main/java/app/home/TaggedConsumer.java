/*
 * Routes each accepted value by kind. Kinds 0 and 1 take a loaded Boolean for the dynamic launcher
 * or contact discovery switch, and while the fragment is added they post a CheckedStateUpdater of
 * the same kind to the UI thread. Any other kind takes a File, deletes it and logs a warning when
 * the delete fails.
 */
package app.home;

import io.sentry.SentryLevel;
import io.sentry.android.core.o0_2;

import java.io.File;
import java.util.function.Consumer;

// Consumer whose behaviour is selected by 'kind'.
public final class TaggedConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public TaggedConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object val) {
        switch (kind) {
            case 0: { // dynamic launcher setting loaded
                Boolean checked = (Boolean) val;
                SettingsFragment frag = (SettingsFragment) target;
                // requireActivity throws once the fragment is detached, so a late result is
                // dropped instead.
                if (frag.isAdded()) {
                    frag.requireActivity().runOnUiThread(
                            new CheckedStateUpdater(frag, checked, 0));
                }
                break;
            }
            case 1: { // contact discovery setting loaded
                Boolean hasContacts = (Boolean) val;
                SettingsFragment frag = (SettingsFragment) target;
                // Same guard as above: a detached fragment drops the result.
                if (frag.isAdded()) {
                    frag.requireActivity().runOnUiThread(
                            new CheckedStateUpdater(frag, hasContacts, 1));
                }
                break;
            }
            default: { // delete a late Perfetto trace file
                File traceFile = (File) val;
                o0_2 outer = (o0_2) target;
                // A null file is skipped. The %s in the warning receives the file's path.
                if (traceFile != null) {
                    if (!traceFile.delete()) {
                        outer.a.log(
                                SentryLevel.WARNING,
                                "Failed to delete late Perfetto trace file %s",
                                new Object[]{traceFile.getPath()});
                    }
                }
                break;
            }
        }
    }
}
