/*
 * One instance is attached per row with that row's index. Services call
 * onInitializeAccessibilityNodeInfo when they build a node, so the checked state comes from
 * binder.selectedChoice at that moment rather than being fixed at creation. Rows that are not
 * selectable keep the node the default delegate built.
 */
package dialog;

import android.view.View;
import android.widget.RadioButton;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Describes a choice row to accessibility services: a selectable row reads as a radio button that
 * is checked while it is the binder's current choice.
 */
public final class ChoiceAccessibilityAction extends AccessibilityDelegateCompat {
    public final DialogBinder binder;
    public final boolean selectable;
    public final int index;

    public ChoiceAccessibilityAction(DialogBinder binder, boolean selectable, int index) {
        this.binder = binder;
        this.selectable = selectable;
        this.index = index;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // The default info is filled first; the radio-button class name then overrides it.
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (selectable) {
            info.setClassName(RadioButton.class.getName());
            info.setCheckable(true);
            // Only the row whose index equals selectedChoice is checked, so a value that matches
            // no index leaves every row unchecked.
            info.setChecked(binder.selectedChoice == index);
        }
    }
}
