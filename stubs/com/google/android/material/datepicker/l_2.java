// Stand-in for Material's calendar picker page under its obfuscated name (ClickHandler2 kind 17):
// the month/year header switches between the day grid and the year list.
package com.google.android.material.datepicker;

import android.view.View;

public final class l_2 {
    public final View dayFrame;
    public final View yearFrame;

    public l_2(View dayFrame, View yearFrame) {
        this.dayFrame = dayFrame;
        this.yearFrame = yearFrame;
    }

    /** Shows the year list when the day grid is up, and the day grid otherwise. */
    public void g0() {
        boolean showYears = dayFrame.getVisibility() == View.VISIBLE;
        dayFrame.setVisibility(showYears ? View.GONE : View.VISIBLE);
        yearFrame.setVisibility(showYears ? View.VISIBLE : View.GONE);
    }
}
