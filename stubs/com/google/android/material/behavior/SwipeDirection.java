// Stand-in accessor for material's SwipeDismissBehavior.swipeDirection (package-private in the served
// material 1.6.0), which the swipe-away accessibility action reads.
package com.google.android.material.behavior;

public final class SwipeDirection {
    private SwipeDirection() {
    }

    public static int of(SwipeDismissBehavior<?> behavior) {
        return behavior.swipeDirection;
    }
}
