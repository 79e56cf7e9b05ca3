/*
 * Binds an illustration to a HomeSceneStage and drives its Lottie view and any Animatable
 * drawables. bind loads the icons and asset, registers listeners and decides whether an entry
 * fade-and-scale runs. It then calls startPlayback, which sets a frame range once the composition
 * has loaded; PlaybackListener calls startPlayback again when a load finishes.
 * updateAnimationState is the one place that starts playback. It plays or stops everything based
 * on whether the stage is visible, enabled, attached and shown and whether animations are on.
 * release undoes bind, and the static recentKeys set, shared by every instance, decides whether a
 * key gets the entry animation again.
 */
package app.home2;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import app.attach.AttachStateCallback;
import app.dispatch.TaskRunnable;
import app.listeners.AnimatorCallback;
import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.LottieAnimationView;
import androidx.core.content.ContextCompat;
import com.fenlenor.android.util.IllustrationSpec;
import com.fenlenor.android.view.widget.HomeSceneStage;

import java.util.LinkedHashSet;

public final class HomeScenePlayer {
    // Keys whose entry animation has already been shown; the oldest are dropped beyond 32.
    public static final LinkedHashSet<String> recentKeys = new LinkedHashSet<>();
    public final AnimationsEnabledCheck animationsCheck;
    public final AnimatorCallback animatorListener;
    public final AttachStateCallback attachListener;
    /**
     * Starts true; while false, updateAnimationState stops all animation just as it does for a
     * hidden stage.
     */
    public boolean enabled = true;
    /**
     * True after showFinalFrame snapped the scene to its resting frame; once conditions allow,
     * updateAnimationState reruns startPlayback, which clears it.
     */
    public boolean finished;
    public final PlaybackListener frameListener;
    public IllustrationSpec item;
    public String key;
    /**
     * Set only for the span of release's teardown calls.
     */
    public boolean paused;
    /**
     * Set by startPlayback and showFinalFrame once the frame range is ready and cleared by bind;
     * updateAnimationState plays the Lottie view only while it is set.
     */
    public boolean pendingStart;
    public boolean reversed;
    /**
     * Whether the Animatable drawables count as started; updateAnimationState starts them only
     * when this is false.
     */
    public boolean running;
    /**
     * Chooses the startPlayback path together with reversed: false plays the intro from 0 to
     * startFrame, true with reversed plays from startFrame towards endFrame, and true without
     * reversed only holds the loop frame, because updateAnimationState then never calls
     * playAnimation.
     */
    public boolean shouldAnimate;
    public HomeSceneStage stage;
    public boolean visible;
    /**
     * updateRecentKeys records the key only once this is true; bind leaves it false while an entry
     * animation is pending.
     */
    public boolean wasShown;

    /**
     * The listeners are built once per player and reused across binds, so release removes the same
     * instances that bind added.
     */
    public HomeScenePlayer(final AnimationsEnabledCheck animationsCheck) {
        this.animationsCheck = animationsCheck;
        this.frameListener = new PlaybackListener(this);
        this.animatorListener = new AnimatorCallback(6, this);
        this.attachListener = new AttachStateCallback(2, this);
    }

