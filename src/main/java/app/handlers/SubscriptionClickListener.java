/*
 * Handles three kinds of click on SubscriptionActivity: kind 0 goes back, kind 1 starts a purchase
 * and any other kind opens the payment history dialog. A purchase posts a zarinpal purchase intent
 * for the selected plan. PurchaseIntentCallback receives the plan key and delivers the response
 * into the activity's eventLiveData. The history dialog gets the activity's purchase intents as a
 * JSON string in its arguments bundle.
 */
package app.handlers;

import android.os.Bundle;
import android.view.View;

import app.api.callback.HomeRepository;
import app.api.callback.PurchaseIntentCallback;
import app.events.EventBus;
import json.JsonCodec;

import com.fenlenor.android.data.DialogBuilder;
import com.fenlenor.android.model.SubscriptionHistoryResponse;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.SubscriptionActivity;
import com.fenlenor.android.view.dialog.catalog.FragmentSupplier;

import dialog.DialogSpec;

import info.hoang8f.widget.FButton;

import java.util.HashMap;
import java.util.List;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final SubscriptionActivity activity;
    public final int kind;

    public SubscriptionClickListener(SubscriptionActivity subscriptionActivity, int i) {
        this.kind = i;
        this.activity = subscriptionActivity;
    }

    @Override
    public final void onClick(View view) {
        SubscriptionActivity subscriptionActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = SubscriptionActivity.UNSET;
                subscriptionActivity.onBackPressed();
                return;
            case 1:
                // A purchase starts only for a non-premium user with a plan selected; otherwise
                // the tap does nothing.
                if (!subscriptionActivity.premium && subscriptionActivity.plan != null) {
                    ((FButton) subscriptionActivity.binding.purchaseButton).setEnabled(false);
                    Telemetry.reportEvent("billing_purchase_intent_requested", Telemetry.mapOf("provider", "zarinpal", "plan_key", subscriptionActivity.plan.key));
                    HomeRepository repository = subscriptionActivity.repository;
                    String planKey = subscriptionActivity.plan.key;
                    repository.getClass();
                    // Request body: plan key, platform "android" and provider "zarinpal", the same
                    // provider reported to telemetry.
                    HashMap<String, String> hashMapOf = new HashMap<>();
                    hashMapOf.put("plan_key", planKey);
                    hashMapOf.put("platform", "android");
                    hashMapOf.put("provider", "zarinpal");
                    repository.api.createPurchaseIntent(hashMapOf).enqueue(new PurchaseIntentCallback(planKey, subscriptionActivity.eventLiveData));
                    return;
                }
                return;
            default:
                SubscriptionHistoryResponse subscriptionHistoryResponse = subscriptionActivity.history;
                // No dialog opens without history or with an empty purchase intent list.
                if (subscriptionHistoryResponse == null || subscriptionHistoryResponse.purchaseIntents == null || subscriptionActivity.history.purchaseIntents.isEmpty()) {
                    return;
                }
                List<SubscriptionHistoryResponse.PurchaseIntent> list = subscriptionActivity.history.purchaseIntents;
                Bundle bundle = new Bundle();
                // The list travels as a JSON string under "purchase_intents" in the bundle given
                // to the dialog.
                bundle.putString("purchase_intents", new JsonCodec().toJson(list));
                DialogBuilder dialogBuilder = EventBus.builderFor(subscriptionActivity, "payment_history");
                // Palette and dismiss are set on the builder's state object before the dialog is
                // shown.
                DialogSpec dialogSpec = (DialogSpec) dialogBuilder.state;
                dialogSpec.palette = "yellow";
                dialogBuilder.setTitleRes(2131951974);
                dialogSpec.dismiss = 1;
                dialogBuilder.cache = bundle;
                dialogBuilder.owner = new FragmentSupplier(1);
                dialogBuilder.showFromActivity(subscriptionActivity);
                return;
        }
    }
}
