// Stand-in for Material's dropdown-menu end icon (a library internal the decompiled ClickHandler2
// kind 7 names): a click on the icon opens the list, or closes it when it is open.
package app.fields;

import android.widget.ListPopupWindow;

public final class ListController {
    public final ListPopupWindow popup;

    public ListController(ListPopupWindow popup) {
        this.popup = popup;
    }

    public void toggleList() {
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            popup.show();
        }
    }
}
