// Stand-in for a play-services-measurement request (not served).
package I3;

public class a_2 {
    public Object c;
}
