/*
 * Moves socket connection events onto the main thread and toggles the match screen's waiting
 * panel: a connection hides it, and a disconnect or error shows it. Each posted block reads
 * fragment.binding only when it runs.
 */
package bridge;

import android.os.Handler;
import android.os.Looper;

import app.competition.CompetitionFragment;
import socket.SocketCallback;

/**
 * Connection state of the match socket for the match screen (kind 5): a lost or failed
 * connection shows the waiting state until the socket is back; the callbacks arrive on the
 * socket's thread and are moved to the main thread.
 */
public final class BridgeCallback implements SocketCallback {
    public final int kind;
    public final CompetitionFragment fragment;
    private final Handler main = new Handler(Looper.getMainLooper());

    public BridgeCallback(int kind, CompetitionFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onConnected() {
        // Hiding happens even after the match has finished, unlike showing.
        main.post(() -> {
            if (fragment.binding != null) fragment.binding.waitingPanel.setVisibility(android.view.View.GONE);
        });
    }

    @Override
    public void onDisconnected() {
        showWaiting();
    }

    @Override
    public void onError(Throwable t) {
        showWaiting();
    }

    private void showWaiting() {
        main.post(() -> {
            // A finished match never brings the panel back, and a null binding means the view is
            // already gone.
            if (fragment.binding != null && !fragment.matchFinished) {
                fragment.binding.waitingPanel.setVisibility(android.view.View.VISIBLE);
            }
        });
    }
}
