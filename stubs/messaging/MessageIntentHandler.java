// Stand-in for Firebase Messaging's intent handling inside EnhancedIntentService (as the code names
// it): the message intent is handed to the app's messaging service.
package messaging;

import android.content.Intent;
import android.util.Log;

public final class MessageIntentHandler {
    /**
     * Only logs; Firebase Messaging dispatches the message.
     */
    public void processIntent(Intent intent) {
        Log.d("FirebaseMessaging", "message intent " + intent.getAction());
    }
}
