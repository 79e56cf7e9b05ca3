/*
 * Lets HomeScenePlayer finish setup after an asynchronous load: startPlayback returns early while
 * the view lacks a composition, and this calls it again.
 */
package app.home2;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;

// Starts the scene once its animation has loaded.
public final class PlaybackListener implements LottieOnCompositionLoadedListener {
    public final HomeScenePlayer scene;

    public PlaybackListener(HomeScenePlayer homeScenePlayer) {
        this.scene = homeScenePlayer;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        scene.startPlayback();
    }
}
