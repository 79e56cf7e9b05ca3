/*
 * Predicate that keeps the review items that ReviewItemUtils.isFallbackItem flags; a non-Item
 * argument throws ClassCastException.
 */
package app.api.callback;

import com.fenlenor.android.model.ReviewModels;
import com.fenlenor.android.util.ReviewItemUtils;

import java.util.function.Predicate;

public final class ReviewItemFilter implements Predicate {
    @Override
    public final boolean test(Object obj) {
        return ReviewItemUtils.isFallbackItem((ReviewModels.Item) obj);
    }
}
