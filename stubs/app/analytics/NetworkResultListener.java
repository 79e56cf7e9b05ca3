// Stand-in for Google Analytics' upload result callback (play-services-measurement, not served here).
package app.analytics;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface NetworkResultListener {
    void reportFailure(String appId, int code, IOException error, byte[] body, Map<String, List<String>> headers);
}
