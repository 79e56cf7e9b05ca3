// Stand-in for a Sentry internal under its obfuscated name (not in the served sentry 7.14.0 jars): a tracer's
// pending finish (a: finish was asked for, b: the status to finish with).
package io.sentry;

public class R2_2 {
    public boolean a;
    public Object b;
}
