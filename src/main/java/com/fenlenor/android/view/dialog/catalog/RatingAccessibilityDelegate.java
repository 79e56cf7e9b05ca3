/*
 * Makes a rating view report to accessibility services as a checkable radio button whose checked
 * state is read from the owning dialog's selectedRating at each node initialization, so it follows
 * every selection change.
 */
package com.fenlenor.android.view.dialog.catalog;

import androidx.core.view.AccessibilityDelegateCompat;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RadioButton;

public final class RatingAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final SatisfactionDialog owner;
    public final int rating;

    public RatingAccessibilityDelegate(SatisfactionDialog owner, int rating) {
        this.owner = owner;
        this.rating = rating;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        AccessibilityNodeInfo nodeInfo = info.unwrap();
        // Runs before the overrides so the default initialization cannot undo the class name or
        // checked state set after it.
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(RadioButton.class.getName());
        nodeInfo.setCheckable(true);
        nodeInfo.setChecked(owner.selectedRating == rating);
    }
}
