// Stand-in for WorkManager's AbstractFuture.Cancellation (internal futures): the value a cancelled
// future holds.
package futures;

public final class CancelledState {
    public final boolean interrupted;

    public CancelledState(boolean interrupted) {
        this.interrupted = interrupted;
    }
}
