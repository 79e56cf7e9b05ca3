// Stand-in for the inflater callback type the code implements under this name (appcompat internal);
// the code calls none of its members.
package l;

public interface InflaterCallback {
}
