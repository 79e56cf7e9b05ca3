// Stand-in for androidx.core's CollectionItemInfoCompat under the name the decompiled code uses
// (its constructor is not public in the served core): the result of building an item info.
package app.compat;

public final class CollectionItemInfoWrapper {
    public final Object info;

    public CollectionItemInfoWrapper(Object info) {
        this.info = info;
    }
}