    /**
     * Prepares the Lottie frame range for the bound item and asks updateAnimationState to play it;
     * needs both stage and item, and does nothing until the composition has loaded.
     */
    public void startPlayback() {
        HomeSceneStage homeSceneStage = this.stage;
        if (homeSceneStage == null || this.item == null) {
            return;
        }
        // With no animation asset only the Animatable drawables can run, so the frame setup is
        // skipped.
        if (this.item.animationAsset == null) {
            this.pendingStart = true;
            this.updateAnimationState();
            return;
        }
        LottieAnimationView lottieView = homeSceneStage.lottieView;
        LottieComposition composition = lottieView.getComposition();
        // PlaybackListener calls this again once the composition loads.
        if (composition == null) {
            return;
        }
        // Frames are clamped to the composition: with composition endFrame 120, lastFrame is 119,
        // and item frames 30 and 90 give introEnd 30 and loopEnd 90; an item endFrame of 10 still
        // gives loopEnd 31, so the range reaches past introEnd.
        final int lastFrame = Math.max(0, Math.round(composition.getEndFrame()) - 1);
        final int introEnd = Math.min(this.item.startFrame, lastFrame);
        final int loopEnd = Math.min(Math.max(this.item.endFrame, introEnd + 1), lastFrame);
        lottieView.pauseAnimation();
        // With animations off the scene jumps straight to its resting frame instead of playing.
        if (!this.animationsCheck.getAsBoolean()) {
            this.showFinalFrame();
            return;
        }
        this.finished = false;
        if (this.shouldAnimate) {
            lottieView.setMinAndMaxFrame(introEnd, loopEnd);
            lottieView.setRepeatCount(0);
            int frame;
            if (this.reversed) {
                frame = introEnd;
            }
            else {
                // Starts at loopFrame clamped into the range: with introEnd 30 and loopEnd 90,
                // loopFrame 60 stays 60, 100 becomes 90 and 10 becomes 30.
                frame = Math.max(introEnd, Math.min(this.item.loopFrame, loopEnd));
            }
            lottieView.setFrame(frame);
        }
        else {
            // Intro path: plays from frame 0 up to introEnd.
            lottieView.setMinAndMaxFrame(0, introEnd);
            lottieView.setRepeatCount(0);
            lottieView.setFrame(0);
        }
        this.pendingStart = true;
        this.updateAnimationState();
    }

    public void updateRecentKeys() {
        // Only a shown scene on the hold path that has a key is recorded.
        if (this.wasShown && this.shouldAnimate && this.key != null) {
            final LinkedHashSet<String> set = recentKeys;
            // Removing before adding moves an existing key to the newest end of the insertion
            // order, so a recently shown key is the last to be evicted.
            set.remove(this.key);
            set.add(this.key);
            while (set.size() > 32) {
                set.remove(set.iterator().next());
            }
        }
    }

