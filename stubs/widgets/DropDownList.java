package widgets;

import android.content.Context;
import android.widget.ListView;

/**
 * Stand-in for appcompat's DropDownListView (package-private there): the popup's list, which
 * hides its selection while the user scrolls by touch.
 */
public class DropDownList extends ListView {
    private boolean listSelectionHidden;

    public DropDownList(Context context) {
        super(context);
    }

    /** Hides or shows the highlighted row; it is shown again once a row is selected. */
    public void setListSelectionHidden(boolean hidden) {
        listSelectionHidden = hidden;
        invalidate();
    }

    public boolean isListSelectionHidden() {
        return listSelectionHidden;
    }
}
