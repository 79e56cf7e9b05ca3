// Stand-in for Lottie's network FileExtension under the name the code uses (the served Lottie 6.0.1
// has no GZIP): the cache file suffix of each animation format.
package app.bridge;

public enum FileExtension {
    JSON(".json"),
    ZIP(".zip"),
    GZIP(".gz");

    public final String extension;

    FileExtension(String extension) {
        this.extension = extension;
    }

    public String tempExtension() {
        return ".temp" + extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
