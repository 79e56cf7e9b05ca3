// Stand-in for play-services-measurement's fetcher/batch scheduler (not served).
package Y2;

public class b0_2 {
    public final P1_2 a;
    public final int kind;
    public long latency;

    public b0_2(P1_2 a, int kind) {
        this.a = a;
        this.kind = kind;
    }

    public void u() {
    }

    public void w(long latency) {
        this.latency = latency;
    }
}
