/*
 * LiveData of whether the device is online. While observed, onActive seeds the value from the
 * active network and registers a default-network callback once; onInactive removes it.
 * updateOnlineState is the only writer shown and posts only when the state changes.
 */
package com.fenlenor.android.util;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import connectivity.ConnectivityCallback;

public final class NetworkStatusLiveData extends LiveData<Boolean> {
    public boolean callbackRegistered = false;
    public Boolean lastOnline = null;
    public final ConnectivityManager connectivityManager;
    public final ConnectivityCallback networkCallback;

    public NetworkStatusLiveData(@NonNull MyApp myApp) {
        this.connectivityManager = (ConnectivityManager) myApp.getSystemService("connectivity");
        this.networkCallback = new ConnectivityCallback(2, this);
    }

    @Override
    public final void onActive() {
        Network activeNetwork = this.connectivityManager.getActiveNetwork();
        boolean z = false;
        if (activeNetwork != null) {
            NetworkCapabilities networkCapabilities = this.connectivityManager.getNetworkCapabilities(activeNetwork);
            // Online requires an active network reporting capability 12; a missing network or
            // capabilities object counts as offline.
            if (networkCapabilities != null && networkCapabilities.hasCapability(12)) {
                z = true;
            }
        }
        updateOnlineState(z);
        if (!this.callbackRegistered) {
            this.connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
            this.callbackRegistered = true;
        }
    }

    @Override
    public final void onInactive() {
        if (this.callbackRegistered) {
            try {
                // Unregister failures are ignored so the flag is still reset and a later onActive
                // can register again.
                this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
            } catch (Exception unused) {
            }
            this.callbackRegistered = false;
        }
    }

    public final synchronized void updateOnlineState(boolean z) {
        Boolean bool = this.lastOnline;
        // Synchronized so the compare and update of lastOnline happen together. It posts on the
        // first call or on a change only; since lastOnline survives inactive periods, reactivating
        // with the same state posts nothing.
        if (bool == null || bool.booleanValue() != z) {
            this.lastOnline = z;
            postValue(z);
        }
    }
}
