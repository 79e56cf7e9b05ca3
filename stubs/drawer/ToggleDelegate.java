// Stand-in for ActionBarDrawerToggle.Delegate as the code implements it (without the description
// setter).
package drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface ToggleDelegate {
    Drawable getThemeUpIndicator();

    void setActionBarUpIndicator(Drawable upDrawable, int contentDescRes);

    Context getActionBarThemedContext();

    boolean isNavigationVisible();
}
