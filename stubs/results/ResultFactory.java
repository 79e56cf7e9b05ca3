// Stand-in for Kotlin's Result failure factory (internal in the stdlib API).
package results;

public final class ResultFactory {
    private ResultFactory() {
    }

    public static Object createFailure(Throwable error) {
        return kotlin.ResultKt.createFailure(error);
    }
}
