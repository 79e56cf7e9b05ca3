// Stand-in for the view factory the inflater calls for each tag.
package inflation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface ViewCreator {
    View onCreateView(View parent, String name, Context context, AttributeSet attrs);
}
