// Stand-in for the source a Glide model loader reads from, under its decompiled name.
package app.loaders;

public interface LoaderSource {
}
