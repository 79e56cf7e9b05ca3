package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's Legend: only whether it is shown. */
public class Legend {
    public boolean enabled = true;

    /**
     * Only stored; no legend is drawn.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
