// Stand-in for play-services-measurement's logger (not served): its levels.
package measurement;

import android.util.Log;

public class MeasurementLogger {
    public final MeasurementLog debug = new MeasurementLog(Log.DEBUG);
    public final MeasurementLog warning = new MeasurementLog(Log.WARN);
    public final MeasurementLog error = new MeasurementLog(Log.ERROR);
}
