package dialog;

import androidx.core.view.ViewCompat;

import app.dispatch3.TaskDispatcher;
import app.home2.AnimationsEnabledCheck;
import app.home2.HomeScenePlayer;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentTransaction;

import com.fenlenor.android.R;
import com.fenlenor.android.util.IllustrationSpec;
import com.fenlenor.android.view.dialog.MoroDialogStage;

import androidx.fragment.app.DialogFragment;

/** Shows one dialog built from a {@link DialogSpec} and reports the chosen action as a fragment result. */
public class MoroDialogFragment extends DialogFragment
        implements DialogCallback {

    /** The request this instance renders, read from its arguments. */
    public DialogSpec spec;
    /** The payload copied back with the action. */
    public Bundle payload;

    /**
     * Whether a result has already been delivered. Unless the spec is not cancelable,
     * only the first result is sent.
     */
    public boolean delivered;

    /**
     * The status line, kept here so it survives recreation and is used when the view is gone.
     */
    public CharSequence status;
    public boolean statusError;

    /** Nulled when the fragment's views are destroyed. */
    public DialogBinder binder;

    /** Plays the illustration named by the spec when its stage is visible. */
    public HomeScenePlayer stageSession;

    /**
     * Set when a spec that is not restorable comes back from saved state; the fragment then
     * removes itself and builds no view.
     */
    public boolean suppressed;

    /** Reads the spec and payload from the arguments and restores the saved state. */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed to hold the arguments; a fragment without them fails right away.
        final Bundle args = getArguments();
        if (args == null) {
            throw new IllegalStateException(
                    "Fragment " + this + " does not have any arguments.");
        }
        spec = DialogSpec.fromBundle(args.getBundle("moro_spec"));
        payload = args.getBundle("moro_payload");
        // The spec's status is the start value; saved state replaces it on recreation.
        status = spec.status;
        statusError = spec.statusError;
        if (savedInstanceState != null) {
            delivered = savedInstanceState.getBoolean("moro_delivered");
            status = savedInstanceState.getCharSequence("moro_status");
            statusError = savedInstanceState.getBoolean("moro_status_error");
            if (!spec.restorable) {
                suppressed = true;
                setShowsDialog(false);
                // The fragment removes itself in a transaction committed allowing state loss,
                // since this can run during restore.
                final FragmentTransaction remove = getParentFragmentManager().beginTransaction();
                remove.remove(this);
                remove.commitAllowingStateLoss();
            }
        }
        // Dismiss mode 3 is not cancelable.
        setCancelable(spec.dismiss != 3);
        if (getDialog() != null) {
            getDialog().setCancelable(isCancelable());
        }
    }

    @Override
    public final android.view.View onCreateView(LayoutInflater inflater, android.view.ViewGroup container,
            android.os.Bundle savedInstanceState) {
        if (suppressed) {
            return null;
        }
        final View root = inflater.inflate(R.layout.moro_dialog_fragment, container, false);
        (binder = new DialogBinder(root, spec, inflater, new TaskDispatcher(5, this))).bind(-1, status, statusError);
        ViewCompat.setAccessibilityPaneTitle(root, spec.title);

        // A touch outside the inner panel may cancel the dialog.
        final View innerPanel = root.findViewById(R.id.moro_dialog_message);
        final Rect dismissHit = new Rect();
        root.setOnTouchListener(
                new OutsideTouchListener(this, innerPanel, dismissHit));
        return root;
    }

    /** Releases the stage session and drops the binder. */
    @Override
    public final void onDestroyView() {
        if (stageSession != null) {
            stageSession.release();
        }
        stageSession = null;
        binder = null;
        super.onDestroyView();
    }

    /** Hides the stage. */
    @Override
    public final void onPause() {
        if (stageSession != null) {
            stageSession.setVisible(false);
        }
        // Sets C to true, as the base lifecycle expects.
        super.onPause();
    }

    /** Shows the stage again. */
    @Override
    public final void onResume() {
        super.onResume();
        if (stageSession != null) {
            stageSession.setVisible(true);
        }
    }

    /** Saves the delivery flag and the current status line with its error state. */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("moro_delivered", delivered);
        // Prefer the binder's line; fall back to the last pushed status when the view is gone.
        final DialogBinder binder = this.binder;
        // The binder holds the latest line; status is used when the view is already gone.
        outState.putCharSequence("moro_status",
                binder != null ? binder.statusText : status);
        outState.putBoolean("moro_status_error",
                binder != null ? binder.statusError : statusError);
    }

    /**
     * Sizes the window, turns off its animations when animator durations are off and
     * asks the binder for accessibility focus.
     */
    @Override
    public final void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        final Window window = dialog != null ? dialog.getWindow() : null;
        if (window == null) {
            return;
        }
        final float density = getResources().getDisplayMetrics().density;
        // The window keeps a 16 dp gap on each side and is capped at 420 dp; on a 360 dp screen it
        // is 328 dp wide.
        final int availableWidth = Math.round(getResources().getConfiguration().screenWidthDp * density)
                - Math.round(32f * density);
        window.setLayout(Math.min(availableWidth, Math.round(420f * density)),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final Context context = requireContext();
        // From API 26 the platform flag is used; before that a duration scale of 0 means
        // animations are off.
        if (Build.VERSION.SDK_INT >= 26 ? !ValueAnimator.areAnimatorsEnabled()
                : Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0F) == 0.0F) {
            window.setWindowAnimations(0);
        }
        if (binder != null) {
            binder.requestAccessibilityFocus();
        }
    }

    /**
     * Starts the stage session when the stage is shown and the spec names a known illustration.
     */
    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        final DialogBinder binder = this.binder;
        // Assumes onCreateView built a binder; a suppressed instance returns no view, so this is
        // not reached for it.
        MoroDialogStage stage =
                binder.root.findViewById(R.id.moro_dialog_stage);
        if (!binder.stageShown
                || stage == null
                || stage.getVisibility() != View.VISIBLE) {
            stage = null;
        }
        final IllustrationSpec stageIllustration =
                IllustrationSpec.fromKey(spec.scene);
        if (stage != null && stageIllustration != null) {
            final Context context = requireContext();
            final AnimationsEnabledCheck animations = new AnimationsEnabledCheck(context);
            (stageSession = new HomeScenePlayer(animations)).bind(
                    stage,
                    stageIllustration,
                    "dialog:" + spec.key);
        }
    }

    /** Marks the result as delivered and dismisses the dialog. */
    @Override
    public final void onDelivered() {
        delivered = true;
        dismiss();
    }

    /**
     * Records the status for saved state and shows it on the rendered line.
     */
    @Override
    public final void showStatus(String text, boolean isError) {
        status = text;
        statusError = isError;
        final DialogBinder binder = this.binder;
        if (binder != null) {
            binder.setStatus(text, isError);
        }
    }

    @Override
    public final int getTheme() {
        return 2132017871;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Only dismiss mode 1 cancels on an outside touch.
        dialog.setCanceledOnTouchOutside(spec.dismiss == 1);
        dialog.setTitle(spec.title);
        return dialog;
    }

    /** The spec key, identifying which request this result answers. */
    @Override
    public final String getDialogTag() {
        final DialogSpec spec = this.spec;
        // Falls back to x when no spec has been read yet.
        return spec != null ? spec.key : getTag();
    }

    /**
     * Sends the action with the spec key and a copy of the payload as a fragment result.
     *
     * <p>Nothing is sent for a suppressed instance, when the fragment is not added, or when a
     * result was already delivered for a cancelable spec.
     */
    public final void sendAction(String action) {
        // A spec with dismiss mode 3 may send more than one result; any other spec sends only its
        // first.
        if (suppressed || (delivered && spec.dismiss != 3)) {
            return;
        }
        // Marked delivered before the added check, so a result dropped while detached is not sent
        // later.
        delivered = true;
        if (!isAdded()) {
            return;
        }
        final Bundle result = new Bundle();
        result.putString("moro_action", action);
        result.putString("moro_choice", null);
        result.putInt("moro_choice_index", -1);
        // A copy is sent, so the receiver cannot change this fragment's payload.
        result.putBundle("moro_payload",
                payload != null ? new Bundle(payload) : new Bundle());
        getParentFragmentManager().setFragmentResult(spec.key, result);
    }

    /** Reports a cancel. */
    @Override
    public final void onCancel(DialogInterface dialog) {
        sendAction("cancelled");
    }
}
