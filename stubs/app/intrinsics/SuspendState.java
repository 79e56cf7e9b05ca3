// Stand-in for Kotlin's COROUTINE_SUSPENDED marker under its decompiled name.
package app.intrinsics;

public enum SuspendState {
    COROUTINE_SUSPENDED
}
