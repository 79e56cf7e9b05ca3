/*
 * Forwards a view's attach and detach events to a HomeScenePlayer when kind is 2; other kinds do
 * nothing.
 */
package app.attach;

import android.view.View;

import app.home2.HomeScenePlayer;

/** Attach listener; kind 2 lets the home scene start or stop its animations as its stage is attached or detached. */
public final class AttachStateCallback implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object target;

    public AttachStateCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // Both events make the same call, so the player must read the attached state itself rather
        // than be told it.
        if (kind == 2) ((HomeScenePlayer) target).updateAnimationState();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        if (kind == 2) ((HomeScenePlayer) target).updateAnimationState();
    }
}
