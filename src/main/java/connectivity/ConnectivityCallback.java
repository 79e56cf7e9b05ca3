/*
 * One callback class serves several owners, told apart by kind, and each cast of target relies on
 * the kind having been created with the matching owner. Only kind 2 reacts here: a capability
 * change sets the online state from the internet capability, and a lost network sets it offline.
 * Every other kind ignores both events.
 */
package connectivity;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.NonNull;

import com.fenlenor.android.util.NetworkStatusLiveData;

/**
 * Network callback shared by several owners; kind 2 feeds a {@link NetworkStatusLiveData}.
 */
public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final Object target;

    public ConnectivityCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities capabilities) {
        if (kind == 2) {
            // Capability 12 is NET_CAPABILITY_INTERNET, the same test the live data uses on activation.
            ((NetworkStatusLiveData) target).updateOnlineState(capabilities.hasCapability(12));
        }
    }

    @Override
    public void onLost(@NonNull Network network) {
        // Losing the network always means offline, whatever its last capabilities were.
        if (kind == 2) {
            ((NetworkStatusLiveData) target).updateOnlineState(false);
        }
    }
}
