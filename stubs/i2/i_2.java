// Stand-in for Google datatransport's EventInternal under its obfuscated name (not served on Maven
// Central): one event on its way to a backend.
package i2;

public final class i_2 {
}
