// Stand-in for Glide's ModelLoaderFactory under its decompiled name: builds a loader.
package app.loaders;

public interface LoaderFactory {
    Loader createLoader(LoaderRegistry registry);
}
