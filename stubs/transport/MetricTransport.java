// Stand-in for Firebase Performance's TransportManager (firebase-perf is not served): metrics are
// not sent anywhere; the last one is kept and logged.
package transport;

import android.util.Log;

import proto.AppState;
import proto.MetricRecord;
import proto.MetricRecordBuilder;

public final class MetricTransport {
    public MetricRecord lastRecord;

    public void dispatch(MetricRecordBuilder builder, AppState state) {
        // Only keeps it; TransportManager sends metrics to Firebase.
        lastRecord = builder.build();
        Log.d("FirebasePerformance", "metric recorded (" + state + ")");
    }
}
