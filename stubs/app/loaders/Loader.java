// Stand-in for Glide's ModelLoader under its decompiled name.
package app.loaders;

public interface Loader {
}
