package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's Entry: a value at an x index. */
public class Entry {
    public final int xIndex;
    public final float val;

    public Entry(int xIndex, float val) {
        this.xIndex = xIndex;
        this.val = val;
    }
}
