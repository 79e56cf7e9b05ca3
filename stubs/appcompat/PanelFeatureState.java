// Stand-in for AppCompatDelegateImpl.PanelFeatureState (package-private in appcompat): one
// options panel with its menu.
package appcompat;

import androidx.appcompat.view.menu.MenuBuilder;

public class PanelFeatureState {
    public final int featureId;
    public MenuBuilder menu;
    public boolean isOpen;

    public PanelFeatureState(int featureId) {
        this.featureId = featureId;
    }
}
