// Stand-in for the Firebase Analytics (measurement) app-side store (not served here): the
// preferences file that persisted values are kept in, and the service whose logger and flags
// they use.
package analytics;

import android.content.Context;
import android.content.SharedPreferences;

public final class AnalyticsApp {
    public final AnalyticsService service;
    private final Context context;

    public AnalyticsApp(Context context, AnalyticsService service) {
        this.context = context.getApplicationContext();
        this.service = service;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
    }
}
