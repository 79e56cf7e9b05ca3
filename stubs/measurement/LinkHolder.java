// Stand-in for play-services-measurement's component holding the runtime (not served).
package measurement;

public class LinkHolder {
    public final Object runtime;

    public LinkHolder(Object runtime) {
        this.runtime = runtime;
    }
}
