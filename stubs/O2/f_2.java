// Stand-in for play-services-appset's id store (not served): the app set id preferences.
package O2;

import android.content.Context;
import android.content.SharedPreferences;

public class f_2 {
    public final Context a;

    public f_2(Context a) {
        this.a = a;
    }

    public static SharedPreferences a(Context context) {
        return context.getSharedPreferences("app_set_id_storage", 0);
    }
}
