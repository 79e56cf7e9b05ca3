package W1;

import java.util.List;

/** Stand-in for MPAndroidChart's BarDataSet (not served), named W1.b_2 in the code: the bar styling the app sets. */
public class b_2 extends g {
    public int j;
    public float k;
    public int l;
    public int m;
    public int n;
    public int o;
    public String[] p;

    public b_2(String label, List entries) {
        super(label, entries);
    }
}
