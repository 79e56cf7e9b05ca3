package app.lang;

/**
 * Singleton standing for the absence of a meaningful result.
 */
public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    @Override
    public String toString() {
        // Same fixed text as Kotlin's Unit, so output matches.
        return "kotlin.Unit";
    }
}
