// Stand-in for Glide's MultiModelLoaderFactory under its decompiled name.
package app.loaders;

public final class LoaderRegistry {
}
