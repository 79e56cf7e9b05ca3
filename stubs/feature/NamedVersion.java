// Stand-in for a play-services internal parcelable (not reachable): a name and an int version.
package feature;

public final class NamedVersion {
    public String name;
    public int version;

    public NamedVersion(String name, int version) {
        this.name = name;
        this.version = version;
    }
}
