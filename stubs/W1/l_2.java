package W1;

import java.util.List;

/** Stand-in for MPAndroidChart's PieDataSet (not served), named W1.l_2 in the code: the slice styling the app sets. */
public class l_2 extends g {
    public float j;
    public float k;
    public int l;
    public int m;
    public int n;
    public float o;
    public float p;
    public float q;
    public float r;
    public boolean s;

    public l_2(String label, List entries) {
        super(label, entries);
    }
}
