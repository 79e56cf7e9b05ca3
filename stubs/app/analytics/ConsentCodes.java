// Stand-in for Google Analytics' consent code parser (play-services-measurement, not served here).
package app.analytics;

public final class ConsentCodes {
    private ConsentCodes() {
    }

    /** The state stored under the code; an unknown code counts as not set. */
    public static ConsentState fromCode(char code) {
        for (ConsentState state : ConsentState.values()) {
            if (state.code == code) return state;
        }
        return ConsentState.UNINITIALIZED;
    }
}
