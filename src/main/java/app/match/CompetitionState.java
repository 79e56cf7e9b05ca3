/*
 * ViewModel for one competition match that exposes match, question, answer-lock, opponent and
 * rematch updates as LiveData. It registers itself on a MatchSocketDataSource, sends join requests
 * through that source's dispatcher, and filters messages from other matches. When it is cleared,
 * it detaches the dispatcher's pending socket listeners.
 */
package app.match;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.json.JSONObject;

import io.socket.emitter.Emitter;

import com.fenlenor.android.data.MatchSocketDataSource;

import dispatch.SocketEventDispatcher;

import java.util.Map;

import io.socket.client.Socket;
import socket.SocketManager;

import app.events.QueueWaitingEvent;

public final class CompetitionState extends ViewModel {

    /**
     * Starting at QueueWaitingEvent means observers see a waiting state before any socket event
     * arrives.
     */
    public final MutableLiveData matchEvent      = new MutableLiveData<>(new QueueWaitingEvent());
    public final MutableLiveData matchInfo       = new MutableLiveData<>();
    public final MutableLiveData questionResult  = new MutableLiveData<>();
    public final MutableLiveData answerLocked    = new MutableLiveData<>();
    public final MutableLiveData opponentStatus  = new MutableLiveData<>();
    public final MutableLiveData rematchStatus   = new MutableLiveData<>();

    /**
     * Being volatile makes a write from one thread visible to shouldIgnore running on another.
     */
    public volatile String matchId = null;

    public final MatchSocketDataSource socketSource;

    public CompetitionState(MatchSocketDataSource socketSource) {
        this.socketSource = socketSource;
        socketSource.extra = this;
    }

    @Override
    public void onCleared() {
        SocketEventDispatcher binding = socketSource.socket;

        // The dispatcher's monitor is held while pending is iterated and then cleared.
        synchronized (binding) {
            for (Map.Entry<String, Emitter.Listener> e : binding.pending.entrySet()) {
                Log.d("SocketEventDispatcher", "Detaching event: " + e.getKey());
                SocketManager manager = (SocketManager) binding.owner;
                String key = e.getKey();
                Emitter.Listener value = e.getValue();
                Socket connection = manager.socket;
                // Without a live socket there is nothing to detach; the entry is still dropped by
                // the clear below.
                if (connection != null) {
                    connection.off(key, value);
                }
            }
            // Clearing after the loop avoids modifying the map while iterating it.
            binding.pending.clear();
        }
    }

    public void joinMatch(String matchId) {
        if (matchId != null) {
            try {
                JSONObject message = new JSONObject();
                message.put("match_id", matchId);
                // A null id sends nothing, and any exception from building or emitting the message
                // is swallowed.
                socketSource.socket.emit("competition:match.join", message);
            } catch (Exception ignored) {
            }
        }
    }

    public boolean shouldIgnore(JSONObject obj) {
        String active = matchId;
        if (active != null) {
            // With active id "a", an incoming "b" returns true; a missing or empty match_id, or no
            // active id, returns false.
            String incoming = obj.optString("match_id", null);
            return (incoming != null && !incoming.isEmpty() && !incoming.equals(matchId));
        }
        return false;
    }
}
