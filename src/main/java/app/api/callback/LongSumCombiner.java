/*
 * BiFunction that adds two Long values; a null argument throws on unboxing.
 */
package app.api.callback;

import java.util.function.BiFunction;

public final class LongSumCombiner implements BiFunction {
    @Override
    public final Object apply(Object obj, Object obj2) {
        return Long.sum((Long) obj, (Long) obj2);
    }
}
