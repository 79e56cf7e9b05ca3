// Stand-in for Sentry's SentryEvent under its obfuscated name (newer Sentry than served): its
// throwable, whether it crashed, and its request.
package io.sentry;

import java.util.Map;

public class b2_2 {
    public static class Request {
        public Map<String, String> f;
    }

    public Throwable throwable;
    public boolean crashed;
    public Request d;

    public Throwable f() {
        return throwable;
    }

    public boolean g() {
        return crashed;
    }
}
