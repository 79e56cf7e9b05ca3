package W1;

import java.util.List;

/** Stand-in for MPAndroidChart's DataSet base (not served), named W1.g in the code: entries, colours and whether values are drawn. */
public class g {
    public final String label;
    public final List entries;
    public List a;
    public boolean f = true;

    public g(String label, List entries) {
        this.label = label;
        this.entries = entries;
    }
}
