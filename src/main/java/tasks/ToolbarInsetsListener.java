/*
 * Runs each time insets are dispatched to the view it is set on, and reads only the system bar
 * insets. The toolbar part is skipped while activity.toolbarViews is null. The bottom inset is
 * always stored and applied, so the page still clears the navigation bar before the toolbar
 * exists.
 */
package tasks;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.fenlenor.android.view.activity.MainActivity;

/**
 * Lays the main screen out edge to edge: the toolbar grows by the status bar height and pads its
 * content below it, and the navigation bar height is kept as the bottom inset that MainActivity
 * gives to the page container or the bottom nav.
 */
public final class ToolbarInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * Base toolbar height in pixels, without the status bar, to which bars.top is added.
     */
    public final int toolbarHeight;
    public final MainActivity activity;

    public ToolbarInsetsListener(int toolbarHeight, MainActivity activity) {
        this.toolbarHeight = toolbarHeight;
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        if (activity.toolbarViews != null) {
            Toolbar toolbar = (Toolbar) activity.toolbarViews.slotD;
            // Top padding is replaced by bars.top rather than added to it, so repeated passes
            // never accumulate.
            toolbar.setPadding(toolbar.getPaddingLeft(), bars.top, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            // Setting layout params requests a layout, so it happens only when the height differs.
            // For example, a base of 168 and a top of 72 give 240, and a second pass with the same
            // insets leaves the toolbar alone.
            if (params != null && params.height != toolbarHeight + bars.top) {
                params.height = toolbarHeight + bars.top;
                toolbar.setLayoutParams(params);
            }
        }
        // Set before applyBottomInset is called, since that method takes no argument and works
        // from the activity's state.
        activity.bottomInset = bars.bottom;
        activity.applyBottomInset();
        // Returned unconsumed so other listeners and child views still receive the insets.
        return insets;
    }
}
