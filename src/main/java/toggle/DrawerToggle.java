/*
 * Implements DrawerListener so drawer motion drives a DrawerArrowDrawable's progress, from 0 for
 * the menu icon to 1 for the arrow. syncState installs the icon and the click handler and sets
 * progress from isDrawerOpen, so it has to run after construction for the button to appear. Opened
 * posts DrawerStateEvent(1) and closed posts DrawerStateEvent(0) on the default EventBus; slides
 * and state changes post nothing.
 */
package toggle;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fenlenor.android.view.drawer.views.DuoDrawerLayout;

import events.DrawerStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Ties the toolbar's navigation button to the main drawer: the button shows a menu icon that
 * turns into an arrow as the drawer opens, and toggles the drawer. Each settled state is posted as
 * a DrawerStateEvent.
 */
public final class DrawerToggle implements DrawerLayout.DrawerListener {
    public final Activity activity;
    public final DuoDrawerLayout drawerLayout;
    public final Toolbar toolbar;
    public final DrawerArrowDrawable icon;

    public DrawerToggle(Activity activity, DuoDrawerLayout drawerLayout, Toolbar toolbar) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.icon = new DrawerArrowDrawable(toolbar.getContext());
        // Opaque white, ARGB 0xFFFFFFFF, for both the menu and the arrow shapes.
        icon.setColor(0xFFFFFFFF);
    }

    /** Puts the icon in the toolbar in the drawer's current state and wires the button. */
    public void syncState() {
        // Progress 1 is the full arrow and 0 the menu icon, matching what onDrawerOpened and
        // onDrawerClosed set.
        icon.setProgress(drawerLayout.isDrawerOpen() ? 1.0F : 0.0F);
        toolbar.setNavigationIcon(icon);
        // Accessibility label read for the navigation button.
        toolbar.setNavigationContentDescription("\u0645\u0646\u0648");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open check is made at click time, so the button toggles from whatever state
                // the drawer is actually in.
                if (drawerLayout.isDrawerOpen()) {
                    drawerLayout.closeDrawer();
                } else {
                    drawerLayout.openDrawer();
                }
            }
        });
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // slideOffset is clamped to the range 0 to 1, so an offset such as 1.2 still draws the
        // full arrow and -0.1 the plain menu icon.
        icon.setProgress(Math.max(0.0F, Math.min(1.0F, slideOffset)));
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        icon.setProgress(1.0F);
        EventBus.getDefault().post(new DrawerStateEvent(1));
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        icon.setProgress(0.0F);
        EventBus.getDefault().post(new DrawerStateEvent(0));
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
