/*
 * Holds the views of one expandable row in a ChoiceGroupDialog, plus that row's index into the
 * dialog's shared expandedStates array. Each click inverts that entry and passes the new value,
 * with the row views, to ChoiceGroupDialog.applyExpandState, so the array stays the source of
 * truth for the row.
 */
package com.fenlenor.android.view.dialog.catalog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Flips the expanded state of one row and redraws it. */
public final class ToggleClickListener implements View.OnClickListener {
    public final View root;
    public final ImageView iconView;
    public final ChoiceGroupDialog dialog;
    public final int index;
    public final TextView subtitleView;
    public final TextView titleView;

    public ToggleClickListener(final int index, final View root, final ImageView iconView, final TextView titleView, final TextView subtitleView, final ChoiceGroupDialog dialog) {
        this.dialog = dialog;
        this.index = index;
        this.root = root;
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
    }

    @Override
    public final void onClick(final View v) {
        // The index must fall within expandedStates. The flip happens before the redraw, so
        // applyExpandState receives the new state.
        dialog.expandedStates[index] = !dialog.expandedStates[index];
        ChoiceGroupDialog.applyExpandState(
                root,
                titleView,
                iconView,
                subtitleView,
                dialog.expandedStates[index]
        );
    }
}
