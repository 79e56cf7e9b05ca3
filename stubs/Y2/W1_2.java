// Stand-in for play-services-measurement's app info parcel (not served).
package Y2;

public class W1_2 {
}
