/*
 * Holds one PlacementActivity, set once in the constructor.
 */
package app.handlers;

import com.fenlenor.android.view.activity.PlacementActivity;

public final class PlacementHolder {
    public final PlacementActivity activity;

    public PlacementHolder(PlacementActivity placementActivity) {
        this.activity = placementActivity;
    }
}
