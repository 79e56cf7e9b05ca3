/*
 * Shows the support ticket list. onCreate binds the views, the click listeners and the API, and
 * onResume requests the tickets each time the screen comes to the front, handing the answer to
 * TicketsLoadCallback. The progress bar is shown before every request and nothing in this class
 * hides it, so the callback has to.
 */
package com.fenlenor.android.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;

import app.handlers.SupportTicketsClickListener;
import app.handlers.TicketsLoadCallback;
import app.network.RetrofitProvider;

import com.fenlenor.android.R;
import com.fenlenor.android.util.BaseScreenActivity;

/**
 * The user's support requests: reloaded each time the screen shows, so a request sent from
 * SupportRequestActivity appears on return. A row opens its conversation; the button starts a new
 * request.
 */
public final class SupportTicketsActivity extends BaseScreenActivity {

    /** Views of activity_support_tickets. */
    public static final class Binding {
        public final ImageView backButton;
        public final View newRequestButton;
        public final ProgressBar progressBar;
        public final LinearLayout emptyState;
        public final RecyclerView recyclerView;

        Binding(View root) {
            backButton = root.findViewById(R.id.ticketsBack);
            newRequestButton = root.findViewById(R.id.ticketsNew);
            progressBar = root.findViewById(R.id.ticketsProgress);
            emptyState = root.findViewById(R.id.ticketsEmpty);
            recyclerView = root.findViewById(R.id.ticketsList);
        }
    }

    public Binding binding;
    public ApiService api;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_support_tickets, null, false);
        binding = new Binding(root);
        setContentView(root);
        // No adapter is attached in onCreate.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.backButton.setOnClickListener(new SupportTicketsClickListener(this, 0));
        binding.newRequestButton.setOnClickListener(new SupportTicketsClickListener(this, 1));
        // The API is created here because onResume, which always follows onCreate, uses it at
        // once.
        api = RetrofitProvider.getRetrofit(this).create(ApiService.class);
    }

    @Override
    public final void onResume() {
        super.onResume();
        binding.progressBar.setVisibility(View.VISIBLE);
        // null and 30 are the first two request arguments. Every resume sends a new request, even
        // if an earlier one is still pending.
        api.getSupportTickets(null, 30).enqueue(new TicketsLoadCallback(this));
    }
}
