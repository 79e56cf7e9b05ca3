// Stand-in for a play-services internal parcelable (not reachable): two ints and a Bundle.
package result;

import android.os.Bundle;

public final class ResultBundle {
    public int first;
    public int second;
    public Bundle bundle;

    public ResultBundle(int first, int second, Bundle bundle) {
        this.first = first;
        this.second = second;
        this.bundle = bundle;
    }
}
