/*
 * Holds four strings and a timestamp, and flags at construction whether any string is blank.
 */
package com.fenlenor.android.util;

public final class ValueSnapshot {
    public final String first;
    public final String second;
    public final long timestamp;
    public final String third;
    public final String fourth;
    public boolean hasBlank;
    public boolean dirty;

    public ValueSnapshot(long timestamp, String first, String second, String third, String fourth) {
        this.first = first;
        this.second = second;
        this.timestamp = timestamp;
        this.third = third;
        this.fourth = fourth;
        // Computed once: a null or whitespace-only value in any of the four sets hasBlank, and
        // later changes to the flag are not rechecked.
        this.hasBlank = isBlank(first) || isBlank(second) || isBlank(third) || isBlank(fourth);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
