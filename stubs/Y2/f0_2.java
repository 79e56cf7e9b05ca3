// Stand-in for play-services-measurement's long preference (not served).
package Y2;

public class f0_2 {
    public long value;

    public long a() {
        return value;
    }

    public void b(long value) {
        this.value = value;
    }
}
