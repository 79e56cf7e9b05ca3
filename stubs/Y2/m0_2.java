// Stand-in for play-services-measurement's measurement manager (not served).
package Y2;

public class m0_2 {
}
