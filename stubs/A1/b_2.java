// Stand-in for play-services-measurement's start options (not served).
package A1;

public class b_2 {
}
