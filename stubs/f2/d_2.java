// Stand-in for Google datatransport's Priority under its obfuscated name (not served on Maven
// Central).
package f2;

public enum d_2 {
    DEFAULT, VERY_LOW, HIGHEST
}
