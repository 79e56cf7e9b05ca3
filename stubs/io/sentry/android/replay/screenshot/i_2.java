// Stand-in for sentry-android-replay's screenshot capturer under its obfuscated name (session replay
// is not in the build). d walks the view tree and hands each view to the callback; h ends the pass.
package io.sentry.android.replay.screenshot;

import android.view.View;
import android.view.ViewGroup;

import io.sentry.android.replay.viewhierarchy.h_2;

public final class i_2 {
    public boolean capturing;

    public void d(View root, h_2 callback, boolean skipHidden) {
        capturing = true;
        visit(root, callback, skipHidden);
    }

    private static void visit(View view, h_2 callback, boolean skipHidden) {
        if (skipHidden && view.getVisibility() != View.VISIBLE) {
            return;
        }
        callback.a(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visit(group.getChildAt(i), callback, skipHidden);
            }
        }
    }

    public void h() {
        capturing = false;
    }
}
