// Stand-in for play-services-base's API manager (its obfuscated name here).
package C2;

public class l_2 {
}
