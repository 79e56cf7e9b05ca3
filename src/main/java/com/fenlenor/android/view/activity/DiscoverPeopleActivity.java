/*
 * Keeps one visible list, people, fed by three sources: the first suggestions request, search
 * answers and the contact lookup. Each source fills people and calls showPeople. suggestions
 * remembers the first list, so clearing the search restores it without a new request. Contacts are
 * read only after permission is granted, and buildSuggestions sends SHA-256 hashes of the numbers
 * rather than the numbers themselves; ContactDiscoveryWorker uses the same sha256.
 */
package com.fenlenor.android.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.analytics.LiveDataCallback;
import app.api.callback.HomeRepository;
import app.binding.DiscoverPeopleBinding;
import app.feed.SuggestionAdapter;
import app.handlers.DiscoverPeopleCallback;
import app.handlers.DiscoverPeopleClickListener;
import app.handlers.MultiTextWatcher;
import app.handlers.ObserverDispatcher;

import com.fenlenor.android.R;
import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.ContactDiscoveryData;
import com.fenlenor.android.model.SuggestionItem;
import com.fenlenor.android.model.SuggestionsData;
import com.fenlenor.android.util.BaseScreenActivity;

import contacts.ContactsLoader;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Finding people to follow: the server's suggestions at first, people search as the user types
 * (MultiTextWatcher debounces, SuggestionsCallback answers), and on request the user's contacts
 * who study here (ContactsLoader, then the contact-discovery lookup).
 */
public final class DiscoverPeopleActivity extends BaseScreenActivity {
    public static final int DEFAULT_VALUE = 0;

    public DiscoverPeopleBinding views;
    public HomeRepository adapterDataSource;
    /**
     * The handler runs on the main looper, so work posted to it touches views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Number of the latest search; answers to older searches are dropped. */
    public int pendingCount;
    /** The rows shown. */
    public final ArrayList<SuggestionItem> people = new ArrayList<>();
    /** The server's suggestions, shown again when the search box is cleared. */
    public final ArrayList<SuggestionItem> suggestions = new ArrayList<>();
    /**
     * loaded and contactsReady must both be true before refreshSuggestionsIfReady sends the
     * contact lookup.
     */
    public boolean loaded;
    /** Digits of the phone numbers in the user's contacts, once read. */
    public final ArrayList contacts = new ArrayList();
    public boolean contactsReady;
    public SuggestionAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_discover_people, null, false);
        views = new DiscoverPeopleBinding(root);
        setContentView(root);
        adapterDataSource = new HomeRepository(this);
        // The adapter holds the people list itself, so the list is changed in place and
        // notifyDataSetChanged redraws it.
        adapter = new SuggestionAdapter(this, people, adapterDataSource, "discover_people", null);
        views.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        views.recyclerView.setAdapter(adapter);
        views.backButton.setOnClickListener(new DiscoverPeopleClickListener(this, 0));
        views.contactsButton.setOnClickListener(new DiscoverPeopleClickListener(this, 1));
        views.searchInput.addTextChangedListener(new MultiTextWatcher(0, this));

        views.shimmerLayout.setVisibility(View.VISIBLE);
        views.shimmerLayout.startShimmer();
        MutableLiveData<SuggestionsData> data = new MutableLiveData<>();
        // Only the items list reaches ObserverDispatcher; a null body maps to null.
        LiveData list = Transformations.map(data, d -> d == null ? null : d.items);
        list.observe(this, new ObserverDispatcher(0, this));
        // The getSuggestions(20) reply goes through LiveDataCallback into data, which drives the
        // mapping above.
        adapterDataSource.api.getSuggestions(20).enqueue(new LiveDataCallback(data));
    }

    /** Shows the rows in people, or the empty text when there are none. */
    public final void showPeople() {
        views.shimmerLayout.stopShimmer();
        views.shimmerLayout.setVisibility(View.GONE);
        views.progressBar.setVisibility(View.GONE);
        // The first answer is the suggestion list; it is kept for an emptied search box.
        if (suggestions.isEmpty() && views.searchInput.getText().toString().trim().isEmpty()) {
            // Copying happens only while suggestions is empty and the box is blank, so later
            // answers never overwrite the saved list. If the first answer is empty, the next
            // blank-box answer is saved instead.
            suggestions.addAll(people);
        }
        adapter.notifyDataSetChanged();
        boolean empty = people.isEmpty();
        views.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        views.emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /** The search box was cleared: the suggestions come back. */
    public final void showPendingSuggestions() {
        people.clear();
        people.addAll(suggestions);
        showPeople();
    }

    public final void refreshSuggestionsIfReady() {
        if (contactsReady && loaded) buildSuggestions();
    }

    /**
     * Asks the server which contacts study here, by SHA-256 of each number's digits, and shows
     * them.
     */
    public final void buildSuggestions() {
        // With no contacts, the request is skipped and the empty text is shown.
        if (contacts.isEmpty()) {
            views.progressBar.setVisibility(View.GONE);
            people.clear();
            showPeople();
            return;
        }
        ArrayList<String> hashes = new ArrayList<>();
        // Each number is hashed on its own, and the hash list keeps the order of contacts.
        for (Object number : contacts) hashes.add(sha256((String) number));
        HashMap<String, Object> body = new HashMap<>();
        body.put("phone_hashes", hashes);
        views.progressBar.setVisibility(View.VISIBLE);
        adapterDataSource.api.lookupContacts(body).enqueue(new Callback<ApiResponse<ContactDiscoveryData>>() {
            @Override
            public void onResponse(Call<ApiResponse<ContactDiscoveryData>> call, Response<ApiResponse<ContactDiscoveryData>> response) {
                // Old rows are cleared even when the reply failed, so an error ends on the empty
                // text rather than on stale people.
                people.clear();
                ApiResponse<ContactDiscoveryData> reply = response.body();
                if (response.isSuccessful() && reply != null && reply.data != null && reply.data.candidates != null) {
                    for (ContactDiscoveryData.Candidate candidate : reply.data.candidates) {
                        SuggestionItem item = new SuggestionItem();
                        item.user_id = candidate.user_id;
                        item.display_name = candidate.display_name;
                        item.avatar_url = candidate.avatar_url;
                        // People found through contacts can always open a profile, and every row
                        // carries the same fixed reason label.
                        item.can_open_profile = true;
                        item.reason = "از مخاطبان تو";
                        people.add(item);
                    }
                }
                showPeople();
            }

            @Override
            public void onFailure(Call<ApiResponse<ContactDiscoveryData>> call, Throwable t) {
                people.clear();
                showPeople();
            }
        });
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 431 is the contacts request DiscoverPeopleClickListener makes.
        if (requestCode == 431 && grantResults.length > 0 && grantResults[0] == 0) {
            // This branch runs only when the first result equals PERMISSION_GRANTED (0). A denial,
            // or a cancelled request with empty results, does nothing.
            views.progressBar.setVisibility(View.VISIBLE);
            new ContactsLoader(this).load(new DiscoverPeopleCallback(this, 0));
        }
    }

    public static String sha256(String text) {
        try {
            StringBuilder out = new StringBuilder();
            // Hashes the UTF-8 bytes and writes each byte as two lowercase hex digits, so the
            // result is always 64 characters; b & 255 turns the signed byte into 0..255 first.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", b & 255));
            }
            return out.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
