package com.fenlenor.android.view.dialog.catalog;

import com.fenlenor.android.model.SubscriptionHistoryResponse;

import java.util.List;

import types.TypeCapture;

/**
 * The subclass captures the generic list type so the JSON codec can rebuild the element type at
 * runtime.
 */
class PurchaseIntentListType extends TypeCapture<List<SubscriptionHistoryResponse.PurchaseIntent>> {
    public PurchaseIntentListType() {}
}
