/*
 * Enabled from construction, it hands every back press to StudyFragment.onExitRequested, so target
 * must be a StudyFragment or the cast throws.
 */
package app.handlers;

import androidx.activity.OnBackPressedCallback;

import app.practice.StudyFragment;

/**
 * Back press on a screen that decides for itself how to leave (kind 4: the study session, which
 * may ask before it ends).
 */
public final class BackPressHandler extends OnBackPressedCallback {
    public final int kind;
    public final Object target;

    public BackPressHandler(int kind, Object target) {
        super(true);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void handleOnBackPressed() {
        ((StudyFragment) target).onExitRequested();
    }
}
