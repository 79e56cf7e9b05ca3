// Stand-in for appcompat's ToolbarActionBar (package-private there), as its action menu presenter
// callback sees it: the toolbar wrapper whose popups it closes and the window callback it tells.
package actionbar;

import android.view.Window;

import androidx.appcompat.widget.DecorToolbar;

public final class ToolbarMenuHost {
    public final DecorToolbar decorToolbar;
    public final Window.Callback windowCallback;

    public ToolbarMenuHost(DecorToolbar decorToolbar, Window.Callback windowCallback) {
        this.decorToolbar = decorToolbar;
        this.windowCallback = windowCallback;
    }
}
