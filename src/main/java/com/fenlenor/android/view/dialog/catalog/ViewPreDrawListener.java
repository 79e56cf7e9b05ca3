/*
 * Runs a deferred action once, just before the watched view next draws, then unregisters itself;
 * kind picks the action and owner is its target.
 */
package com.fenlenor.android.view.dialog.catalog;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * One-shot pre-draw listener: kind 0 waits until the survey's rating row is laid out, then
 * redraws the dialog's state once so the rating cells are styled at their final size.
 */
public final class ViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int kind;
    public final Object owner;
    public final View view;

    public ViewPreDrawListener(Object owner, View view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first, so the refresh below cannot trigger this listener again.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        switch (kind) {
            // For kind 0, owner must be a SatisfactionDialog, or the cast throws.
            case 0:
                ((SatisfactionDialog) owner).refreshView();
                // Returning true lets the current frame go on to draw.
                return true;
            default:
                return true;
        }
    }
}
