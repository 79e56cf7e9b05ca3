/*
 * Renders a DialogSpec into an already inflated dialog layout and keeps the selection and status
 * state that later calls repaint from. The constructor only records the inputs and sizes the
 * choice row array. bind then fills the header, texts, fact rows, notes, choice rows and up to
 * three buttons, and ends with setStatus. selectedChoice, actionEnabled and the spec's
 * requireChoice are read by updateChoices, updatePrimaryButton and setStatus, so the selection
 * highlight, the enabled primary button and the hint line are all derived from the same fields.
 * setStatus and applyMargins both depend on view visibility, so margins are recomputed whenever
 * the status line shows or hides.
 */
package dialog;

import tasks.DelayedRunnable;

import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

import app.handlers.ActionClickListener;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenor.android.R;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.IllustrationSpec;
import com.fenlenor.android.util.ThemePalette;
import com.fenlenor.android.view.dialog.MoroDialogStage;


import info.hoang8f.widget.FButton;

/**
 * Renders a {@link DialogSpec} into the dialog layout and keeps the current
 * choice and status line.
 */
public final class DialogBinder {

    /**
     * All later lookups use findViewById on this root each time rather than caching views, so they
     * always see the views the current bind produced.
     */
    public final View root;
    public final Context context;
    public final DialogSpec spec;
    public final ThemePalette theme;
    public final LayoutInflater inflater;
    public final DialogListener listener;
    /**
     * Sized once from spec.choiceIds and filled by bind; bind reads choiceLabels.get(i) for every
     * index here, so choiceLabels must be at least as long as choiceIds or bind throws.
     */
    public final View[] choiceViews;
    /**
     * Index into choiceViews; a negative value means nothing is chosen, which keeps the primary
     * button disabled and brings up the requireChoice hint when the spec sets one.
     */
    public int selectedChoice;
    /**
     * When false, updatePrimaryButton greys out the primary button and setStatus may replace an
     * empty status with the requireChoice hint; no code in this class sets it to false.
     */
    public boolean actionEnabled = true;
    /** Whether the header (scene stage or icon) is shown for this render. */
    public boolean stageShown;
    /** The last status handed to {@link #setStatus}. */
    public CharSequence statusText;
    /**
     * Error flag stored alongside statusText; both keep the caller's values, not the hint that
     * setStatus may show in their place.
     */
    public boolean statusError;

    public DialogBinder(View root, DialogSpec spec, LayoutInflater inflater, DialogListener listener) {
        this.root = root;
        this.context = root.getContext();
        this.spec = spec;
        this.theme = spec.getPalette();
        this.inflater = inflater;
        this.listener = listener;
        this.choiceViews = new View[spec.choiceIds.size()];
        // This seed lasts only until bind, which overwrites selectedChoice with its savedChoice
        // argument.
        this.selectedChoice = spec.selected;
    }

