/*
 * One click listener class serves many unrelated screens. It switches on kind and casts target to
 * the type that kind expects, so a listener built with a kind and target that do not match fails
 * with a ClassCastException only when it is clicked. Most branches forward the click to a method
 * of the target: back navigation, starting an activity, clearing a search box, toggling password
 * masking, cancelling a dialog or sending a logout request. Every kind outside 0 to 18 goes to the
 * default branch, which expects a ClickOnceState.
 */
package app.handlers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.callback.HomeRepository;
import app.otp.ReportListenerWrapper;
import app.competition.CompetitionFragment;
import app.competition.CompetitionOverviewFragment;
import app.competition.IntroFragment;
import app.contacts.ContactsFragment;
import app.feed.FeedMessageViewHolder;
import app.fields.ListController;
import app.fields.PasswordFieldHolder;
import app.fields.SearchBoxController;
import app.home.FeedFragment;
import app.requests.RequestCallback;
import app.submit.SubmitFragment;
import app.timer.ClickOnceAction;
import app.timer.ClickOnceState;

import com.fenlenor.android.view.activity.CompetitionActivity;
import com.fenlenor.android.view.activity.ExamBudgetActivity;
import com.fenlenor.android.view.activity.FollowActivity;
import com.fenlenor.android.view.activity.MessageLikersActivity;
import com.fenlenor.android.view.activity.OfflineLineActivity;
import com.fenlenor.android.view.activity.OfflineReviewActivity;
import com.fenlenor.android.view.activity.OtherPersonProfileActivity;
import com.fenlenor.android.view.activity.ReferralActivity;

import dialog.MoroDialogFragment2;

import info.hoang8f.widget.FButton;

import io.sentry.android.core.E0_2;

public final class ClickHandler2 implements View.OnClickListener {
        /**
         * Values 0 to 18 select a named branch; any other value falls to default.
         */
        public final int kind;
        /**
         * Holds only a reference; its type is checked by the cast in the chosen branch at click
         * time, not in the constructor.
         */
        public final Object target;

        public ClickHandler2(int kind, Object target) {
            this.kind = kind;
            this.target = target;
        }

        @Override
        public final void onClick(View view) {
            Object target = this.target;

            switch (kind) {
                case 0: {
                    // Reload the exam budget after a submit whose result is unknown
                    ExamBudgetActivity activity = ((ChoiceSubmitCallback) target).activity;
                    // Readiness is invalidated before loadExamBudget, so the reload starts after
                    // that state has been cleared. The choice itself is not resent.
                    activity.repository.invalidateReadiness();
                    activity.loadExamBudget();
                    return;
                }
                case 1:
                    ((FollowActivity) target).onBackPressed();
                    return;
                case 2:
                    ((MessageLikersActivity) target).onBackPressed();
                    return;
                case 3: {
                    OfflineLineActivity activity = (OfflineLineActivity) target;
                    // Opens OfflineReviewActivity on top of OfflineLineActivity; the current
                    // activity is not finished.
                    activity.startActivity(new Intent(activity, OfflineReviewActivity.class));
                    return;
                }
                case 4:
                    ((OtherPersonProfileActivity) target).onBackPressed();
                    return;
                case 5:
                    ((FeedMessageViewHolder) target).actionButton.performClick();
                    return;
                case 6: {
                    SearchBoxController controller = (SearchBoxController) target;
                    EditText editText = controller.editText;
                    // With no EditText the icon is not refreshed either. A null Editable skips
                    // only the clear, and the icon is still refreshed.
                    if (editText != null) {
                        Editable text = editText.getText();
                        if (text != null) {
                            text.clear();
                        }
                        controller.refreshIcon();
                    }
                    return;
                }
                case 7:
                    ((ListController) target).toggleList();
                    return;
                case 8: {
                    // Toggle password visibility while keeping the cursor position
                    PasswordFieldHolder fieldHolder = (PasswordFieldHolder) target;
                    EditText field = fieldHolder.passwordField;
                    if (field != null) {
                        // The cursor end is read before the transformation method changes and set
                        // back afterwards. A value of -1, meaning no selection, is not restored.
                        int selectionEnd = field.getSelectionEnd();
                        EditText current = fieldHolder.passwordField;
                        // Only a field masked by PasswordTransformationMethod is unmasked. Any
                        // other method, including none, gets masking, so the first tap on a plain
                        // field hides its text.
                        if (current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod) {
                            fieldHolder.passwordField.setTransformationMethod(null);
                        } else {
                            fieldHolder.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        if (selectionEnd >= 0) {
                            fieldHolder.passwordField.setSelection(selectionEnd);
                        }
                        // Refreshed after the mode change, so the icon reflects the new masking
                        // state.
                        fieldHolder.refreshIcon();
                    }
                    return;
                }
                case 9: {
                    Dialog dialog = ((MoroDialogFragment2) target).getDialog();
                    // getDialog is null when the fragment has no dialog; the click is then
                    // ignored. cancel() goes through the dialog's cancel path rather than dismiss.
                    if (dialog != null) {
                        dialog.cancel();
                    }
                    return;
                }
                case 10:
                    ((CompetitionFragment) target).confirmLeave();
                    return;
                case 11: {
                    CompetitionOverviewFragment fragment = (CompetitionOverviewFragment) target;
                    fragment.startActivity(new Intent(fragment.requireActivity(), CompetitionActivity.class));
                    return;
                }
                case 12:
                    ((IntroFragment) target).requireActivity().onBackPressed();
                    return;
                case 13: {
                    SubmitFragment fragment = (SubmitFragment) target;
                    ((FButton) fragment.binding.submitButton).setEnabled(false);
                    // The repository and its callback get the application context rather than the
                    // fragment.
                    Context applicationContext = fragment.requireContext().getApplicationContext();
                    HomeRepository repository = new HomeRepository(applicationContext);
                    ReportListenerWrapper callback = new ReportListenerWrapper(fragment, 2, applicationContext);
                    try {
                        // The logout call is wrapped in RequestCallback with tag 19, which passes
                        // the outcome on to the ReportListenerWrapper built above in mode 2.
                        repository.api.logout().enqueue(new RequestCallback(repository, 19, callback));
                    } catch (Exception e) {
                        // The request could not be queued; report it as a failure
                        repository.restartToWelcome(callback);
                    }
                    return;
                }
                case 14:
                    ((FeedFragment) target).markReadIfNeeded(true);
                    return;
                case 15: {
                    ContactsFragment fragment = (ContactsFragment) target;
                    fragment.startActivity(new Intent(fragment.requireContext(), ReferralActivity.class));
                    return;
                }
                case 16:
                    ((Runnable) target).run();
                    return;
                case 17:
                    ((com.google.android.material.datepicker.l_2) target).g0();
                    throw null;
                case 18:
                    ((E0_2) target).cancel();
                    return;
                default: {
                    // Handle only the first click, then disable the label
                    ClickOnceState state = (ClickOnceState) target;
                    // The flag, the removed listener and the non-clickable label each keep later
                    // taps from starting the action again.
                    if (!state.clicked) {
                        state.clicked = true;
                        TextView label = state.label;
                        label.setOnClickListener(null);
                        label.setClickable(false);
                        label.setText(2131952268);
                        // The action is posted to the state's handler, so it runs in a later
                        // message on that handler's looper, after onClick has returned, not inside
                        // it.
                        ClickOnceAction action = new ClickOnceAction(0, state);
                        state.handler.post(action);
                    }
                    return;
                }
            }
        }
    }
