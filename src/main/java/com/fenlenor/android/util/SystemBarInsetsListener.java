package com.fenlenor.android.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Insets of an edge-to-edge screen: the content is padded for the status bar at the top, and the
 * bottom scrim takes the navigation bar's height (hidden when there is none).
 */
public final class SystemBarInsetsListener implements OnApplyWindowInsetsListener {
    public final ViewGroup content;
    public final BaseScreenActivity activity;
    public final View navigationScrim;
    public final Window window;

    public SystemBarInsetsListener(ViewGroup content, BaseScreenActivity activity, View navigationScrim, Window window) {
        this.content = content;
        this.activity = activity;
        this.navigationScrim = navigationScrim;
        this.window = window;
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        content.setPadding(bars.left, bars.top, bars.right, 0);
        ViewGroup.LayoutParams params = navigationScrim.getLayoutParams();
        if (params.height != Math.max(1, bars.bottom)) {
            params.height = Math.max(1, bars.bottom);
            navigationScrim.setLayoutParams(params);
        }
        navigationScrim.setVisibility(bars.bottom > 0 ? View.VISIBLE : View.GONE);
        return insets;
    }
}
