// Stand-in for the Metrix attribution SDK's entry point (shipped here as ir.dorravo), which is not
// served on Maven Central. The custom user id is written to the log only.
package ir.dorravo;

import android.util.Log;

public final class Metrix {
    private static final String TAG = "Metrix";

    private Metrix() {}

    public static void setUserCustomId(String customId) {
        Log.i(TAG, "user custom id " + customId);
    }
}
