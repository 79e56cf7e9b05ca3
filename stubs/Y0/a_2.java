// Stand-in for a small obfuscated runnable (kind 20): opens Sentry's feedback form on the shaken
// activity (the form's library is not in the build, so the integration only records it is shown).
package Y0;

import android.app.Activity;

public class a_2 implements Runnable {
    public final Object a;
    public final int kind;
    public final Object b;

    public a_2(Object a, int kind, Object b) {
        this.a = a;
        this.kind = kind;
        this.b = b;
    }

    @Override
    public void run() {
        ((io.sentry.android.core.FeedbackShakeIntegration) a).showing = (Activity) b;
    }
}
