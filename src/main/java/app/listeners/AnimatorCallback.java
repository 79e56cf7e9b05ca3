/*
 * Acts on animator ends by kind. Only kind 6 does anything here: it treats target as a
 * HomeScenePlayer and restarts the loop through startPlayback after each finished segment, as long
 * as the player stays bound and unpaused.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.home2.HomeScenePlayer;

/**
 * Animator listener; kind 6 is the home scene's: when a played segment (the entry intro or a loop
 * pass) ends, the scene counts as shown and its loop segment plays again.
 */
public final class AnimatorCallback extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public AnimatorCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind == 6) {
            HomeScenePlayer player = (HomeScenePlayer) target;
            // A player that is releasing or unbound plays nothing more.
            if (player.paused || player.stage == null || player.item == null || player.finished) return;
            // The flags are set and the recent keys updated before startPlayback runs.
            player.shouldAnimate = true;
            player.reversed = false;
            player.wasShown = true;
            player.updateRecentKeys();
            player.startPlayback();
        }
    }
}
