// Stand-in for the Google Analytics (play-services-measurement, not served here) script
// interpreter. This stand-in runs no commands: every value evaluates to itself, as plain values
// do in the real interpreter.
package com.google.android.gms.internal.measurement;

public final class t_2 {
    /** Evaluates the value in the given scope. */
    public n_2 c(Object scope, n_2 value) {
        return value;
    }
}
