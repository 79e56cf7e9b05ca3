// Stand-in for Google datatransport internals under their obfuscated names (not served on Maven Central): the upload
// scheduler: b is its event store, c plans the uploads.
package o2;

public class h_2 {
    public Object b;
    public WorkScheduler c;
}
