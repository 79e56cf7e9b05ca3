// Stand-in for Firebase Crashlytics (not served on Maven Central): MiddleOutFallbackStrategy: the given
// strategies applied in turn.
package app.markers;

import app.trim.TrimStrategy;

public final class FallbackStrategy implements TrimStrategy {
    public final TrimStrategy[] strategies;

    public FallbackStrategy(TrimStrategy[] strategies) {
        this.strategies = strategies;
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] frames) {
        for (TrimStrategy strategy : strategies) {
            frames = strategy.trim(frames);
        }
        return frames;
    }
}
