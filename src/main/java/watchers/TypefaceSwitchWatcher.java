/*
 * Attached as a TextWatcher to the same EditText it holds, and only afterTextChanged acts. It
 * chooses between two typefaces by whether the text is empty, so deleting the last character
 * switches back to the empty typeface.
 */
package watchers;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Shows the field's hint typeface while empty and the filled typeface once text is entered. */
public final class TypefaceSwitchWatcher implements TextWatcher {
    public final EditText text;
    public final Typeface emptyTypeface;
    public final Typeface filledTypeface;

    public TypefaceSwitchWatcher(EditText text, Typeface emptyTypeface, Typeface filledTypeface) {
        this.text = text;
        this.emptyTypeface = emptyTypeface;
        this.filledTypeface = filledTypeface;
    }

    /**
     * Only the text after the edit matters, so the other two callbacks do nothing.
     */
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable editable) {
        // Length 0 is the only empty case; a single space already selects the filled typeface.
        Typeface wanted = editable.length() == 0 ? emptyTypeface : filledTypeface;
        // Setting the same typeface again would relayout on every keystroke.
        if (text.getTypeface() != wanted) text.setTypeface(wanted);
    }
}
