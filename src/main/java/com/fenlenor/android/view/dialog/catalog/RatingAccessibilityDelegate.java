package com.fenlenor.android.view.dialog.catalog;

import M.b_2;

import N.i_2;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RadioButton;

public final class RatingAccessibilityDelegate extends b_2 {
    public final SatisfactionDialog owner;
    public final int rating;

    public RatingAccessibilityDelegate(SatisfactionDialog owner, int rating) {
        this.owner = owner;
        this.rating = rating;
    }

    @Override
    public final void d(View host, i_2 info) {
        AccessibilityNodeInfo nodeInfo = info.a;
        // Base node info is filled first; the calls below then override its class and checked
        // state.
        this.a.onInitializeAccessibilityNodeInfo(host, nodeInfo);
        // Each rating is announced as a radio button, checked only while it is the selected
        // rating.
        info.i(RadioButton.class.getName());
        nodeInfo.setCheckable(true);
        nodeInfo.setChecked(owner.selectedRating == rating);
    }
}
