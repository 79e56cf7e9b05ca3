// Stand-in for a library message envelope (merged into app.analytics.SettingsFactory; its library is
// not served here): a payload as it travels.
package model;

public final class Envelope {
    public final Object payload;

    public Envelope(Object payload) {
        this.payload = payload;
    }
}
