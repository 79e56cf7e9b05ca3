// Stand-in for Firebase components' LazySet (firebase-components, not served here): providers wait
// here until the set's values are read for the first time.
package components;

import java.util.HashSet;
import java.util.Set;

public final class PendingQueue {
    public Set<Object> values;
    public final Set<inject.LazyProvider> pendingProviders = new HashSet<>();
}
