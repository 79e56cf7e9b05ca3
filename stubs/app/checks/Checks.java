// Stand-in for play-services' Preconditions under its decompiled name.
package app.checks;

public final class Checks {
    private Checks() {
    }

    public static Object notNull(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
