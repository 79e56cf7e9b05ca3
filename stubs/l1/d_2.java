// Stand-in for a play-services internal holder (not served under this name).
package l1;

public class d_2 {
    public Object a_4;
}
