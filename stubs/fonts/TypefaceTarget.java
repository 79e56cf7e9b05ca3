// Stand-in for the font-request callback of androidx's font loading internals: a loaded typeface is
// applied to the text view that asked for it.
package fonts;

import android.graphics.Typeface;
import android.widget.TextView;

public final class TypefaceTarget {
    public final TextView view;
    public final int style;

    public TypefaceTarget(TextView view, int style) {
        this.view = view;
        this.style = style;
    }

    public void applyTypeface(Typeface typeface) {
        view.setTypeface(typeface, style);
    }
}
