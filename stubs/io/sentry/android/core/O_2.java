// Stand-in for the sentry-android-core helper built around the shared instance U0_2.a (TaskDispatcher
// kind 29's target); it only keeps that instance.
package io.sentry.android.core;

import io.sentry.U0_2;

public final class O_2 {
    public final U0_2 a;

    public O_2(U0_2 a) {
        this.a = a;
    }
}
