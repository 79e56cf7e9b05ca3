/*
 * Static helpers for PackageManager flag objects, package lookup and back-callback registration.
 * The flag helpers wrap fixed values: GET_META_DATA for application info, 8 for component info and
 * 0 for package info.
 */
package app.compat;

import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class PackageCompat {
    public static PackageManager.ApplicationInfoFlags applicationInfoFlags() {
        return PackageManager.ApplicationInfoFlags.of((long) PackageManager.GET_META_DATA);
    }

    public static PackageManager.ComponentInfoFlags componentInfoFlags() {
        return PackageManager.ComponentInfoFlags.of(8L);
    }

    public static PackageManager.PackageInfoFlags packageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0L);
    }

    public static OnBackInvokedCallback asBackCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }

    /**
     * The PackageInfo is discarded, so only NameNotFoundException, thrown for an unknown package,
     * reaches the caller.
     */
    public static void getPackageInfoCompat(PackageManager packageManager, String packageName, PackageManager.PackageInfoFlags flags)
            throws PackageManager.NameNotFoundException {
        packageManager.getPackageInfo(packageName, flags);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // Registers with a fixed priority of 1000000.
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}
