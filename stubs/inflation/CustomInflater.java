// Stand-in for the view-creating inflater of the decompiled inflation internals (as ViewPump's): a
// bare view name is looked up in the framework's widget packages, a full class name as it is.
package inflation;

import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public final class CustomInflater {
    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app.", "android.view."};

    public final LayoutInflater inflater;

    public CustomInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /** The view for the name, or null when no package holds it. */
    public static View createView(CustomInflater custom, View parent, String name, AttributeSet attrs) {
        try {
            if (name.indexOf('.') >= 0) return custom.inflater.createView(name, null, attrs);
            for (String prefix : PREFIXES) {
                try {
                    View view = custom.inflater.createView(name, prefix, attrs);
                    if (view != null) return view;
                } catch (ClassNotFoundException e) {
                    // Try the next package.
                }
            }
        } catch (ClassNotFoundException e) {
            return null;
        }
        return null;
    }
}
