// Stand-in for a play-services connection callback (its obfuscated name here).
package D;

public interface b_2 {
    void g(int cause);
}
