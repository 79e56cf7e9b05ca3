/*
 * Builds the support request form and keeps its state. bootstrap holds the categories, attachment
 * settings and hours once BootstrapTask has delivered them; selectedCategoryKey holds the choice
 * and selectedFiles the picked uris. Background work runs on a single-thread executor that
 * onDestroy shuts down. renderBootstrap can run more than once, first with cached or default data
 * and then with the server's, and keeps the chosen category across redraws. copyToCache and
 * getDisplayName turn picked uris into sendable files and readable names.
 */
package com.fenlenor.android.view.activity;

import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import api.ApiService;

import app.handlers.BootstrapTask;
import app.handlers.ControllerRef;
import app.handlers.SupportRequestClickListener;
import app.network.RetrofitProvider;

import com.fenlenor.android.R;
import com.fenlenor.android.model.SupportModels;
import com.fenlenor.android.util.BaseScreenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import json.JsonCodec;

/**
 * A new support request: a category (from the support bootstrap, cached by BootstrapTask), a
 * subject, details, optional attachments and consent to send diagnostics. Sending is
 * SupportRequestClickListener's last branch; the answer lands in SupportRequestCallback.
 */
public final class SupportRequestActivity extends BaseScreenActivity {
    public static final int DEFAULT_FLAG = 0;

    /** Views of activity_support_request. */
    public static final class Binding {
        public final ImageView backButton;
        public final LinearLayout categoryContainer;
        public final EditText subjectInput;
        public final EditText detailsInput;
        public final CheckBox consentCheckBox;
        public final Button attachButton;
        public final TextView attachmentsText;
        public final TextView hoursText;
        public final Button submitButton;
        public final ProgressBar progressBar;

        Binding(View root) {
            backButton = root.findViewById(R.id.requestBack);
            categoryContainer = root.findViewById(R.id.requestCategories);
            subjectInput = root.findViewById(R.id.requestSubject);
            detailsInput = root.findViewById(R.id.requestDetails);
            consentCheckBox = root.findViewById(R.id.requestConsent);
            attachButton = root.findViewById(R.id.requestAttach);
            attachmentsText = root.findViewById(R.id.requestAttachments);
            hoursText = root.findViewById(R.id.requestHours);
            submitButton = root.findViewById(R.id.requestSubmit);
            progressBar = root.findViewById(R.id.requestProgress);
        }
    }

    public Binding binding;
    public ApiService api;
    public final JsonCodec gson = new JsonCodec();
    /**
     * With one thread, tasks queued here run one after another and never at the same time.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public SupportModels.Bootstrap bootstrap;
    /**
     * Null until a category is tapped. It survives renderBootstrap because the choice is matched
     * by key, not by view.
     */
    public String selectedCategoryKey;
    /** Chosen attachments, in the order they are sent. */
    public final ArrayList<Uri> selectedFiles = new ArrayList<>();
    /**
     * Registered in onCreate, since result launchers must be registered before the activity is
     * started.
     */
    public ActivityResultLauncher<String[]> attachmentPicker;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_support_request, null, false);
        binding = new Binding(root);
        setContentView(root);
        api = RetrofitProvider.getRetrofit(this).create(ApiService.class);
        // ControllerRef kind 5 adds the picked files within the bootstrap's limits.
        attachmentPicker = registerForActivityResult(new ActivityResultContracts.OpenMultipleDocuments(),
                (androidx.activity.result.ActivityResultCallback) new ControllerRef(5, this));
        binding.backButton.setOnClickListener(new SupportRequestClickListener(this, 0));
        binding.attachButton.setOnClickListener(new SupportRequestClickListener(this, 2));
        binding.submitButton.setOnClickListener(new SupportRequestClickListener(this, 3));
        // Cached or default categories first, then the server's (BootstrapTask kind 0).
        executor.execute(new BootstrapTask(this, 0));
    }

    @Override
    protected final void onDestroy() {
        // shutdown stops new tasks from being accepted but does not interrupt a task already
        // running.
        executor.shutdown();
        super.onDestroy();
    }

    /** Shows the bootstrap's active categories as choices, and its support hours. */
    public final void renderBootstrap(SupportModels.Bootstrap bootstrap) {
        this.bootstrap = bootstrap;
        // Clearing first means a second bootstrap replaces the choices instead of adding to them.
        binding.categoryContainer.removeAllViews();
        if (bootstrap.categories != null) {
            for (SupportModels.Category category : bootstrap.categories) {
                // Inactive categories get no view, so they cannot be chosen.
                if (!category.is_active) continue;
                TextView choice = new TextView(this);
                choice.setText(category.title);
                // The key is stored in the view's tag, which selectCategory reads back.
                choice.setTag(category.key);
                choice.setPadding(24, 16, 24, 16);
                choice.setOnClickListener(new SupportRequestClickListener(this, 1));
                binding.categoryContainer.addView(choice);
                // Re-selects the earlier choice when the list is rebuilt. A key no longer offered
                // leaves nothing highlighted, while selectedCategoryKey keeps the old key.
                if (category.key != null && category.key.equals(selectedCategoryKey)) selectCategory(choice);
            }
        }
        // Missing attachment settings hide the button, the same as attachments turned off.
        boolean attachments = bootstrap.attachments != null && bootstrap.attachments.enabled;
        binding.attachButton.setVisibility(attachments ? View.VISIBLE : View.GONE);
        binding.hoursText.setText(bootstrap.support_hours != null ? bootstrap.support_hours.message : null);
    }

    /** Marks the tapped category as the chosen one. */
    public final void selectCategory(TextView choice) {
        selectedCategoryKey = (String) choice.getTag();
        for (int i = 0; i < binding.categoryContainer.getChildCount(); i++) {
            View other = binding.categoryContainer.getChildAt(i);
            // Every other row is reset, so only the tapped row stays highlighted.
            other.setBackgroundColor(other == choice ? 0xFFBBDEFB : Color.TRANSPARENT);
        }
    }

    /** While sending, the form cannot be sent again. */
    public final void setSubmitting(boolean submitting) {
        binding.submitButton.setEnabled(!submitting);
        binding.progressBar.setVisibility(submitting ? View.VISIBLE : View.GONE);
    }

    /** Lists the chosen files by name. */
    public final void updateAttachmentHint() {
        StringBuilder names = new StringBuilder();
        for (Uri uri : selectedFiles) {
            if (names.length() > 0) names.append('\n');
            names.append(getDisplayName(uri));
        }
        binding.attachmentsText.setText(names);
    }

    /** Copies the content behind a picked uri to the cache, so it can be sent as a file. */
    public final File copyToCache(Uri uri) throws IOException {
        // Each call creates a new, uniquely named file in the cache directory, and nothing in this
        // method deletes it.
        File file = File.createTempFile("attachment", null, getCacheDir());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null; that case becomes an IOException here instead of a
            // NullPointerException during the copy.
            if (in == null) throw new IOException("cannot open " + uri);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return file;
    }

    /** The file name the provider gives for a uri, or its last path segment. */
    public final String getDisplayName(Uri uri) {
        // Only DISPLAY_NAME is asked for; a missing row, a null value or a failing query falls
        // through to the path segment.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getString(0);
        } catch (RuntimeException ignored) {
            // falls back to the path below
        }
        // This can be null for a uri that has no path.
        return uri.getLastPathSegment();
    }
}
