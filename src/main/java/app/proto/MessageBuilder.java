/*
 * A protobuf builder whose setters fill a ForegroundState message: a start and end time, a package
 * name, a state, and a map from package name to duration. Each setter calls i() and then passes b,
 * cast to ForegroundState, to the matching static mutator.
 */
package app.proto;

public final class MessageBuilder extends com.google.protobuf.o_2 {
    public final void setState(ForegroundState state) {
        i();
        ForegroundState.setState((ForegroundState) b, state);
    }

    public final void putPackageDurations(long value, String key) {
        // Calling getClass on a null key throws NullPointerException, so a null key fails before
        // i() runs or the map changes.
        key.getClass();
        i();
        ForegroundState.mutablePackageDurations((ForegroundState) b).put(key, value);
    }

    public final void setStartTime(long value) {
        i();
        ForegroundState.setStartTime((ForegroundState) b, value);
    }

    public final void setEndTime(long value) {
        i();
        ForegroundState.setEndTime((ForegroundState) b, value);
    }

    public final void setPackageName(String value) {
        i();
        ForegroundState.setPackageName((ForegroundState) b, value);
    }

    public MessageBuilder(com.google.protobuf.q_2 parent) {
        super(parent);
    }
}
