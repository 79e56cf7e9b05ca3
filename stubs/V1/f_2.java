package V1;

/** Stand-in for MPAndroidChart's YAxis (not served), named V1.f_2 in the code; s is the label formatter. */
public class f_2 extends a_2 {
    public X1.ValueFormatter s;
    public boolean n;
    public float q;
    public boolean o;
    public float p;
    public int w;
    public boolean y;
}
