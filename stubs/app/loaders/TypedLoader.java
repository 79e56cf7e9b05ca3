// Stand-in for a Glide model loader under its decompiled name: the kind of loader and the source it
// reads from.
package app.loaders;

public final class TypedLoader implements Loader {
    public final int kind;
    public final LoaderSource source;

    public TypedLoader(int kind, LoaderSource source) {
        this.kind = kind;
        this.source = source;
    }
}
