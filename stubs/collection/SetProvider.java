// Stand-in for an obfuscated library marker interface (not served): SetHolder implements it and
// nothing calls a member of it.
package collection;

public interface SetProvider {
}
