// Stand-in for a Google Analytics (play-services-measurement, not served here) script value, as
// held in a script scope.
package com.google.android.gms.internal.measurement;

public interface n_2 {
    /** The undefined value: what an empty statement list evaluates to. */
    n_2 V = new n_2() {
        @Override
        public String toString() {
            return "undefined";
        }
    };
}
