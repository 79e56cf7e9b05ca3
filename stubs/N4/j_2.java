// Stand-in for Firebase Remote Config's metadata store (not served).
package N4;

public class j_2 {
    public final k_2 metadata = new k_2();

    public k_2 b() {
        return metadata;
    }
}
