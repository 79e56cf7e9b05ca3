// Stand-in for play-services-measurement's network callback (not served).
package measurement;

import java.io.IOException;

public interface NetworkCallback {
    void onResponse(int responseCode, IOException error, byte[] body);
}
