// String helpers the decompiled code calls under the obfuscated name org.conscrypt.a_2 (d8's string
// concatenation outlines; no part of Conscrypt).
package org.conscrypt;

public final class a_2 {
    public static String h(String prefix, Object value) {
        return prefix + value;
    }

    public static String d(Object a, String separator, Object b) {
        return a + separator + b;
    }
}
