// Stand-in for play-services-measurement's service (not served): its runtime and scheduler.
package measurement;

import android.os.Handler;
import android.os.Looper;

public class MeasurementService {
    public final MeasurementRuntime runtime;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MeasurementService(MeasurementRuntime runtime) {
        this.runtime = runtime;
    }

    public Handler scheduler() {
        return handler;
    }
}
