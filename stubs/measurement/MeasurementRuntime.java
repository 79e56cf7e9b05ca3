// Stand-in for play-services-measurement's runtime (not served): the context and components the
// deferred-deep-link and event paths read.
package measurement;

import android.content.Context;

public class MeasurementRuntime {
    public final Context context;
    public final MeasurementLogger logger = new MeasurementLogger();
    public final MeasurementPreferences preferences = new MeasurementPreferences();
    public final LinkHolder linkHolder = new LinkHolder(this);
    public final EventLogger eventLogger = new EventLogger();

    public MeasurementRuntime(Context context) {
        this.context = context;
    }

    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void checkComponent(Object component) {
        checkInitialized(component);
    }
}
