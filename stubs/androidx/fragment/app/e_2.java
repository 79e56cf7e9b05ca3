// Stand-in for fragment's animation-end task (package-private there): the view whose transition
// ends and the signal to finish.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

public class e_2 {
    public ViewGroup b;
    public View c;
    public Runnable d_run;
    public final Done d = new Done();

    public final class Done {
        public void e() {
            if (d_run != null) {
                d_run.run();
            }
        }
    }
}
