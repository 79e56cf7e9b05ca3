// Stand-in for play-services-measurement's utils (not served): no service version, not eligible.
package Y2;

public class U1_2 {
    public void s() {
    }

    public int Y() {
        return 0;
    }

    public boolean S(String packageName, String appId) {
        return packageName != null && packageName.equals(appId);
    }

    public long N() {
        return 0L;
    }
}
