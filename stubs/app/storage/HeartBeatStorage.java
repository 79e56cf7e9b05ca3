// Stand-in for Firebase's HeartBeatInfoStorage (firebase-common is not served): the last day a
// heartbeat was sent, in preferences; writes go through the writer handler.
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class HeartBeatStorage {
    public static final String GLOBAL = "fire-global";
    public final SharedPreferences prefs;
    public final Handler writer = new Handler(Looper.getMainLooper());

    public HeartBeatStorage(Context context) {
        this.prefs = context.getSharedPreferences("FirebaseHeartBeat", 0);
    }

    public String formatDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** True when no heartbeat for the tag was sent on the day of now. */
    public boolean shouldSend(String tag, long now) {
        return !formatDate(now).equals(prefs.getString(tag, null));
    }

    public void store(String tag, String date) {
        prefs.edit().putString(tag, date).apply();
    }
}
