// Stand-in for the fixed ring of the decompiled buffer code (its library is not in the build): nine
// slots that are overwritten in turn.
package buffers;

public final class RingBuffer {
    public final Object[] items = new Object[9];
    public int next;

    public void add(Object item) {
        items[next] = item;
        next = (next + 1) % items.length;
    }
}
