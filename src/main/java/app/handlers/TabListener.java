/*
 * Routes TabLayout selection events by kind. Kind 0 forwards select and unselect to
 * FollowActivity.setTabSelected with true or false. Every other kind moves a ViewPager2 to the
 * selected tab's position and ignores unselect. Reselecting a tab does nothing in any kind.
 */
package app.handlers;

import android.view.KeyEvent;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;

import com.fenlenor.android.view.activity.FollowActivity;

public final class TabListener implements TabLayout.OnTabSelectedListener {
        public final int kind;
        /**
         * Typed as KeyEvent.Callback, which both Activity and View implement, so one field can
         * hold either target; each kind casts it to what it needs.
         */
        public final KeyEvent.Callback target;

        public TabListener(final KeyEvent.Callback target, final int kind) {
            this.kind = kind;
            this.target = target;
        }

    @Override
    public void onTabReselected(final Tab tab) {
        }

    @Override
    public void onTabUnselected(final Tab tab) {
            switch (this.kind) {
                case 0: {
                    ((FollowActivity) this.target).setTabSelected(tab, false);
                    return;
                }
                default:
                    return;
            }
        }

    @Override
    public void onTabSelected(final Tab tab) {
            final KeyEvent.Callback target = this.target;
            switch (this.kind) {
                case 0: {
                    ((FollowActivity) target).setTabSelected(tab, true);
                    return;
                }
                default: {
                    ((ViewPager2) target).setCurrentItem(tab.getPosition(), true);
                    return;
                }
            }
        }
    }
