// Stand-in for Google Analytics' consent states (play-services-measurement, not served here), each
// with the one-character code it is stored under.
package app.analytics;

public enum ConsentState {
    UNINITIALIZED('-'),
    POLICY('+'),
    DENIED('0'),
    GRANTED('1');

    public final char code;

    ConsentState(char code) {
        this.code = code;
    }
}
