/*
 * Immutable name and value pair; all instances share one static SessionDataStore created with the
 * argument 3.
 */
package app.sessions;

public final class SessionKey {
    public static final SessionDataStore serializer = new SessionDataStore(3);

    public final String name;
    public final String value;

    public SessionKey(String name, String value) {
        this.name = name;
        this.value = value;
    }

}
