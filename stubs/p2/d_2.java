// Stand-in for Google datatransport's EventStore under its obfuscated name (not served on Maven
// Central): the store the uploader cleans before each upload (the SQLite store p2.h_2).
package p2;

public interface d_2 {
}
