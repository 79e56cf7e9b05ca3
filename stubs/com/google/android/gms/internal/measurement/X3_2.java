// Stand-in for a Google Analytics flag source (play-services-measurement, not served here); its
// flags are read statically.
package com.google.android.gms.internal.measurement;

public final class X3_2 {
}
