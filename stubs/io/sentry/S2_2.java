// Stand-in for Sentry's SentryTracer under its obfuscated name (newer Sentry than served): the span
// id, the options with the finish listener, and the performance collector.
package io.sentry;

public class S2_2 implements V2 {
    /** What the finish listener was made with: the integration, the activity (weakly) and its name. */
    public static class FinishListener {
        public Object a;
        public Object b;
        public Object c;
    }

    public static class Options {
        /** f: wait for the children before finishing; g: the idle timeout, null for none. */
        public boolean f;
        public Object g;
        public FinishListener i;
    }

    public interface Collector {
        Object e(S2_2 tracer);

        /** Told of each span that finishes. */
        default void d(V2 span) {
        }
    }

    public final Options r = new Options();
    public Collector q;
    public Object spanId;

    /** The finish asked for, the child spans, and the status the tracer finished with. */
    public final R2_2 f = new R2_2();
    public final java.util.List<V2> c = new java.util.concurrent.CopyOnWriteArrayList<>();
    public boolean finished;
    public Object finishStatus;

    /** Finishes with the status asked for earlier. */
    public void m() {
        s(f.b, null);
    }

    /**
     * The status is only recorded and the timestamp is ignored, unlike Sentry's tracer, which also
     * finishes the open child spans and sends the transaction.
     */
    public void s(Object status, Object timestamp) {
        finished = true;
        finishStatus = status;
    }

    public Object h() {
        return spanId;
    }
}
