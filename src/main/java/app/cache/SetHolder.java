/*
 * Keeps a set and exposes it as a SetProvider.
 */
package app.cache;

import java.util.Set;

import collection.SetProvider;

public final class SetHolder implements SetProvider {
    public final Set items;

    public SetHolder(Set set) {
        this.items = set;
    }
}
