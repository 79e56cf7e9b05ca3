// Stand-in for a play-services completion callback (not served under this name): the task source
// it completes.
package completion;

public class CompletionCallback {
    public final Object source;

    public CompletionCallback(Object source) {
        this.source = source;
    }
}
