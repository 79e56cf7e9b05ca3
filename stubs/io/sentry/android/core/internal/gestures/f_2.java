// Stand-in for Sentry's SentryGestureListener under its obfuscated name (newer Sentry than served):
// keeps its options.
package io.sentry.android.core.internal.gestures;

import io.sentry.android.core.SentryAndroidOptions;

public class f_2 {
    public SentryAndroidOptions c;
}
