// Stand-in for Material's clear-text end icon of a text field (a library internal the decompiled
// ClickHandler2 kind 6 names): the field, and the icon that shows only while there is text.
package app.fields;

import android.view.View;
import android.widget.EditText;

public final class SearchBoxController {
    public EditText editText;
    public View clearIcon;

    public SearchBoxController(EditText editText, View clearIcon) {
        this.editText = editText;
        this.clearIcon = clearIcon;
    }

    public void refreshIcon() {
        if (clearIcon == null) return;
        boolean hasText = editText != null && editText.getText() != null && editText.getText().length() > 0;
        clearIcon.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }
}
