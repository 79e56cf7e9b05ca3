/*
 * Three menu hooks, called in creation, preparation and selection order; onMenuItemSelected
 * returns true when it handled the item, as the platform's menu calls do.
 */
package app.viewcompat;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * A screen part that adds to the host's options menu (the shape of androidx MenuProvider, which the
 * core library served here predates); the fragment holding it hands the menu calls on.
 */
public interface MenuCallback {
    void onCreateMenu(Menu menu, MenuInflater menuInflater);

    void onPrepareMenu(Menu menu);

    boolean onMenuItemSelected(MenuItem item);
}