    public void bind(final HomeSceneStage homeSceneStage, final IllustrationSpec item, final String key) {
        // The same stage with an equal non-null key keeps the current playback and only refreshes
        // state; any other call tears the old binding down first.
        if (homeSceneStage == this.stage && key != null && key.equals(this.key)) {
            this.updateAnimationState();
            return;
        }
        this.release();
        this.stage = homeSceneStage;
        this.item = item;
        this.key = key;
        this.pendingStart = false;
        this.finished = false;
        homeSceneStage.sceneData = item;
        final ImageView baseImage = homeSceneStage.baseImage;
        Drawable overlayDrawable = null;
        Drawable baseDrawable;
        Drawable loaded;
        // mutate gives this view a drawable whose state changes are not shared with other
        // drawables loaded from the same resource.
        if (item != null && (loaded = ContextCompat.getDrawable(homeSceneStage.getContext(), item.iconRes)) != null) {
            baseDrawable = loaded.mutate();
        }
        else {
            baseDrawable = null;
        }
        baseImage.setImageDrawable(baseDrawable);
        final ImageView overlayImage = homeSceneStage.overlayImage;
        if (item != null) {
            final int secondaryIconRes = item.secondaryIconRes;
            if (secondaryIconRes != 0) {
                final Drawable secondary = ContextCompat.getDrawable(homeSceneStage.getContext(), secondaryIconRes);
                if (secondary != null) {
                    overlayDrawable = secondary.mutate();
                }
            }
        }
        overlayImage.setImageDrawable(overlayDrawable);
        // 0 is VISIBLE and 8 is GONE; the overlay is shown whenever a secondary resource is set,
        // even if loading it returned null.
        overlayImage.setVisibility(item != null && item.secondaryIconRes != 0 ? 0 : 8);
        final LottieAnimationView lottieView = homeSceneStage.lottieView;
        String animationAsset;
        if (item != null && (animationAsset = item.animationAsset) != null) {
            lottieView.setVisibility(0);
            lottieView.setAnimation(animationAsset);
        }
        else {
            lottieView.cancelAnimation();
            lottieView.setVisibility(8);
        }
        homeSceneStage.requestLayout();
        this.stage.addOnAttachStateChangeListener(this.attachListener);
        final LottieAnimationView lottieView2 = this.stage.lottieView;
        lottieView2.addAnimatorListener(this.animatorListener);
        // When the composition is already available, playback is prepared now instead of waiting
        // for the load callback.
        if (lottieView2.getComposition() != null) {
            this.frameListener.scene.startPlayback();
        }
        lottieView2.addLottieOnCompositionLoadedListener(this.frameListener);
        // A key counts as new when recentKeys lacks it; only a new key with animations enabled
        // gets the entry animation.
        final int isNewKey = (this.key != null && !HomeScenePlayer.recentKeys.contains(this.key)) ? 1 : 0;
        final boolean animationsEnabled = this.animationsCheck.getAsBoolean();
        boolean animateEntry;
        if (isNewKey != 0 && animationsEnabled) {
            animateEntry = true;
        }
        else {
            animateEntry = false;
        }
        // False only for an entry whose item has an asset and a positive startFrame, which selects
        // the intro path; for example, startFrame 30 on a new key plays frames 0 to 30 first.
        final boolean shouldAnimate = !animateEntry || this.item == null || this.item.animationAsset == null || this.item.startFrame <= 0;
        this.shouldAnimate = shouldAnimate;
        this.reversed = (animateEntry && this.item != null && this.item.animationAsset != null);
        // During an entry, running and wasShown start false, so the drawables start on the next
        // state update and the key is not recorded yet.
        this.running = !animateEntry;
        this.wasShown = !animateEntry;
        if (animateEntry) {
            // The stage fades in from transparent and grows from 94% to full size over 420 ms,
            // overshooting slightly before settling.
            this.stage.setAlpha(0.0f);
            this.stage.setScaleX(0.94f);
            this.stage.setScaleY(0.94f);
            final HomeSceneStage stageView = this.stage;
            stageView.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(420L).setInterpolator(new OvershootInterpolator(1.6f)).withEndAction(new TaskRunnable(this, 18, stageView)).start();
        }
        else {
            this.stage.setAlpha(1.0f);
            this.stage.setScaleX(1.0f);
            this.stage.setScaleY(1.0f);
        }
        // These run after the flags above are set, because updateRecentKeys, startPlayback and
        // updateAnimationState all read them.
        this.updateRecentKeys();
        this.startPlayback();
        this.updateAnimationState();
    }

    /**
     * Stops every animation, removes the three listeners bind added, restores full alpha and scale
     * and clears the binding; a player with no stage is left untouched.
     */
    public void release() {
        final HomeSceneStage stage = this.stage;
        if (stage == null) {
            return;
        }
        this.paused = true;
        stage.animate().cancel();
        this.stopAnimations();
        final LottieAnimationView lottieView = this.stage.lottieView;
        lottieView.cancelAnimation();
        lottieView.removeAnimatorListener(this.animatorListener);
        lottieView.removeLottieOnCompositionLoadedListener(this.frameListener);
        this.stage.removeOnAttachStateChangeListener(this.attachListener);
        this.stage.setAlpha(1.0f);
        this.stage.setScaleX(1.0f);
        this.stage.setScaleY(1.0f);
        this.paused = false;
        this.stage = null;
        this.item = null;
        this.key = null;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
        this.updateAnimationState();
    }

