// Stand-in for an obfuscated library class (not served) that measurement.I1 keeps as its delegate;
// nothing calls a member of it.
package o;

public class j_2 {
}
