// Stand-in for Firebase Messaging's Metadata (under the obfuscated name the code uses): the Google
// Play services version code (a, 0 until read) and the app's version name (e).
package io.sentry.android.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class A0_2 {
    public final Context context;
    public int a;
    public Object e;

    public A0_2(Context context) {
        this.context = context;
    }

    /** The package info, or null when the package is not installed. */
    public PackageInfo c(String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The app's version code as text. */
    public String a() {
        PackageInfo info = c(context.getPackageName());
        return info == null ? "0" : Integer.toString(info.versionCode);
    }

    /** Reads the app's version name into e. */
    public void f() {
        PackageInfo info = c(context.getPackageName());
        e = info == null ? null : info.versionName;
    }
}