    /**
     * Pauses rather than cancels the Lottie view, so its current frame stays on screen, and stops
     * any running Animatable drawables.
     */
    public void stopAnimations() {
        final HomeSceneStage stage = this.stage;
        if (stage == null) {
            return;
        }
        final LottieAnimationView lottieView = stage.lottieView;
        lottieView.pauseAnimation();
        final Drawable drawable = stage.baseImage.getDrawable();
        boolean stoppedBase = false;
        if (drawable instanceof Animatable) {
            final Animatable animatable = (Animatable)drawable;
            if (animatable.isRunning()) {
                animatable.stop();
                stoppedBase = true;
            }
        }
        final Drawable drawable2 = stage.overlayImage.getDrawable();
        boolean stoppedOverlay = false;
        if (drawable2 instanceof Animatable) {
            final Animatable animatable2 = (Animatable)drawable2;
            if (animatable2.isRunning()) {
                animatable2.stop();
                stoppedOverlay = true;
            }
        }
        // running is cleared only when a drawable was actually stopped.
        if (stoppedBase | stoppedOverlay) {
            this.running = false;
        }
    }

    /**
     * Snaps the scene to its resting frame without playing and needs a bound stage and item;
     * marking it shown also records the key in recentKeys.
     */
    public void showFinalFrame() {
        final LottieAnimationView lottieView = this.stage.lottieView;
        lottieView.pauseAnimation();
        this.shouldAnimate = true;
        this.reversed = false;
        this.wasShown = true;
        this.updateRecentKeys();
        final LottieComposition composition = lottieView.getComposition();
        if (composition != null) {
            final int lastFrame = Math.max(0, Math.round(composition.getEndFrame()) - 1);
            // Widens the range to the whole composition and rests on loopFrame: loopFrame 60 of
            // 120 frames rests on 60, and loopFrame 200 rests on 119.
            lottieView.setMinAndMaxFrame(0, lastFrame);
            lottieView.setFrame(Math.min(this.item.loopFrame, lastFrame));
        }
        this.finished = true;
        // shouldAnimate true with reversed false keeps updateAnimationState from calling
        // playAnimation, so the frame stays put.
        this.pendingStart = true;
    }

    /**
     * Starts or stops all animation for the current conditions; it is called after visibility,
     * binding and frame setup change.
     */
    public void updateAnimationState() {
        if (this.stage == null || this.item == null) {
            return;
        }
        final boolean animationsEnabled = this.animationsCheck.getAsBoolean();
        // The stage being hidden, disabled, detached or not shown, or animations being off, stops
        // everything.
        if (!this.visible || !this.enabled || !this.stage.isAttachedToWindow() || !this.stage.isShown() || !animationsEnabled) {
            this.stopAnimations();
            // With animations off, a loaded composition is moved to its resting frame once;
            // finished then blocks a repeat.
            if (!animationsEnabled && this.item.animationAsset != null && this.stage.lottieView.getComposition() != null && !this.finished) {
                this.showFinalFrame();
            }
            return;
        }
        // Back in a playable state after a snap to the final frame, the range is rebuilt, and that
        // clears finished.
        if (this.finished) {
            this.startPlayback();
            return;
        }
        // Drawables are started only on the change into running, so repeated calls do not restart
        // them.
        if (!this.running) {
            this.running = true;
            final Drawable drawable = this.stage.baseImage.getDrawable();
            if (drawable instanceof Animatable) {
                final Animatable animatable = (Animatable)drawable;
                if (!animatable.isRunning()) {
                    animatable.start();
                }
            }
            final Drawable drawable2 = this.stage.overlayImage.getDrawable();
            if (drawable2 instanceof Animatable) {
                final Animatable animatable2 = (Animatable)drawable2;
                if (!animatable2.isRunning()) {
                    animatable2.start();
                }
            }
        }
        // Only the intro path or a reversed entry plays; a scene that should just hold its loop
        // frame stays paused.
        final boolean canPlay = !this.shouldAnimate || this.reversed;
        if (this.item.animationAsset != null && this.pendingStart && canPlay && !this.stage.lottieView.isAnimating()) {
            final LottieAnimationView lottieView = this.stage.lottieView;
            lottieView.playAnimation();
        }
    }
}
