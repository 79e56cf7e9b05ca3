package app.feed;

import com.fenlenor.android.model.SubscriptionHistoryResponse;

import java.util.Objects;

import u0.b_2;

public final class PurchaseIntentDiffCallback extends b_2 {
    // same contents: status, dates and amount
    @Override
    public final boolean a(Object oldItem, Object newItem) {
        SubscriptionHistoryResponse.PurchaseIntent old = (SubscriptionHistoryResponse.PurchaseIntent) oldItem;
        SubscriptionHistoryResponse.PurchaseIntent nw = (SubscriptionHistoryResponse.PurchaseIntent) newItem;
        return Objects.equals(old.status, nw.status) && Objects.equals(old.confirmedAt, nw.confirmedAt) && Objects.equals(old.createdAt, nw.createdAt) && old.amount == nw.amount;
    }

    // same item: equal purchase intent id
    @Override
    public final boolean b(Object oldItem, Object newItem) {
        SubscriptionHistoryResponse.PurchaseIntent old = (SubscriptionHistoryResponse.PurchaseIntent) oldItem;
        SubscriptionHistoryResponse.PurchaseIntent nw = (SubscriptionHistoryResponse.PurchaseIntent) newItem;
        return Objects.equals(old.purchaseIntentId, nw.purchaseIntentId);
    }
}
