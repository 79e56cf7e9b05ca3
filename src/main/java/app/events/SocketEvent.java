package app.events;

/** A match-socket message, as the competition state hands it to its observers. */
public abstract class SocketEvent {
}
