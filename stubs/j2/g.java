// Stand-in for Google datatransport's TransportBackend under its obfuscated name (not served on Maven
// Central): a destination events are sent to.
package j2;

public interface g {
}
