/*
 * Shows one support ticket's conversation: onCreate binds the layout's views and applies asset
 * fonts. It then creates an ApiService from RetrofitProvider and requests the ticket named by the
 * ticket_id extra, passing the response to TicketLoadCallback. The two send-click listeners, the
 * insets runnable and that callback are each constructed with this activity. dpToPx and
 * createTextView are public helpers that turn dp into pixels and build right-to-left text views.
 */
package com.fenlenor.android.view.activity;

import app.handlers.ScrollToBottomRunnable;
import app.handlers.SupportSendClickListener;
import app.handlers.TicketLoadCallback;

import views.ViewFinder;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.BaseScreenActivity;
import com.fenlenor.android.util.InsetsPaddingSync;
import com.fenlenor.android.util.LabelCatalog;

import app.binding.SupportConversationBinding;

import api.ApiService;

import app.network.RetrofitProvider;

public class SupportConversationActivity extends BaseScreenActivity {

    public static final int UNSET = 0;

    public SupportConversationBinding binding;
    public ApiService api;
    /**
     * Read from the intent once in onCreate; when the extra is absent it is null and is passed to
     * getSupportTicket as is.
     */
    public String ticketId;

    @Override
    public final boolean shouldUseEdgeToEdge() {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(2131558451, null, false);
        // Look up the layout's views in order; the first missing one is reported below.
        SupportConversationBinding inflated = null;
        // Holds the id of the lookup in progress, so after a break it names the missing view in
        // the exception message.
        int missingId;
        lookup:
        {
            missingId = 2131361899;
            ImageView iconView = (ImageView) ViewFinder.findChild(view, missingId);
            if (iconView == null) break lookup;
            missingId = 2131362011;
            LinearLayout firstLayout = (LinearLayout) ViewFinder.findChild(view, missingId);
            if (firstLayout == null) break lookup;
            missingId = 2131362185;
            LinearLayout secondLayout = (LinearLayout) ViewFinder.findChild(view, missingId);
            if (secondLayout == null) break lookup;
            missingId = 2131362306;
            ProgressBar progressBar = (ProgressBar) ViewFinder.findChild(view, missingId);
            if (progressBar == null) break lookup;
            missingId = 2131362341;
            LinearLayout thirdLayout = (LinearLayout) ViewFinder.findChild(view, missingId);
            if (thirdLayout == null) break lookup;
            missingId = 2131362546;
            EditText messageInput = (EditText) ViewFinder.findChild(view, missingId);
            if (messageInput == null) break lookup;
            missingId = 2131362613;
            ScrollView scrollView = (ScrollView) ViewFinder.findChild(view, missingId);
            if (scrollView == null) break lookup;
            missingId = 2131362631;
            TextView firstText = (TextView) ViewFinder.findChild(view, missingId);
            if (firstText == null) break lookup;
            missingId = 2131362714;
            TextView secondText = (TextView) ViewFinder.findChild(view, missingId);
            if (secondText == null) break lookup;
            missingId = 2131362777;
            TextView thirdText = (TextView) ViewFinder.findChild(view, missingId);
            if (thirdText == null) break lookup;
            // The inflated root itself is cast to the binding's root, not looked up.
            FrameLayout root = (FrameLayout) view;
            inflated = new SupportConversationBinding(root, iconView, firstLayout, secondLayout, progressBar, thirdLayout,
                    messageInput, scrollView, firstText, secondText, thirdText);
        }
        if (inflated == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        binding = inflated;
        setContentView(view);

        AppUtils.setSystemBarAppearance(this, true);
        // Links the root layout and the composer layout, and hands over a ScrollToBottomRunnable
        // in mode 0.
        InsetsPaddingSync.attach((FrameLayout) binding.rootLayout, (LinearLayout) binding.composerLayout,
                new ScrollToBottomRunnable(this, 0));
        ((EditText) binding.messageInput).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ISFNRegular.ttf"));
        binding.sendButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BKKExtraBold.ttf"));

        ticketId = getIntent().getStringExtra("ticket_id");
        String[] trackNames = LabelCatalog.TRACKS;

        // A new ApiService is created each time an activity instance is created.
        api = RetrofitProvider.getRetrofit(this).create(ApiService.class);

        // SupportSendClickListener in mode 0 handles the icon button and mode 1 the send button.
        binding.iconButton.setOnClickListener(new SupportSendClickListener(this, 0));
        binding.sendButton.setOnClickListener(new SupportSendClickListener(this, 1));

        ((ProgressBar) binding.progressBar).setVisibility(View.VISIBLE);
        // The progress bar is made visible just before this request; TicketLoadCallback is given
        // the activity to act on the response.
        api.getSupportTicket(ticketId).enqueue(new TicketLoadCallback(this));
    }

    /**
     * Rounds to the nearest pixel: 12 dp at density 2.75 is 33.0, giving 33, and 5 dp at density
     * 1.5 is 7.5, which rounds to 8.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * A null text becomes empty; sp goes to setTextSize as scaled pixels, and the text is
     * start-aligned with right-to-left direction forced.
     */
    public final TextView createTextView(String text, float sp, int color, Typeface typeface) {
        TextView textView = new TextView(this);
        textView.setText(text == null ? "" : text);
        textView.setTextSize(sp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.START);
        textView.setTextDirection(View.TEXT_DIRECTION_RTL);
        textView.setTypeface(typeface);
        return textView;
    }
}
