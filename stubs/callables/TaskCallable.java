// Stand-in for a Firebase Crashlytics background call (Crashlytics is not served here): kind 5 runs
// the settings fetch of the TaggedHolder's fetcher.
package callables;

import com.fenlenor.android.data.TaggedHolder;

import fetch.SettingsFetcher;

import java.util.concurrent.Callable;

public final class TaskCallable implements Callable<Object> {
    public final int kind;
    public final Object owner;

    public TaskCallable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 5:
                return ((SettingsFetcher) ((TaggedHolder) owner).first).fetch();
            default:
                throw new IllegalStateException("unknown kind " + kind);
        }
    }
}
