// Stand-in reaching FragmentStateAdapter's grace-period state (package-private in viewpager2).
package androidx.viewpager2.adapter;

import androidx.fragment.app.FragmentActivity;

public abstract class d_2 extends FragmentStateAdapter {
    public boolean j;

    public d_2(FragmentActivity activity) {
        super(activity);
    }

    public void n() {
        mIsInGracePeriod = j;
        gcFragments();
    }
}
