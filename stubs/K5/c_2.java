// Stand-in for a play-services-measurement holder (not served).
package K5;

public class c_2 {
    public Object b;
}
