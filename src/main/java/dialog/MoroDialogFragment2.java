/*
 * Shows a dialog or bottom sheet built from the DialogSpec in its arguments and reports the user's
 * action as a fragment result keyed by spec.key. onCreate decodes the spec and restores the
 * delivered flag, choice and status. onCreateView hands these to a DialogBinder, which owns the
 * live views. onDestroyView and onSaveInstanceState copy the binder's choice and status back, so
 * they outlive view recreation. onActionClicked and onCancel funnel into sendResult, where the
 * delivered flag limits results to one unless dismiss is NEVER.
 */
package dialog;

import app.handlers.ClickHandler2;

import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import bridge.ActionListener;
import app.home2.HomeScenePlayer;
import app.home2.AnimationsEnabledCheck;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fenlenor.android.R;
import com.fenlenor.android.util.IllustrationSpec;
import com.fenlenor.android.view.dialog.MoroDialogStage;

import info.hoang8f.widget.FButton;

import java.util.LinkedHashSet;

/**
 * A modal (or bottom-sheet) dialog fragment that renders whatever {@link DialogSpec} built
 * it — the illustration stage, eyebrow / title / topic / body, the fact rows, the selectable
 * choices, the status line, and the actions. It never runs an action itself: when the user
 * acts it hands the action id back to the caller as a fragment result (see
 * {@link #KEY_ACTION}) and dismisses, unless the dialog never dismisses.
 */
public class MoroDialogFragment2 extends BottomSheetDialogFragment implements DialogCallback {

    /**
     * Decoded in onCreate; every later callback assumes it is non-null.
     */
    public DialogSpec spec;
    /**
     * Null before onCreateView, after onDestroyView, and whenever closed is set.
     */
    public DialogBinder content;
    /**
     * The caller's extra data, copied into every result bundle.
     */
    public Bundle payload;
    /**
     * Saved across recreation, so a recreated dialog does not report a second result.
     */
    public boolean delivered;
    /**
     * Set when a non-restorable dialog is recreated; it stops view creation and result delivery.
     */
    public boolean closed;
    /**
     * The chosen index kept while no binder exists; -1 means none.
     */
    public int selectedIndex = -1;

    /**
     * The last status shown, reapplied by bind when views are rebuilt.
     */
    public CharSequence statusText;
    public boolean statusIsError;

    /**
     * Plays the scene illustration on the dialog's stage, if one is shown.
     */
    public HomeScenePlayer stagePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments must carry the encoded spec under "moro_spec"; "moro_payload" is optional.
        if (args == null) throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        spec = DialogSpec.fromBundle(args.getBundle("moro_spec"));
        payload = args.getBundle("moro_payload");
        selectedIndex = spec.selected;
        statusText = spec.status;
        statusIsError = spec.statusError;
        // Saved state overrides the spec's initial choice and status.
        if (savedInstanceState != null) {
            delivered = savedInstanceState.getBoolean("moro_delivered");
            selectedIndex = savedInstanceState.getInt("moro_selected", selectedIndex);
            statusText = savedInstanceState.getCharSequence("moro_status");
            statusIsError = savedInstanceState.getBoolean("moro_status_error");
            // A dialog that must not come back hides itself and removes its fragment at once.
            // commitAllowingStateLoss lets the removal proceed even after state has been saved.
            if (!spec.restorable) {
                closed = true;
                setShowsDialog(false);
                FragmentManager fm = getParentFragmentManager();
                androidx.fragment.app.FragmentTransaction t = fm.beginTransaction();
                t.remove(this);
                t.commitAllowingStateLoss();
            }
        }
        // Only NEVER (3) makes the dialog non-cancelable; onStart restricts BACK_ONLY further.
        setCancelable(spec.dismiss != 3);
        // A dialog that already exists is updated directly too.
        if (getDialog() != null) getDialog().setCancelable(isCancelable());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null when closed inflates nothing, so content stays null.
        if (closed) return null;
        View root = inflater.inflate(R.layout.fragment_moro_dialog, container, false);
        content = new DialogBinder(root, spec, inflater, new ActionListener(4, this));
        content.bind(selectedIndex, statusText, statusIsError);
        ViewCompat.setAccessibilityPaneTitle(root, spec.title);
        ImageButton close = (ImageButton) root.findViewById(R.id.moro_dialog_close);
        ImageViewCompat.setImageTintList(close, ColorStateList.valueOf(-10788235));
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        close.setVisibility(spec.dismiss == 3 ? View.INVISIBLE : View.VISIBLE);
        close.setOnClickListener(new ClickHandler2(9, this));

