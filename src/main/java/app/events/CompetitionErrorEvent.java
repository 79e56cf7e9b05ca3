/*
 * A match-socket event that holds only the error text it was constructed with.
 */
package app.events;

/** The match server reported an error; message is shown to the player. */
public final class CompetitionErrorEvent extends SocketEvent {
    public final String message;

    public CompetitionErrorEvent(String message) {
        this.message = message;
    }
}
