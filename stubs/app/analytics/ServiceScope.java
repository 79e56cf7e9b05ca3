// Stand-in for the measurement service's scope accessors (play-services-measurement internals,
// not served).
package app.analytics;

import android.content.Context;

import app.settings.ConfigStore;
import app.time.Clock;

public interface ServiceScope {
    LogSink log();

    WorkScheduler scheduler();

    Context context();

    Clock clock();

    ConfigStore config();
}
