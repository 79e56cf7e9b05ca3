// Stand-in for a request of the decompiled request registry (its library is not in the build):
// the key it is registered under.
package requests;

public final class RequestEnvelope {
    public final Object key;

    public RequestEnvelope(Object key) {
        this.key = key;
    }
}
