// Stand-in for play-services-base's connection callbacks (its obfuscated name here).
package C2;

public class z_2 {
    public q_2 i;
}
