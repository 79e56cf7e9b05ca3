// Stand-in joining appcompat's SupportActionModeWrapper (served) with the wrapped mode readable:
// appcompat keeps it in a package-private field, and the callback wrapper matches wrappers by it.
package actionmode;

import android.content.Context;

import androidx.appcompat.view.ActionMode;

public final class SupportActionModeWrapper extends androidx.appcompat.view.SupportActionModeWrapper {
    public final ActionMode target;

    public SupportActionModeWrapper(Context context, ActionMode target) {
        super(context, target);
        this.target = target;
    }
}
