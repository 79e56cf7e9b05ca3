package d2;

/** Stand-in for MPAndroidChart's ViewPortHandler (not served), named d2.e_2: the chart's content size. */
public class e_2 {
    public float width;
    public float height;
}