    /**
     * Each list container is emptied with removeAllViews before being refilled, so binding the
     * same root again does not duplicate rows.
     */
    public final void bind(int savedChoice, CharSequence status, boolean statusError) {
        selectedChoice = savedChoice;
        final View header = root.findViewById(R.id.moro_dialog_header);
        // A window under ICON_MIN_HEIGHT_DP hides the header even with a valid scene or icon; for
        // example a 400dp tall window gives heightOk false, so showStage is false.
        final boolean heightOk = context.getResources().getConfiguration().screenHeightDp
                >= ICON_MIN_HEIGHT_DP;
        // A scene is used only when the spec names a known illustration.
        final boolean sceneShown = DialogSpec.isNotBlank(spec.scene)
                && IllustrationSpec.fromKey(spec.scene) != null;
        // The header carries the scene or the icon, and shows only on a tall enough window.
        final boolean showStage = (sceneShown || spec.icon != 0) && heightOk;
        // Kept so requestAccessibilityFocus can later pick the same title slot that bind picked,
        // without recomputing the height check.
        stageShown = showStage;
        header.setVisibility(showStage ? View.VISIBLE : View.GONE);
        // Without a header the panel takes more top padding.
        final View messageColumn = root.findViewById(R.id.moro_dialog_message);
        if (messageColumn != null) {
            // Only the top padding changes: 16dp under a header, 28dp without one; start, end and
            // bottom keep the layout's values.
            messageColumn.setPaddingRelative(messageColumn.getPaddingStart(),
                    dp(showStage ? 16 : 28), messageColumn.getPaddingEnd(),
                    messageColumn.getPaddingBottom());
        }

        if (showStage) {
            MoroDialogStage stage = root.findViewById(R.id.moro_dialog_stage);
            View icon = root.findViewById(R.id.moro_dialog_icon);
            if (sceneShown) {
                stage.setVisibility(View.VISIBLE);
                icon.setVisibility(View.GONE);
                // These scenes get a tinted full-width header with the stage centred in it.
                if ("entitlement".equals(spec.scene)
                        || "low_confidence".equals(spec.scene)
                        || "unavailable".equals(spec.scene)
                        || "update_required".equals(spec.scene)) {
                    header.setBackground(AppUtils.createRoundedBackground(
                            context, theme.tintColor, 0, 0, 18));
                    header.setPadding(dp(12), dp(10), dp(12), dp(10));
                    ViewGroup.LayoutParams headerParams = header.getLayoutParams();
                    headerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    header.setLayoutParams(headerParams);
                    // The cast requires the stage's parent to be a FrameLayout; any other parent
                    // makes this line throw ClassCastException.
                    FrameLayout.LayoutParams stageParams =
                            (FrameLayout.LayoutParams) stage.getLayoutParams();
                    stageParams.gravity = Gravity.CENTER_HORIZONTAL;
                    stage.setLayoutParams(stageParams);
                }
            } else {
                stage.setVisibility(View.GONE);
                icon.setVisibility(View.VISIBLE);
                // An icon without a scene sits on a tinted disc.
                GradientDrawable disc = new GradientDrawable();
                disc.setShape(GradientDrawable.OVAL);
                disc.setColor(theme.tintColor);
                icon.setBackground(disc);
                ImageView iconView = root.findViewById(R.id.moro_dialog_icon_image);
                // A zero or negative iconSize leaves the image at the size given by the layout.
                if (spec.iconSize > 0) {
                    // A spec may name its own icon size.
                    ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
                    iconParams.width = dp(spec.iconSize);
                    iconParams.height = dp(spec.iconSize);
                    iconView.setLayoutParams(iconParams);
                }
                iconView.setImageResource(spec.icon);
            }
        }

        TextView eyebrow = root.findViewById(R.id.moro_dialog_eyebrow);
        final boolean eyebrowShown = DialogSpec.isNotBlank(spec.eyebrow);
        eyebrow.setVisibility(eyebrowShown ? View.VISIBLE : View.GONE);
        if (eyebrowShown) {
            eyebrow.setText(spec.eyebrow);
            eyebrow.setTextColor(theme.shadeColor);
            eyebrow.setBackground(AppUtils.createRoundedBackground(
                    context, theme.tintColor, 0, 0, 14));
        }

        // Server text uses first-strong direction, so each line follows its own content; other
        // text is forced right-to-left.
        final int serverDirection = spec.serverText ? View.TEXT_DIRECTION_FIRST_STRONG
                : View.TEXT_DIRECTION_RTL;
        TextView titleView = root.findViewById(R.id.moro_dialog_title);
        TextView heroTitle = root.findViewById(R.id.moro_dialog_title_two_line);
        // Without a header the two-line title slot is used when the layout has one.
        if (heroTitle != null && !stageShown) {
            heroTitle.setText(spec.title);
            titleView.setVisibility(View.GONE);
            // From here on titleView refers to the slot that is actually shown, so the colour,
            // direction, heading flag and the later titleView == heroTitle test all apply to it.
            titleView = heroTitle;
        } else {
            if (heroTitle != null) {
                // The unused two-line slot is emptied and kept out of accessibility.
                heroTitle.setText("");
                heroTitle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            titleView.setText(spec.title);
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setTextColor(-13755505);
        titleView.setTextDirection(serverDirection);
        // Marks the shown title as an accessibility heading.
        ViewCompat.setAccessibilityHeading(titleView, true);
        if (eyebrowShown) {
            // Screen readers then reach the eyebrow after the title, whatever order the layout
            // gives the two views.
            eyebrow.setAccessibilityTraversalAfter(titleView.getId());
        }

        TextView topic = root.findViewById(R.id.moro_dialog_topic);
        final boolean topicShown = DialogSpec.isNotBlank(spec.topic);
        topic.setVisibility(topicShown ? View.VISIBLE : View.GONE);
        if (topicShown) {
            topic.setText(spec.topic);
            topic.setTextColor(-13755505);
            topic.setBackground(AppUtils.createRoundedBackground(
                    context, Color.WHITE, dp(2), theme.strongColor, 22));
        }

        TextView body = root.findViewById(R.id.moro_dialog_body);
        final boolean bodyShown = DialogSpec.isNotBlank(spec.body);
        body.setVisibility(bodyShown ? View.VISIBLE : View.GONE);
        if (bodyShown) {
            body.setText(spec.body);
            body.setTextColor(-11907479);
            body.setTextDirection(serverDirection);
        }
        // True only when the two-line slot took the title, which requires a layout that has it and
        // no header.
        if (titleView == heroTitle) {
            // With the two-line title the body starts at the view start.
            body.setGravity(Gravity.START);
            body.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }

        // The facts panel is hidden when there are no rows.
        final LinearLayout facts = root.findViewById(R.id.moro_dialog_facts);
        facts.removeAllViews();
        if (spec.factLabels.isEmpty()) {
            facts.setVisibility(View.GONE);
        } else {
            facts.setVisibility(View.VISIBLE);
            facts.setBackground(AppUtils.createRoundedBackground(
                    context, theme.tintColor, 0, 0, 18));
            // factValues is indexed with the same i, so it must be at least as long as factLabels.
            // A divider goes before every row except the first: three facts give row, divider,
            // row, divider, row, which is five children.
            for (int i = 0; i < spec.factLabels.size(); i++) {
                if (i > 0) {
                    View divider = new View(context);
                    divider.setBackgroundColor(-920071);
                    divider.setImportantForAccessibility(
                            View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    facts.addView(divider, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));
                }
                // Inflating with facts as parent but without attaching gives the row layout params
                // from facts; addView below attaches it.
                View row = inflater.inflate(
                        R.layout.moro_dialog_fact_row, facts, false);
                TextView label = row.findViewById(R.id.moro_dialog_fact_label);
                TextView value = row.findViewById(R.id.moro_dialog_fact_value);
                label.setText(spec.factLabels.get(i));
                label.setTextColor(-10788235);
                value.setText(spec.factValues.get(i));
                value.setTextColor(-13755505);
                facts.addView(row);
            }
        }

        final LinearLayout notes = root.findViewById(R.id.moro_dialog_notes);
        notes.removeAllViews();
        notes.setVisibility(spec.notes.isEmpty() ? View.GONE : View.VISIBLE);
        boolean firstNote = true;
        // Each note is inflated against notes, so getLayoutParams below already returns margin
        // params that can be cast and edited.
        for (String note : spec.notes) {
            TextView noteView = (TextView) inflater.inflate(
                    R.layout.moro_dialog_note, notes, false);
            noteView.setText(note);
            noteView.setTextColor(-11907479);
            noteView.setBackground(AppUtils.createRoundedBackground(
                    context, -920071, 0, 0, 16));
            // Only the first note gets a top margin.
            if (firstNote) {
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) noteView.getLayoutParams();
                // The params object is edited in place without setLayoutParams; addView, which
                // comes after, picks up the new margin.
                params.topMargin = dp(14);
                firstNote = false;
            }
            notes.addView(noteView);
        }

        // An empty choice list hides its container.
        final LinearLayout actions = root.findViewById(R.id.moro_dialog_actions);
        actions.removeAllViews();
        actions.setVisibility(spec.choiceIds.isEmpty() ? View.GONE : View.VISIBLE);
        for (int i = 0; i < choiceViews.length; i++) {
            View row = inflater.inflate(R.layout.moro_dialog_action, actions, false);
            TextView label = row.findViewById(R.id.moro_dialog_action_label);
            label.setText(spec.choiceLabels.get(i));
            label.setTextColor(-13755505);
            ImageView rowIcon = row.findViewById(R.id.moro_dialog_action_icon);
            // choiceIcons may be null or shorter than the choices; missing entries count as no
            // icon, so three choices with two icons leave the third row's icon hidden.
            final int choiceIcon = spec.choiceIcons != null
                    && i < spec.choiceIcons.length ? spec.choiceIcons[i] : 0;
            rowIcon.setVisibility(choiceIcon != 0 ? View.VISIBLE : View.GONE);
            if (choiceIcon != 0) {
                rowIcon.setImageResource(choiceIcon);
            }
            // The listener is given this binder and the row index, tying each click to its
            // position in choiceViews.
            row.setOnClickListener(new ActionClickListener(this, i, 4));
            ViewCompat.setAccessibilityDelegate(
                    row, new ChoiceAccessibilityAction(this, !spec.actNow, i));
            // Clip the row to its rounded background.
            row.setClipToOutline(true);
            choiceViews[i] = row;
            actions.addView(row);
        }
        // Runs after every row is in choiceViews, because it paints each entry in the array.
        updateChoices();

        FButton primary = root.findViewById(R.id.moro_dialog_primary);
        FButton secondary = root.findViewById(R.id.moro_dialog_secondary);
        TextView tertiary = root.findViewById(R.id.moro_dialog_tertiary);
        ButtonSpec primaryAction = spec.getPrimaryAction();
        primary.setVisibility(primaryAction != null ? View.VISIBLE : View.GONE);
        if (primaryAction != null) {
            primary.setText(primaryAction.label);
            primary.setOnClickListener(new ButtonClickListener(this, primaryAction, 0));
            updatePrimaryButton();
        }

        // A null result from findAction hides the secondary button rather than leaving an earlier
        // label on it.
        ButtonSpec secondaryAction = spec.findAction(3);
        secondary.setVisibility(secondaryAction != null ? View.VISIBLE : View.GONE);
        if (secondaryAction != null) {
            secondary.setText(secondaryAction.label);
            AppUtils.applyOutlinedButtonStyle(context, secondary, theme);
            secondary.setOnClickListener(new ButtonClickListener(this, secondaryAction, 1));
        }

        // The first action of style 4 or 5 becomes the text button; style 5 is drawn in red.
        ButtonSpec cancelAction = null;
        // The break keeps only the first role 4 or 5 action in spec.actions; any later one never
        // becomes a button.
        for (ButtonSpec action : spec.actions) {
            if (action.role == 4
                    || action.role == 5) {
                cancelAction = action;
                break;
            }
        }
        tertiary.setVisibility(cancelAction != null ? View.VISIBLE : View.GONE);
        if (cancelAction != null) {
            tertiary.setText(cancelAction.label);
            tertiary.setTextColor(cancelAction.role == 5
                    ? -5756387 : -13755505);
            tertiary.setOnClickListener(new ButtonClickListener(this, cancelAction, 2));
        }
        // Spacing depends on which of the status line and buttons are visible.
        applyMargins();

        // setStatus also runs applyMargins, after the status line's visibility is settled for the
        // new text.
        setStatus(status, statusError);
    }

    /** Sets the top margins of the status line and the buttons by which of them are visible. */
    public final void applyMargins() {
        final View status = root.findViewById(R.id.moro_dialog_status);
        final View primary = root.findViewById(R.id.moro_dialog_primary);
        final View secondary = root.findViewById(R.id.moro_dialog_secondary);
        final View tertiary = root.findViewById(R.id.moro_dialog_tertiary);
        final boolean statusShown = status.getVisibility() == View.VISIBLE;
        View firstAction = null;
        // Buttons are checked in the fixed order primary, secondary, tertiary, so the first
        // visible one in that order gets the larger top gap.
        for (View action : new View[] {primary, secondary, tertiary}) {
            if (action.getVisibility() == View.VISIBLE) {
                firstAction = action;
                break;
            }
        }

        // The status line always sits 22dp below the content above it.
        setTopMargin(status, dp(22));
        for (View action : new View[] {primary, secondary, tertiary}) {
            int margin = 0;
            // With all three buttons shown and no status: primary 22dp, secondary 10dp, tertiary
            // 4dp. With a status and only tertiary shown: tertiary gets 10dp. Hidden buttons get
            // margins too, which has no visual effect while they are gone.
            if (action == firstAction) {
                margin = dp(statusShown ? 10 : 22);
            } else if (action == secondary) {
                margin = dp(10);
            } else if (action == tertiary) {
                margin = dp(4);
            }
            setTopMargin(action, margin);
        }
    }

    private void setTopMargin(View view, int topMargin) {
        final ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // setLayoutParams requests a new layout, so it is skipped when the margin already matches.
        if (params.topMargin != topMargin) {
            params.topMargin = topMargin;
            view.setLayoutParams(params);
        }
    }

    public final int dp(int value) {
        // Math.round rounds halves up: at density 2.75, dp(16) is 44 and dp(22) is round(60.5),
        // which is 61.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * With touch exploration on, posts a delayed task on the title that is shown.
     */
    public final void requestAccessibilityFocus() {
        final AccessibilityManager a11y = (AccessibilityManager) context
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        // A missing service, a disabled service or touch exploration being off each return before
        // anything is posted.
        if (a11y == null
                || !a11y.isEnabled()
                || !a11y.isTouchExplorationEnabled()) {
            return;
        }

        final TextView visibleTitle = root.findViewById(R.id.moro_dialog_title);
        final TextView heroTitle = root.findViewById(
                R.id.moro_dialog_title_two_line);
        final TextView titleView =
                heroTitle != null && !stageShown ? heroTitle : visibleTitle;
        // The task is put on the title view's message queue to run no sooner than 300 ms later.
        titleView.postDelayed(new DelayedRunnable(6,
                titleView), 300L);
    }

    /** Paints each choice row for the current selection. */
    public final void updateChoices() {
        for (int i = 0; i < choiceViews.length; i++) {
            View row = choiceViews[i];
            ImageView check = row.findViewById(R.id.moro_dialog_action_check);
            // With actNow no row can be selected, so every row draws the unselected fill and
            // stroke.
            final boolean selected = !spec.actNow && i == selectedChoice;
            final int fill = selected ? theme.tintColor : Color.WHITE;
            final int stroke = selected
                    ? theme.mediumColor : (theme.strongColor & 0x00FFFFFF) | 0x66000000;
            row.setBackground(AppUtils.createRoundedBackground(
                    context, fill, dp(2), stroke, 18));
            if (spec.actNow) {
                // With actNow every row shows this arrow, not a check.
                check.setImageResource(R.drawable.moro_ic_arrow_back);
                check.setVisibility(View.VISIBLE);
            } else {
                check.setImageResource(R.drawable.arrow_checkmark);
                ImageViewCompat.setImageTintList(check, ColorStateList.valueOf(theme.shadeColor));
                // INVISIBLE rather than GONE keeps the check's space, so labels do not shift when
                // the selection moves.
                check.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public final void setStatus(CharSequence text, boolean error) {
        statusText = text;
        statusError = error;
        TextView status = root.findViewById(R.id.moro_dialog_status);
        // Null and empty text both count as no status.
        boolean shown = text != null && text.length() > 0;
        // Because && binds tighter than ||, the hint applies when the action is disabled, or when
        // requireChoice is set and nothing is chosen. For example, with requireChoice set,
        // selectedChoice -1 and a null status, the hint shows in the non-error colour.
        if (!shown && (!actionEnabled || spec.requireChoice != null && selectedChoice < 0)) {
            // Without a status, the hint for the missing requirement shows while the action is unavailable.
            text = spec.requireChoice;
            error = false;
            shown = text != null && text.length() > 0;
        }
        status.setVisibility(shown ? View.VISIBLE : View.GONE);
        // The text is cleared when the line is hidden so no stale status stays behind it.
        status.setText(shown ? text : "");
        status.setTextColor(error ? -5756387 : -11907479);

        // Status visibility may have just changed, which moves the button margins.
        applyMargins();
    }

    /**
     * Reads actionEnabled and selectedChoice on every call, so code that changes either must call
     * this again to keep the button in step; it returns early when the spec has no primary action.
     */
    public final void updatePrimaryButton() {
        FButton primary = root.findViewById(R.id.moro_dialog_primary);
        ButtonSpec action = spec.getPrimaryAction();
        if (action == null) {
            return;
        }
        // Role 2 draws with the coral palette instead of the spec's theme, both when enabled and
        // as the base style when disabled.
        ThemePalette palette = action.role == 2
                ? ThemePalette.coral : theme;
        boolean valid = actionEnabled
                && (spec.requireChoice == null || selectedChoice >= 0);
        if (valid) {
            primary.setEnabled(true);
            AppUtils.applyFilledButtonStyle(context, primary, palette);
            return;
        }
        // The filled style is applied first so that the fixed disabled button, shadow and text
        // colours set after it replace whatever colours the style set.
        AppUtils.applyFilledButtonStyle(context, primary, palette);
        primary.setEnabled(false);
        primary.setButtonColor(-1906448);
        primary.setShadowColor(-3418655);
        primary.setTextColor(-10788235);
    }

    /** Minimum window height (dp) at which the header shows. */
    private static final int ICON_MIN_HEIGHT_DP = 480;

}
