/*
 * Dialog body that lists purchase intents. It inflates a RecyclerView, attaches a
 * SubscriptionHistoryAdapter styled with the dialog palette, and fills it from a JSON string
 * stored under "purchase_intents" in the payload. The same RecyclerView is returned both as the
 * body and as the extra view.
 */
package com.fenlenor.android.view.dialog.catalog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.android.R;
import com.fenlenor.android.util.ThemePalette;

import dialog.MoroDialogFragment2;

import app.feed.SubscriptionHistoryAdapter;

import json.JsonCodec;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PurchaseIntentsFragment extends MoroDialogFragment2 {
    public RecyclerView recyclerView;

    @Override
    public final void onDestroyView() {
        // After this, createExtraView returns null until createBody runs again.
        recyclerView = null;
        super.onDestroyView();
    }

    @Override
    public final View createExtraView() {
        return recyclerView;
    }

    @Override
    public final View createBody(final LayoutInflater inflater, final ViewGroup container) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.recycler_view, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
        final ThemePalette styleBundle = spec.getPalette();
        final SubscriptionHistoryAdapter adapter = new SubscriptionHistoryAdapter(styleBundle);
        recyclerView.setAdapter(adapter);
        // A null payload, a missing key, a null parse result or any RuntimeException while parsing
        // all fall back to an empty list, so the dialog shows no rows rather than failing.
        final String rawItems = payload == null ? null : payload.getString("purchase_intents");
        List intents;
        if (rawItems == null) intents = new ArrayList<>();
        else try {
            final JsonCodec codec = new JsonCodec();
            final Type type = new PurchaseIntentListType().getType();
            intents = (List) codec.fromJson(rawItems, TypeToken.get(type));
            if (intents == null) intents = new ArrayList<>();
        } catch (final RuntimeException ignored) {
            intents = new ArrayList<>();
        }
        adapter.submitList(intents);
        return recyclerView;
    }
}
