/*
 * Routes clicks on the support-request screen by the integer type given at construction: type 0
 * goes back, type 1 selects a category from the clicked TextView, type 2 opens the attachment
 * picker, and any other type validates the form and submits it. Submission reads the subject and
 * details fields, marks the activity as submitting and runs an ActionRunner on the activity's
 * executor, off the click thread.
 */
package app.handlers;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlenor.android.model.SupportModels;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.view.activity.SupportRequestActivity;

import java.util.Arrays;
import java.util.List;

public final class SupportRequestClickListener
        implements View.OnClickListener {
    /**
     * 0 back, 1 category chip, 2 attachment picker; every other value is treated as the submit
     * button.
     */
    public final int type;
    public final SupportRequestActivity activity;

    public SupportRequestClickListener(SupportRequestActivity supportRequestActivity, int type) {
        this.type = type;
        this.activity = supportRequestActivity;
    }

    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                int defaultFlag = SupportRequestActivity.DEFAULT_FLAG;
                this.activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 1: {
                int defaultFlag = SupportRequestActivity.DEFAULT_FLAG;
                SupportRequestActivity supportRequestActivity = this.activity;
                // Type 1 must only be attached to TextViews, since the clicked view is cast before
                // being passed to selectCategory.
                TextView textView = (TextView)view;
                supportRequestActivity.selectCategory(textView);
                return;
            }
            case 2: {
                // Nothing happens while the bootstrap data has not loaded, has no attachment
                // policy, or has attachments disabled.
                SupportModels.AttachmentPolicy policy = this.activity.bootstrap == null ? null : this.activity.bootstrap.attachments;
                if (policy == null) return;
                if (!policy.enabled) return;
                // Without a server list, picking falls back to JPEG, PNG and PDF; the list is
                // turned into the String array the picker launcher takes.
                List mimeTypes = policy.allowed_mime_types != null ? policy.allowed_mime_types : Arrays.asList(new String[]{"image/jpeg", "image/png", "application/pdf"});
                String[] arrstring = (String[])mimeTypes.toArray(new String[0]);
                this.activity.attachmentPicker.launch(arrstring);
                return;
            }
        }
        // Both fields are trimmed, so leading and trailing spaces don't count towards the minimum
        // lengths below.
        String subject = ((EditText)this.activity.binding.subjectInput).getText().toString().trim();
        String details = ((EditText)this.activity.binding.detailsInput).getText().toString().trim();
        if (this.activity.selectedCategoryKey == null) {
            AppUtils.postMainToast(this.activity, "\u06cc\u06a9 \u0645\u0648\u0636\u0648\u0639 \u0628\u0631\u0627\u06cc \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646.");
            return;
        }
        // Checks stop at the first failure: no category, then a subject under 5 characters (for
        // example "Help" at 4), then details under 10; the failing field gets an error and focus.
        if (subject.length() < 5) {
            ((EditText)this.activity.binding.subjectInput).setError("\u0645\u0648\u0636\u0648\u0639 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0631\u0627 \u06a9\u0645\u06cc \u062f\u0642\u06cc\u0642\u200C\u062a\u0631 \u0628\u0646\u0648\u06cc\u0633.");
            ((EditText)this.activity.binding.subjectInput).requestFocus();
            return;
        }
        if (details.length() < 10) {
            ((EditText)this.activity.binding.detailsInput).setError("\u0628\u0631\u0627\u06cc \u0628\u0631\u0631\u0633\u06cc \u0628\u0647\u062a\u0631\u060c \u062c\u0632\u0626\u06cc\u0627\u062a \u0628\u06cc\u0634\u062a\u0631\u06cc \u0628\u0646\u0648\u06cc\u0633.");
            ((EditText)this.activity.binding.detailsInput).requestFocus();
            return;
        }
        // Submitting mode is set before the background task is queued, so the UI state is in place
        // before any work runs.
        this.activity.setSubmitting(true);
        ActionRunner actionRunner = new ActionRunner(this.activity, subject, details, 1);
        this.activity.executor.execute(actionRunner);
    }
}
