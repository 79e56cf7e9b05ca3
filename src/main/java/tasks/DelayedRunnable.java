/*
 * A single Runnable carries several posted UI steps; run switches on kind and casts target to the
 * type that kind expects, so a mismatched pair throws ClassCastException. Each branch re-checks
 * that its fragment is still added or its binding still exists, because the post can fire after
 * the view is gone. Any kind not listed falls to default, which treats target as a
 * SatisfactionDialog.
 */
package tasks;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import app.competition.CompetitionFragment;
import app.handlers.StatusRefreshObserver;
import app.competition.CompetitionReviewFragment;
import app.otp.ReferralCodeFragment;

import com.fenlenor.android.view.activity.CompetitionActivity;
import com.fenlenor.android.view.activity.SubscriptionActivity;
import com.fenlenor.android.view.dialog.catalog.SatisfactionDialog;

/**
 * Posted work (delayed or after layout); kind picks what runs on target.
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                // A pending receipt without a purchase intent id cannot be verified, so the server
                // status is asked again instead.
                SubscriptionActivity activity = (SubscriptionActivity) target;
                // The observer is registered before loadDashboard is called, so the reply posted
                // into verifyLiveData is seen. With the activity as lifecycle owner, it stops
                // receiving once the activity is destroyed.
                activity.verifyLiveData.observe(activity, new StatusRefreshObserver(0, activity));
                activity.repository.loadDashboard(activity.verifyLiveData);
                return;
            }
            case 6: {
                // The dialog title takes accessibility focus so TalkBack reads it first.
                View title = (View) target;
                // ACTION_ACCESSIBILITY_FOCUS moves the accessibility cursor onto the title, and
                // the focused event makes the screen reader announce it.
                title.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                title.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                return;
            }
            case 7: {
                // The first review page is current once the pager is filled.
                CompetitionReviewFragment fragment = (CompetitionReviewFragment) target;
                // binding is null once the fragment's view has been destroyed, and the highlight
                // is skipped then.
                if (fragment.binding != null) {
                    fragment.highlightSelected(0);
                }
                return;
            }
            case 8: {
                // The match intro has been shown long enough: the match screen replaces it.
                Fragment fragment = (Fragment) target;
                // isAdded rules out the throw that requireActivity would give on a detached
                // fragment, and the host is cast to CompetitionActivity.
                if (fragment.isAdded()) {
                    ((CompetitionActivity) fragment.requireActivity()).showFragment(new CompetitionFragment(), false);
                }
                return;
            }
            case 9:
            case 10: {
                // A streak celebration closes itself and returns to the question it was put over.
                Fragment fragment = (Fragment) target;
                if (fragment.isAdded()) {
                    // popBackStack on the parent manager removes the top back stack entry, which
                    // is the celebration.
                    fragment.getParentFragmentManager().popBackStack();
                }
                return;
            }
            case 11: {
                // Brings the newly shown status text into view.
                ReferralCodeFragment fragment = (ReferralCodeFragment) target;
                // A null binding means the view is gone, so there is nothing to scroll; FOCUS_DOWN
                // scrolls to the bottom.
                if (fragment.binding != null) {
                    ((ScrollView) fragment.binding.scrollView).fullScroll(View.FOCUS_DOWN);
                }
                return;
            }
            default: {
                // The reason field has just appeared: it takes focus and opens the keyboard.
                EditText input = ((SatisfactionDialog) target).reasonInput;
                // With no reason field there is nothing to focus, and no keyboard is requested.
                if (input == null) return;
                input.requestFocus();
                InputMethodManager imm = (InputMethodManager) input.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT asks for the keyboard without forcing it. When no manager is
                // returned, this step is skipped.
                if (imm != null) imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
