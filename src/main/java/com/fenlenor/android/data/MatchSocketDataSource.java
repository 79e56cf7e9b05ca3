package com.fenlenor.android.data;

import dispatch.SocketEventDispatcher;

import org.json.JSONObject;

/**
 * The match screens' link to the match socket: events go out through the socket's dispatcher, and
 * incoming events (see socket.MatchEventListener) reach the CompetitionState attached in extra.
 */
public final class MatchSocketDataSource {
    public final SocketEventDispatcher socket;
    /** The CompetitionState that receives events; null until one is attached, so early events are dropped. */
    public Object extra;

    public MatchSocketDataSource(SocketEventDispatcher socket) {
        this.socket = socket;
    }

    /** Returns the first argument if it is a JSON object, otherwise null. */
    public static JSONObject firstJsonObject(Object[] args) {
        if (args != null && args.length > 0) {
            Object arg = args[0];
            if (arg instanceof JSONObject) {
                return (JSONObject) arg;
            }
        }
        return null;
    }
}
