// Stand-in for play-services-measurement's event listener (not served).
package measurement;

import android.os.Bundle;

public interface EventListener {
    void onEvent(String appId, String name, Bundle params);
}
