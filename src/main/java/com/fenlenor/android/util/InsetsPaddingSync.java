/*
 * Links a parent and a content view group to a window-insets listener on the parent. attach builds
 * an instance that snapshots the current padding of both views and keeps a completion runnable,
 * wraps it in a FrameListener, installs that on the parent and asks for an insets pass. The
 * padding fields are final, so they keep the values read at construction however the views'
 * padding changes later.
 */
package com.fenlenor.android.util;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

public final class InsetsPaddingSync {
    public int pendingAttempts;
    public final ViewGroup parentView;
    public final ViewGroup contentView;
    public final Runnable onComplete;
    public final int parentPaddingLeft;
    public final int parentPaddingTop;
    public final int parentPaddingRight;
    public final int parentPaddingBottom;
    public final int contentPaddingLeft;
    public final int contentPaddingTop;
    public final int contentPaddingRight;
    public final int contentPaddingBottom;

    public InsetsPaddingSync(@NonNull ViewGroup viewGroup, @NonNull ViewGroup viewGroup2, @NonNull Runnable runnable) {
        this.parentView = viewGroup;
        this.contentView = viewGroup2;
        this.onComplete = runnable;
        this.parentPaddingLeft = viewGroup.getPaddingLeft();
        this.parentPaddingTop = viewGroup.getPaddingTop();
        this.parentPaddingRight = viewGroup.getPaddingRight();
        this.parentPaddingBottom = viewGroup.getPaddingBottom();
        this.contentPaddingLeft = viewGroup2.getPaddingLeft();
        this.contentPaddingTop = viewGroup2.getPaddingTop();
        this.contentPaddingRight = viewGroup2.getPaddingRight();
        this.contentPaddingBottom = viewGroup2.getPaddingBottom();
    }

    public static void attach(@NonNull ViewGroup viewGroup, @NonNull ViewGroup viewGroup2, @NonNull Runnable runnable) {
        InsetsPaddingSync insetsPaddingSync = new InsetsPaddingSync(viewGroup, viewGroup2, runnable);
        FrameListener listener = new FrameListener(1, insetsPaddingSync);
        // ViewCompat keeps one insets listener per view, so this replaces any listener already set
        // on the parent.
        ViewCompat.setOnApplyWindowInsetsListener(viewGroup, listener);
        // Requests a fresh dispatch so the listener runs for the current insets instead of waiting
        // for the next system change.
        ViewCompat.requestApplyInsets(viewGroup);
    }
}
