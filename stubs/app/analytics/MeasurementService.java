// Stand-in for Google Analytics' upload service (play-services-measurement, not served here): it keeps
// the outcome of the last upload so the next one can back off after a failure.
package app.analytics;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class MeasurementService {
    public int lastCode;
    public IOException lastError;
    public int failures;

    public void handleNetworkResult(String appId, int code, IOException error, byte[] body, Map<String, List<String>> headers) {
        lastCode = code;
        lastError = error;
        // Only a 2xx answer without an error counts as delivered.
        failures = error == null && code >= 200 && code < 300 ? 0 : failures + 1;
    }
}
