// Stand-in for play-services-tasks' cancel listener (its obfuscated name here).
package c3;

public interface c_2 {
    void d();
}
