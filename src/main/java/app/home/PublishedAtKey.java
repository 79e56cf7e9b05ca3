package app.home;

import com.fenlenor.android.model.NotificationModels;
import com.fenlenor.android.util.DateUtils;

import java.util.function.ToLongFunction;

// Sort key: the notification's publish time as a long.
public final class PublishedAtKey implements ToLongFunction {
    @Override
    public final long applyAsLong(Object item) {
        // The cast fails for anything other than a NotificationModels.Item, so only feed this key
        // notification lists.
        return DateUtils.parseMillis(((NotificationModels.Item) item).published_at);
    }
}
