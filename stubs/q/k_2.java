// Stand-in for androidx concurrent-futures under its obfuscated name (the library is not on the build's
// class path): CallbackToFutureAdapter.Resolver.
package q;

public interface k_2 {
    Object a(i_2 completer) throws Exception;
}
