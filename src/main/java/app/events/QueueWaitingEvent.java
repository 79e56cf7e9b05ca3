package app.events;

/** The player waits in the match queue. */
public final class QueueWaitingEvent extends SocketEvent {
}
