// Stand-in for the private state of Firebase Messaging's FirebaseMessaging (the served messaging jar
// keeps these fields private): the app, its context, the metadata and the token store.
package w4;

import android.content.Context;
import android.content.SharedPreferences;

public final class FirebaseMessagingState {
    /** The app's version code as the token store records it. */
    public static final class Metadata {
        public final Context context;

        public Metadata(Context context) {
            this.context = context;
        }

        public String a() {
            try {
                return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (Exception e) {
                return "";
            }
        }
    }

    /** The token store's preferences. */
    public static final class Store {
        public final SharedPreferences b;

        public Store(Context context) {
            this.b = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        }
    }

    public final J3.FirebaseApp a;
    public final Context b;
    public final Metadata i;

    public FirebaseMessagingState(J3.FirebaseApp app, Context context) {
        this.a = app;
        this.b = context;
        this.i = new Metadata(context);
    }

    public static Store d(Context context) {
        return new Store(context);
    }
}
