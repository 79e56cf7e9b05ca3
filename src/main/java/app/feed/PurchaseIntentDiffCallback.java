/*
 * Tells RecyclerView's DiffUtil how to compare subscription purchase intents: identity comes from
 * purchaseIntentId, and a matched item is redrawn only when its status, confirmation time,
 * creation time or amount changes.
 */
package app.feed;

import com.fenlenor.android.model.SubscriptionHistoryResponse;

import java.util.Objects;

import androidx.recyclerview.widget.DiffUtil.ItemCallback;

public final class PurchaseIntentDiffCallback extends ItemCallback {
    // same contents: status, dates and amount
    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        SubscriptionHistoryResponse.PurchaseIntent old = (SubscriptionHistoryResponse.PurchaseIntent) oldItem;
        SubscriptionHistoryResponse.PurchaseIntent nw = (SubscriptionHistoryResponse.PurchaseIntent) newItem;
        // Uses Objects.equals for the object fields, so two nulls count as equal; any other field
        // differences do not trigger a rebind.
        return Objects.equals(old.status, nw.status) && Objects.equals(old.confirmedAt, nw.confirmedAt) && Objects.equals(old.createdAt, nw.createdAt) && old.amount == nw.amount;
    }

    // same item: equal purchase intent id
    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        SubscriptionHistoryResponse.PurchaseIntent old = (SubscriptionHistoryResponse.PurchaseIntent) oldItem;
        SubscriptionHistoryResponse.PurchaseIntent nw = (SubscriptionHistoryResponse.PurchaseIntent) newItem;
        // Two intents with null ids count as the same item, because Objects.equals(null, null) is
        // true.
        return Objects.equals(old.purchaseIntentId, nw.purchaseIntentId);
    }
}
