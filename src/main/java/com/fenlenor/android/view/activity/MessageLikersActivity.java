/*
 * Shows a paged list of the users who liked a message. onCreate checks five child views, binds
 * them into a SlotHolder, connects a RecyclerView to a LikersAdapter over the likers list, adds a
 * scroll listener, and requests the first page. loadLikers fetches up to 20 likers after the
 * current cursor for the "message_id" extra and sets loading before it enqueues. The likers,
 * cursor, loading and hasMore fields are public state; the code here only reads cursor and sets
 * loading.
 */
package com.fenlenor.android.view.activity;

import app.handlers.ClickHandler2;
import app.handlers.MessageLikersCallback;
import app.handlers.PagingScrollListener;
import app.handlers.SlotHolder;

import app.feed.LikersAdapter;

import views.ViewFinder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.callback.HomeRepository;

import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.BaseScreenActivity;

import java.util.ArrayList;

public class MessageLikersActivity extends BaseScreenActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Its slots slotE, slotB and slotD are cast back to RelativeLayout, ImageView and RecyclerView
     * when used, matching the header, back button and list passed to the constructor.
     */
    public SlotHolder binding;
    public HomeRepository repository;
    public LikersAdapter adapter;
    /**
     * Passed with each request; it is null on the first call.
     */
    public String cursor;
    /**
     * While true, loadLikers does nothing, which stops overlapping requests.
     */
    public boolean loading;
    /**
     * The adapter receives this same list object, so items added here show up once the adapter is
     * notified.
     */
    public final ArrayList likers = new ArrayList<>();
    public boolean hasMore = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(2131558441, null, false);
        // Holds the id of the view being checked, so a null lookup falls through to the throw
        // naming that view.
        int missingId = 2131362185;
        RelativeLayout headerLayout = (RelativeLayout) ViewFinder.findChildViewById(view, 2131362185);
        if (headerLayout != null) {
            missingId = 2131362210;
            ImageView backButton = (ImageView) ViewFinder.findChildViewById(view, 2131362210);
            if (backButton != null) {
                missingId = 2131362527;
                ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(view, 2131362527);
                if (progressBar != null) {
                    missingId = 2131362603;
                    RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(view, 2131362603);
                    if (recyclerView != null) {
                        missingId = 2131362857;
                        TextView titleText = (TextView) ViewFinder.findChildViewById(view, 2131362857);
                        if (titleText != null) {
                            RelativeLayout rootLayout = (RelativeLayout) view;
                            binding = new SlotHolder(rootLayout, headerLayout, backButton, progressBar, recyclerView, titleText);
                            setContentView(rootLayout);
                            AppUtils.enableEdgeToEdge(this);
                            // The header gets the top inset and the list gets the bottom inset, so
                            // the content clears the system bars in edge-to-edge mode.
                            AppUtils.addTopInset((RelativeLayout) binding.slotE);
                            AppUtils.addBottomInset((RecyclerView) binding.slotD);
                            ((ImageView) binding.slotB).setOnClickListener(new ClickHandler2(2, this));
                            repository = new HomeRepository(this);
                            adapter = new LikersAdapter(this, likers, repository);
                            LinearLayoutManager layout = new LinearLayoutManager(this);
                            ((RecyclerView) binding.slotD).setLayoutManager(layout);
                            ((RecyclerView) binding.slotD).setAdapter(adapter);
                            ((RecyclerView) binding.slotD).addOnScrollListener(new PagingScrollListener(this, 0, layout));
                            // Loads the first page right away; the cursor is still null at this
                            // point.
                            loadLikers();
                            return;
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final boolean shouldUseEdgeToEdge() {
        return false;
    }

    public final void loadLikers() {
        String messageId = getIntent().getStringExtra("message_id");
        // A missing "message_id" extra or a request already in flight turns the call into a no-op;
        // for example, a second scroll trigger during a load is ignored.
        if (messageId == null || loading) return;
        loading = true;
        // The page size is 20, and the cursor selects the page; the callback receives the
        // activity.
        repository.api.getMessageLikers(messageId, 20, cursor).enqueue(new MessageLikersCallback(this));
    }

}
