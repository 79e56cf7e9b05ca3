package V1;

/** Stand-in for MPAndroidChart's XAxis (not served), named V1.e_2 in the code. */
public class e_2 extends a_2 {
    public int C;
    public float w;
    public boolean A;
    public boolean z;
    public int y;
}
