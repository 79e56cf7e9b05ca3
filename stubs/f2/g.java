// Stand-in for Google datatransport's TransportScheduleCallback under its obfuscated name (not served
// on Maven Central): told once an event is scheduled, with the error or null.
package f2;

public interface g {
    void c(Exception error);
}
