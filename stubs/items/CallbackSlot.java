// Stand-in for RecyclerView's ViewInfoStore.InfoRecord, which the served recyclerview keeps
// package-private: one holder's pre/post layout infos and the FLAG_* bits, pooled.
package items;

import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;

public final class CallbackSlot {
    public static final Pools.SimplePool<CallbackSlot> pool = new Pools.SimplePool<>(20);

    // 1 disappeared, 4 PRE, 8 POST
    public int flags;
    public ItemHolderInfo preInfo;
    public ItemHolderInfo postInfo;

    public static CallbackSlot obtain() {
        CallbackSlot slot = pool.acquire();
        return slot == null ? new CallbackSlot() : slot;
    }
}
