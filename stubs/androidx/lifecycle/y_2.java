// Stand-in for LiveData's post-value state (package-private there): a LiveData whose posted value
// is handed on by TaskRunnable.
package androidx.lifecycle;

public class y_2<T> extends LiveData<T> {
    public static final Object k = new Object();
    public final Object a = new Object();
    public volatile Object f = k;

    @SuppressWarnings("unchecked")
    public void l(Object value) {
        setValue((T)value);
    }
}
