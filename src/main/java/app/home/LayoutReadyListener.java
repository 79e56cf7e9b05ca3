/*
 * Waits for the first global layout in which the stage list has a nonzero width. It then
 * unregisters itself so it runs only once, jumps to pageIndex, and posts the mode 0 centering
 * task.
 */
package app.home;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LeagueFragment fragment;
    public final LinearLayoutManager layoutManager;
    
    public LayoutReadyListener(final LeagueFragment fragment, final LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }
    
    @Override
    public final void onGlobalLayout() {
        // The centering math needs the measured width, so keep listening until the list has one.
        if (fragment.binding == null || fragment.binding.stageList.getWidth() == 0) return;
        fragment.binding.stageList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.binding.stageList.scrollToPosition(fragment.pageIndex);
        fragment.binding.stageList.post(new CenterScrollTask(this, layoutManager, 0));
    }
}
