// Stand-in for the Google measurement SDK's service under the name the code uses (not served): its
// worker thread, stored preferences and config.
package Y2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class MeasurementService {
    public static final class Worker {
        public final HandlerThread thread = new HandlerThread("measurement-worker");

        public Worker() {
            thread.start();
        }

        public void post(Runnable task) {
            new Handler(thread.getLooper()).post(task);
        }

        /** Throws unless called on the worker thread. */
        public void checkOnWorkerThread() {
            if (Looper.myLooper() != thread.getLooper()) throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public static final class StoredString {
        private String value;

        public synchronized void set(String value) {
            this.value = value;
        }

        public synchronized String get() {
            return value;
        }
    }

    public static final class StoredLong {
        private long value;

        public synchronized void set(long value) {
            this.value = value;
        }

        public synchronized long get() {
            return value;
        }
    }

    public static final class Preferences {
        public final StoredString storedParameters = new StoredString();
        public final StoredLong storedTime = new StoredLong();
    }

    public static final class Config {
        /** The flag's value; no remote overrides here, so its default. */
        public long getLong(String appId, Flags flag) {
            return flag.defaultValue;
        }
    }

    public final Worker worker = new Worker();
    public final Preferences preferences = new Preferences();
    public final Config config = new Config();
    public boolean storageDisabled;

    public static void checkWorker(Worker worker) {
        if (worker == null) throw new IllegalStateException("Component not created");
    }

    public static void checkPreferences(Preferences preferences) {
        if (preferences == null) throw new IllegalStateException("Component not created");
    }

    public boolean shouldSkipStorage() {
        return storageDisabled;
    }
}
