// Stand-in for Google datatransport's Clock (transport-runtime, not served on Maven Central): the
// current time in milliseconds.
package time;

public interface Clock {
    long getTime();
}
