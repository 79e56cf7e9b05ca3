/*
 * One click listener class serving two unrelated forms, where the constructor used sets the mode
 * and decides how the Object-typed fields are cast. Mode 0 submits a chosen option for an exam
 * budget choice group: it locks the activity's input, shows a pending label, hands a payload to
 * the repository with a ChoiceSubmitCallback and stores the returned Call on the activity. Mode 1
 * validates three text inputs of a feedback dialog, then builds a Sentry feedback with an optional
 * image attachment, captures it and cancels the dialog, or marks the first failing input with an
 * error.
 */
package app.handlers;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlenor.android.model.ExamBudgetResponse;
import com.fenlenor.android.util.ChoiceGroups;
import com.fenlenor.android.view.activity.ExamBudgetActivity;

import info.hoang8f.widget.FButton;

import io.sentry.FeedbackClient;
import io.sentry.Sentry;
import io.sentry.android.core.E0_2;
import io.sentry.e2_2;
import io.sentry.SentryLevel;

import java.util.HashMap;

import retrofit2.Call;

public final class SubmitClickListener implements View.OnClickListener {

    // 0: submits an exam-budget choice, 1: submits the feedback form
    public final int mode;

    /**
     * Typed as Object because each mode stores different kinds of values in the same fields;
     * onClick casts them back to the types its constructor took, so a field must only be read in
     * the mode that set it.
     */
    public final Object activity;
    public final Object group;
    public final Object options;
    public final Object flags;
    public final Object response;
    public final TextView button;
    public final TextView hideView;
    public final Object routes;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ExamBudgetActivity activity = (ExamBudgetActivity) this.activity;
                            // While inputLocked is set on the activity, clicks are ignored, which
                            // stops a second submission of the same group.
                            if (activity.inputLocked) return;
                            // options and flags are one-element arrays and only index 0 is read,
                            // so changes the caller makes to them after construction are seen at
                            // click time.
                            String[] options = (String[]) this.options;
                            // ChoiceGroups decides from the group, the picked option and the flag
                            // whether this change is allowed; if not, the click does nothing and
                            // nothing is locked.
                            if (!ChoiceGroups.isChoiceChangeable(
                                    (ExamBudgetResponse.ChoiceGroup) group,
                                    options[0],
                                    ((boolean[]) flags)[0])) {
                                return;
                            }
                            String examWindowId = ((ExamBudgetResponse) response).exam.exam_window_id;
                            // The option id is read once so the payload and the callback get the
                            // same value even if options[0] changes later.
                            String optionId = options[0];
                            // Locking and relabelling happen before the request is sent, so the
                            // button cannot start another submission while this one is pending.
                            activity.setInputLocked(true);
                            ((FButton) button).setText("\u062f\u0631 \u062d\u0627\u0644 \u062b\u0628\u062a\u2026");
                            hideView.setVisibility(View.GONE);
                            // The request counter at submit time is passed to the callback along
                            // with the group, option and views it needs.
                            int id = activity.requestCounter;
                            HashMap<String, Object> payload = new HashMap<>();
                            payload.put("exam_window_id", examWindowId);
                            payload.put("group_id", ((ExamBudgetResponse.ChoiceGroup) group).id);
                            payload.put("option_id", optionId);
                            // revision comes from the route choices given at construction, not
                            // from the response.
                            payload.put("revision", ((ExamBudgetResponse.RouteChoices) routes).revision);
                            final Call call = activity.repository
                                    .submitExamBudgetChoice(payload,
                                            new ChoiceSubmitCallback(activity, id, examWindowId,
                                                    (ExamBudgetResponse.ChoiceGroup) group, optionId, (FButton) button, hideView));
                            activity.refreshCall = call;
                return;
            }
            default: {
                E0_2 activity = (E0_2) this.activity;
                    activity.getClass();
                    EditText firstInput = (EditText) this.group;
                    String firstText = firstInput.getText().toString().trim();
                    EditText secondInput = (EditText) this.options;
                    String secondText = secondInput.getText().toString().trim();
                    EditText thirdInput = (EditText) this.flags;
                    String thirdText = thirdInput.getText().toString().trim();
                    // The third input is always required; the first is required only when the
                    // config's a flag is true and the second only when its c flag is true.
                    boolean thirdValid = true;
                    boolean firstValid = !firstText.isEmpty() || !((e2_2) this.response).a;
                    boolean secondValid = !secondText.isEmpty() || !((e2_2) this.response).c;
                    if (thirdText.isEmpty()) {
                        thirdValid = false;
                    }
                    if (firstValid && secondValid && thirdValid) {
                        io.sentry.protocol.k_2 feedback = new io.sentry.protocol.k_2(thirdText);
                        feedback.c = firstText;
                        feedback.b = secondText;
                        // The dialog's b id is copied to the feedback only when it is non-null;
                        // otherwise that field is left as the constructor set it.
                        io.sentry.protocol.SentryId linkedId = activity.b;
                        if (linkedId != null) {
                            feedback.e = linkedId;
                        }
                        io.sentry.Hint hint = new io.sentry.Hint();
                        Uri uri = activity.h;
                        // An image is attached only when the dialog holds a URI; its bytes come
                        // from N4.c_2 run with the content resolver.
                        if (uri != null) {
                            try {
                                Context context = activity.getContext();
                                ContentResolver contentResolver = context.getContentResolver();
                                // A missing resolver type falls back to image/png, and an unknown
                                // extension falls back to png, so an image/jpeg URI becomes
                                // screenshot.jpg while an untyped one becomes screenshot.png.
                                String mimeType = contentResolver.getType(uri);
                                if (mimeType == null) {
                                    mimeType = "image/png";
                                }
                                String extensionFromMimeType = MimeTypeMap.getSingleton()
                                        .getExtensionFromMimeType(mimeType);
                                if (extensionFromMimeType == null) {
                                    extensionFromMimeType = "png";
                                }
                                io.sentry.Attachment attachment = new io.sentry.Attachment((byte[]) new N4.c_2(contentResolver, 9, uri).call(),"screenshot." + extensionFromMimeType, mimeType);
                                hint.addAttachment(attachment);
                            } catch (Throwable th) {
                                // A failure reading the image is logged at ERROR through the
                                // current hub's logger, and the feedback is still sent without the
                                // attachment.
                                io.sentry.util.b_2.z(th);
                                Sentry.getCurrentHub().getOptions().getLogger().log(SentryLevel.ERROR, "Failed to attach image to feedback.", th);
                            }
                        }
                        // captureFeedback returning EMPTY_ID means nothing was captured; only a
                        // real id shows the config's s text as a short toast.
                        if (!new FeedbackClient().captureFeedback(feedback, hint, null).equals(io.sentry.protocol.SentryId.EMPTY_ID)) {
                            Toast.makeText(activity.getContext(), ((e2_2) this.response).s, 0).show();
                        } else {
                            ((e2_2) this.response).getClass();
                        }
                        // The dialog is cancelled after any capture attempt, whether or not it
                        // produced an id.
                        activity.cancel();
                    } else if (!firstValid) {
                        firstInput.setError(this.hideView.getText());
                    } else if (!secondValid) {
                        secondInput.setError(((TextView) this.routes).getText());
                    } else {
                        thirdInput.setError(this.button.getText());
                    }
                return;
            }
        }
    }

    /**
     * Mode 0 constructor: group, options and flags feed the changeability check, response supplies
     * the exam window id, and submitButton and lockedNote are changed when the submission starts.
     */
    public SubmitClickListener(final ExamBudgetActivity activity, ExamBudgetResponse.ChoiceGroup group, String[] options, boolean[] flags,
            final ExamBudgetResponse response, final ExamBudgetResponse.RouteChoices routeChoices, final FButton submitButton, final TextView lockedNote) {
        this.mode = 0;
        this.activity = activity;
        this.group = group;
        this.options = options;
        this.flags = flags;
        this.response = response;
        this.routes = routeChoices;
        this.button = submitButton;
        this.hideView = lockedNote;

    }

    /**
     * Mode 1 constructor: the three error TextViews are stored in hideView, routes and button, and
     * only their text is used, as the error message for the matching input.
     */
    public SubmitClickListener(E0_2 dialog, EditText firstInput, EditText secondInput, EditText thirdInput, e2_2 config,
            TextView firstError, TextView secondError, TextView thirdError) {
        this.mode = 1;
        this.activity = dialog;
        this.group = firstInput;
        this.options = secondInput;
        this.flags = thirdInput;
        this.response = config;
        this.hideView = firstError;
        this.routes = secondError;
        this.button = thirdError;

    }
}
