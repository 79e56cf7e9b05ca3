// Stand-in for Firebase Crashlytics (not served on Maven Central): the registrar; a, b, c name the
// background, blocking and lightweight executors it asks the component container for.
package com.google.firebase.crashlytics;

public final class CrashlyticsRegistrar {
    public final Object a = "background";
    public final Object b = "blocking";
    public final Object c = "lightweight";
}
