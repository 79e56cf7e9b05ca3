// Stand-in for Google datatransport's DefaultScheduler under its obfuscated name (not served on Maven
// Central): the backends it hands events to and the guard of the event store.
package n2;

import java.util.logging.Logger;

public final class a_2 {
    public static final Logger f = Logger.getLogger("TransportRuntime.DefaultScheduler");
    public final j2.BackendRegistry c;
    public final q2.c_2 e;
    /** The work scheduler and the event store (a p2.h_2). */
    public o2.WorkScheduler a;
    public Object d;

    public a_2(j2.BackendRegistry backendRegistry, q2.c_2 guard) {
        this.c = backendRegistry;
        this.e = guard;
    }
}
