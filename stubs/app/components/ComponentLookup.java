// Stand-in for Firebase's component container (firebase-components, not in the build): hands out
// components by class, deferred components, and qualified executors.
package app.components;

public interface ComponentLookup {
    Object get(Class<?> type);

    Object getDeferred(Class<?> type);

    Object getQualified(Object qualifier);
}
