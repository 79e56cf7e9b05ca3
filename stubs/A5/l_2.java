// Stand-in for a play-services internal payload (not served under this name).
package A5;

public class l_2 {
}
