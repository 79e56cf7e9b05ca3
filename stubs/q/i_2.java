// Stand-in for androidx concurrent-futures under its obfuscated name (the library is not on the build's
// class path): CallbackToFutureAdapter.Completer, which ends the future once.
package q;

public class i_2 {
    public Object result;
    public Throwable error;
    public boolean done;

    public synchronized boolean set(Object value) {
        if (done) return false;
        result = value;
        done = true;
        return true;
    }

    public synchronized boolean setException(Throwable t) {
        if (done) return false;
        error = t;
        done = true;
        return true;
    }
}
