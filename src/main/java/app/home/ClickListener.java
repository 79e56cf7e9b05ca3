/*
 * Click handler that MenuHandler installs on the home header action view; every click asks
 * HomeFragment to open the exam budget for the handler's fragment.
 */
package app.home;

import android.view.View;

public final class ClickListener implements View.OnClickListener {

    /** 0 when set while creating the menu, 1 while preparing it. */
    public final int kind;
    public final MenuHandler owner;

    public ClickListener(MenuHandler owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Only a default branch exists, so both kinds run the same action.
        switch (kind) {
            default:
                HomeFragment.openExamBudgetIfReady(owner.owner);
                return;
        }
    }
}
