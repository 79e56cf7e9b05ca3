/*
 * Single-method callback: the caller passes the view, and the implementation reports the outcome
 * as a boolean.
 */
package accessibility;

import android.view.View;

/** An accessibility action run on a view (a pager's next page, a swipe-away); true when it was handled. */
public interface AccessibilityAction {
    boolean interceptViewDrag(View view);
}
