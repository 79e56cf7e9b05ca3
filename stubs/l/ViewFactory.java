// Stand-in for the inflater factory the code implements under this name (appcompat internal): makes
// a view for a tag, or null to let the inflater make it.
package l;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface ViewFactory {
    View onCreateView(View parent, String name, Context context, AttributeSet attrs);
}