        // createBody receives the body frame as parent. When createExtraView returns non-null, the
        // body is placed in the content view slot instead, after that slot's existing children are
        // removed.
        View body = createBody(inflater, (ViewGroup) root.findViewById(R.id.moro_dialog_custom_body));
        if (body != null) {
            if (createExtraView() == null) {
                FrameLayout bodyFrame = root.findViewById(R.id.moro_dialog_custom_body);
                bodyFrame.addView(body);
                bodyFrame.setVisibility(View.VISIBLE);
            } else {
                FrameLayout extraFrame = root.findViewById(R.id.moro_dialog_content_view);
                extraFrame.removeAllViews();
                // Layout params -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                extraFrame.addView(body, new FrameLayout.LayoutParams(-1, -2));
            }
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MoroDialogStage stage = (MoroDialogStage) content.root.findViewById(R.id.moro_dialog_stage);
        // The stage is used only when the binder reports it shown and the view is visible.
        if (!content.stageShown || stage == null || stage.getVisibility() != View.VISIBLE) stage = null;
        IllustrationSpec illo = IllustrationSpec.fromKey(spec.scene);
        // A scene player is created only when a usable stage exists and spec.scene resolves to an
        // IllustrationSpec.
        if (stage != null && illo != null) {
            Context context = requireContext();
            AnimationsEnabledCheck host = new AnimationsEnabledCheck(context);
            stagePresenter = new HomeScenePlayer(host);
            stagePresenter.bind(stage, illo, "dialog:" + spec.key);
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the player before dropping it. Copying the binder's choice back lets a rebuilt
        // view or saved state keep the selection.
        if (stagePresenter != null) stagePresenter.release();
        stagePresenter = null;
        if (content != null) selectedIndex = content.selectedChoice;
        content = null;
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        // Stops the scene while the fragment is paused; onResume makes it visible again.
        if (stagePresenter != null) stagePresenter.setVisible(false);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (stagePresenter != null) stagePresenter.setVisible(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("moro_delivered", delivered);
        // Prefers the binder's live values while views exist, falling back to the stored fields
        // otherwise.
        outState.putInt("moro_selected", content != null ? content.selectedChoice : selectedIndex);
        outState.putCharSequence("moro_status", content != null ? content.statusText : statusText);
        outState.putBoolean("moro_status_error", content != null ? content.statusError : statusIsError);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sheet is capped at 560 dp wide and 85% of screen height. At density 2.0 on an 800 dp
        // tall screen, that is 1120 px wide and 0.85 × 1600 = 1360 px tall.
        if (getDialog() instanceof BottomSheetDialog) {
            BottomSheetDialog d = (BottomSheetDialog) getDialog();
            BottomSheetDialog dialog = d;
            BottomSheetBehavior<FrameLayout> b = dialog.getBehavior();
            float dp = getResources().getDisplayMetrics().density;
            b.setMaxWidth(Math.round(560.0f * dp));
            b.setMaxHeight(Math.round(getResources().getConfiguration().screenHeightDp * dp * 0.85f));
            b.setSkipCollapsed(true);
            // For BACK_ONLY and NEVER, outside taps and dragging down no longer close the sheet.
            // BACK_ONLY stays cancelable, so the back key still cancels it.
            if (spec.dismiss != 1) {
                dialog.setCanceledOnTouchOutside(false);
                b.setHideable(false);
            }
            b.setState(BottomSheetBehavior.STATE_EXPANDED);
            Context context = requireContext();
            boolean animationsEnabled = true;
            // API 26 and later ask ValueAnimator directly. Older versions read the global animator
            // duration scale, where 0 means animations are off. With animations off, the window's
            // enter and exit animations are removed.
            if (Build.VERSION.SDK_INT >= 26) {
                animationsEnabled = ValueAnimator.areAnimatorsEnabled();
            } else if (Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0F) == 0.0F) {
                animationsEnabled = false;
            }
            if (!animationsEnabled && dialog.getWindow() != null) {
                dialog.getWindow().setWindowAnimations(0);
            }
            // Runs on each start while views exist, after the sheet's size limits are set.
            if (content != null) content.applyMargins();
        }
    }

    @Override
    public final void onDelivered() {
        // Later clicks and cancels then send nothing, except in a NEVER dialog, which ignores
        // delivered.
        delivered = true;
        dismiss();
    }

    @Override
    public final void showStatus(String message, boolean isError) {
        // Stored as well, so the message survives when views are absent and is shown again on
        // rebind.
        statusText = message;
        statusIsError = isError;
        if (content != null) content.setStatus(message, isError);
    }

    @Override
    public final int getTheme() {
        return R.style.TransparentFullscreenDialog;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // BottomSheetDialogFragment creates a BottomSheetDialog, which makes the cast hold.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowCompat.setDecorFitsSystemWindows(window, true);
            window.setNavigationBarColor(-1);
            if (Build.VERSION.SDK_INT >= 29) window.setNavigationBarContrastEnforced(false);
            WindowInsetsControllerCompat insets = new WindowInsetsControllerCompat(window, window.getDecorView());
            // A light navigation-bar appearance asks the system for dark bar icons.
            insets.setAppearanceLightNavigationBars(true);
        }
        dialog.setTitle(spec.title);
        return dialog;
    }

