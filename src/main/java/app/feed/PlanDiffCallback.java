/*
 * Tells the differ when two SubscriptionPlan items are the same entry, using equals, and when
 * their shown content is unchanged, using key.
 */
package app.feed;

import com.fenlenor.android.model.SubscriptionPlan;

import androidx.recyclerview.widget.DiffUtil.ItemCallback;

/** مقایسه‌گر تفاوت برای SubscriptionPlan. */
public final class PlanDiffCallback extends ItemCallback {
    @Override public boolean areItemsTheSame(Object a, Object b) { return ((SubscriptionPlan) a).equals((SubscriptionPlan) b); }
    @Override public boolean areContentsTheSame(Object a, Object b) {
        SubscriptionPlan oldPlan = (SubscriptionPlan) a;
        SubscriptionPlan newPlan = (SubscriptionPlan) b;
        // A null old key counts as changed content, so such items are always rebound.
        return oldPlan.key != null && oldPlan.key.equals(newPlan.key);
    }
}
