// Stand-in for play-services-measurement's boolean preference (not served).
package Y2;

public class e0_2 {
    public boolean value;

    public void b(boolean value) {
        this.value = value;
    }
}