    /**
     * Content placed in the dialog body, or in the content view slot instead when
     * {@link #createExtraView()} returns non-null. Returning null adds nothing.
     */
    public View createBody(LayoutInflater inflater, ViewGroup parent) { return null; }

    /**
     * When non-null, the output of {@link #createBody(LayoutInflater, ViewGroup)} goes into
     * the content view slot rather than the body frame.
     */
    public View createExtraView() { return null; }

    /**
     * Hook for subclasses that handle an action id themselves; the default handles none.
     */
    public boolean onActionRequested(String actionId) { return false; }

    @Override
    public final String getDialogTag() {
        // Falls back to the fragment tag before onCreate has decoded the spec.
        return spec != null ? spec.key : getTag();
    }

    /**
     * Replaces the heading and the secondary line in place; {@code null} leaves a line
     * untouched.
     */
    public final void updateText(String eyebrow, String title) {
        if (content == null) return;
        View root = content.root;
        if (eyebrow != null) {
            TextView topic = root.findViewById(R.id.moro_dialog_topic);
            // The eyebrow goes to the topic view unless that view is missing or the stage is
            // shown, in which case it goes to the eyebrow view.
            if (topic == null || content.stageShown) topic = root.findViewById(R.id.moro_dialog_eyebrow);
            topic.setText(eyebrow);
        }
        if (title != null) {
            TextView t = root.findViewById(R.id.moro_dialog_eyebrow2);
            t.setText(title);
            // An empty title hides the line instead of leaving a blank row.
            t.setVisibility(title.length() > 0 ? View.VISIBLE : View.GONE);
        }
        // A new eyebrow also becomes the dialog title and the accessibility pane title.
        if (eyebrow != null) {
            Dialog d = getDialog();
            if (d != null) d.setTitle(eyebrow);
            View nameView = getView();
            if (nameView != null) ViewCompat.setAccessibilityPaneTitle(nameView, eyebrow);
        }
    }

    /**
     * Relabels the primary button (when a label is given) and sets its enabled state.
     */
    public final void setPrimaryLabel(String label, boolean enabled) {
        if (content == null) return;
        FButton button = content.root.findViewById(R.id.moro_dialog_primary);
        // The text is replaced only when it differs from the current label.
        if (label != null && !label.toString().contentEquals(button.getText())) button.setText(label);
        // updatePrimaryButton reads actionEnabled, so this assignment must come first.
        content.actionEnabled = enabled;
        content.updatePrimaryButton();
    }

    /**
     * A result goes out at most once, except for a NEVER dialog, which can report every action.
     * delivered is set before the isAdded() check, so a result skipped there is never retried.
     */
    public final void sendResult(int choice, String action, String choiceId) {
        if (closed) return;
        if (delivered && spec.dismiss != 3) return;
        delivered = true;
        if (!isAdded()) return;
        Bundle result = new Bundle();
        result.putString(KEY_ACTION, action);
        result.putString(KEY_CHOICE, choiceId);
        result.putInt(KEY_CHOICE_INDEX, choice);
        // The payload is copied into a fresh Bundle, or an empty one when absent, so receivers
        // never get the fragment's own instance.
        result.putBundle(KEY_PAYLOAD, payload != null ? new Bundle(payload) : new Bundle());
        getParentFragmentManager().setFragmentResult(spec.key, result);
    }

    public final void onActionClicked(String actionId) {
        // The live binder choice wins over the stored index. With choiceIds ["a","b"], index 1
        // sends "b", while -1 or 5 sends null. When actNow is set, no choice id is sent at all.
        int choice = content != null ? content.selectedChoice : selectedIndex;
        String choiceId = spec.actNow ? null
                : (choice >= 0 && choice < spec.choiceIds.size() ? (String) spec.choiceIds.get(choice) : null);

        ButtonSpec primary = spec.getPrimaryAction();
        boolean isPrimary = primary != null && primary.id.equals(actionId);
        // Only the primary action is held back when a required choice is missing; other actions
        // pass through.
        if (isPrimary && spec.requireChoice != null && choiceId == null) return;

        // A NEVER dialog reports every action and stays open.
        if (spec.dismiss == 3) {
            sendResult(choiceId != null ? choice : -1, actionId, choiceId);
            return;
        }
        // In other modes, clicks after the first result are ignored; otherwise the result is sent
        // and the dialog closes.
        if (delivered) return;
        sendResult(choiceId != null ? choice : -1, actionId, choiceId);
        dismiss();
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Back, outside taps or dragging report "cancelled" with index -1, unless a result already
        // went out.
        sendResult(-1, "cancelled", null);
    }

    /**
     * Keys inside the result bundle that sendResult posts under spec.key.
     */
    static final String KEY_ACTION = "moro_action";
    static final String KEY_CHOICE = "moro_choice";
    static final String KEY_CHOICE_INDEX = "moro_choice_index";
    static final String KEY_PAYLOAD = "moro_payload";
}
