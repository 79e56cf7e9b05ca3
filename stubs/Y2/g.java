// Stand-in for play-services-measurement's config (not served): every flag at its default.
package Y2;

public class g {
    public String d;
    public m0_2 e;

    public boolean G() {
        return false;
    }

    public boolean C(Object appId, F_2 flag) {
        return Boolean.TRUE.equals(flag.a(null));
    }

    public long z(String appId, F_2 flag) {
        return ((Long)flag.a(null)).longValue();
    }
}
