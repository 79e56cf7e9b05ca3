package app.home2;

public final class PlaybackListener {
    /**
     * The scene player whose playback this listener drives.
     */
    public final HomeScenePlayer scene;

    public PlaybackListener(HomeScenePlayer homeScenePlayer) {
        this.scene = homeScenePlayer;
    }
}
