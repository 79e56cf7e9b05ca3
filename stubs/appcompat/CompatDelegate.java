// Stand-in for AppCompatDelegateImpl (package-private in appcompat): the panel state its menu
// presenter callback reads and the calls that close a panel.
package appcompat;

import android.view.Menu;
import android.view.Window;

public class CompatDelegate {
    public final Window window;
    public boolean hasActionBar;
    public boolean destroyed;
    public PanelFeatureState[] panels;

    public CompatDelegate(Window window) {
        this.window = window;
    }

    /** Tells the window callback that the panel's menu closed. */
    public void callOnPanelClosed(int featureId, PanelFeatureState panel, Menu menu) {
        if (menu == null && panel != null) {
            menu = panel.menu;
        }
        // Only an open panel reports its closing.
        if (panel != null && !panel.isOpen) {
            return;
        }
        Window.Callback callback = window.getCallback();
        if (callback != null && !destroyed) {
            callback.onPanelClosed(featureId, menu);
        }
    }

    public void closePanel(PanelFeatureState panel, boolean doCallback) {
        if (doCallback && panel.featureId == 0) {
            callOnPanelClosed(panel.featureId, panel, null);
        }
        panel.isOpen = false;
    }
}
