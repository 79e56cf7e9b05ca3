// Stand-in for sentry-android-core's EmptySecureContentProvider (package-private in the served 7.14.0):
// the base of sentry's init providers, whose calling package TaskDispatcher checks.
package io.sentry.android.core;

import android.content.ContentProvider;

public abstract class U_2 extends ContentProvider {
}
