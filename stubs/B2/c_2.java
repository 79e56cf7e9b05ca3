// Stand-in for play-services-base's API client (its obfuscated name here).
package B2;

public interface c_2 {
    void e(String reason);
}
