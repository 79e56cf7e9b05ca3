/*
 * Subclassing TypeToken captures the full generic type List<PurchaseIntent>, so the JSON list can
 * be parsed with its element type.
 */
package com.fenlenor.android.view.dialog.catalog;

import com.fenlenor.android.model.SubscriptionHistoryResponse;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class PurchaseIntentListType extends TypeToken<List<SubscriptionHistoryResponse.PurchaseIntent>> {
    public PurchaseIntentListType() {}
}
