// Stand-in for the Firebase Analytics (measurement) store of registered trigger-URI sources (not
// served here): the timestamp of each source and the bundle they were last saved as.
package analytics;

import android.os.Bundle;
import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicReference;

public final class UriStore {
    private final SparseArray<Long> entries = new SparseArray<>();
    public final AtomicReference<Bundle> uriBundle = new AtomicReference<>();

    public SparseArray<Long> entries() {
        return entries;
    }
}
