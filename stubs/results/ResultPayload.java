// Stand-in for the pair of values the decompiled library code hands to a result presenter.
package results;

public final class ResultPayload {
    public final Object first;
    public final Object second;

    public ResultPayload(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
