/*
 * Static helpers that forward calls to AccessibilityNodeInfo and its CollectionItemInfo. The child
 * and parent lookups wrap a non-null platform node in an ExamCountdown built with a second
 * argument of 0, and return null when the platform returns no node. The title getters take an
 * untyped object and cast it to CollectionItemInfo.
 */
package app.compat;

import android.view.accessibility.AccessibilityNodeInfo;

public abstract class AccessibilityNodeCompat {
    /**
     * Fills every CollectionItemInfo builder field from the arguments, including both titles, and
     * returns the built info wrapped.
     */
    public static CollectionItemInfoWrapper obtainCollectionItemInfo(boolean heading, int columnIndex, int rowIndex, int columnSpan, int rowSpan, boolean selected, String rowTitle, String columnTitle) {
        AccessibilityNodeInfo.CollectionItemInfo info = new AccessibilityNodeInfo.CollectionItemInfo.Builder()
                .setHeading(heading)
                .setColumnIndex(columnIndex)
                .setRowIndex(rowIndex)
                .setColumnSpan(columnSpan)
                .setRowSpan(rowSpan)
                .setSelected(selected)
                .setRowTitle(rowTitle)
                .setColumnTitle(columnTitle)
                .build();
        return new CollectionItemInfoWrapper(info);
    }

    public static ExamCountdown getChildCompat(AccessibilityNodeInfo info, int column, int row) {
        // Passes both integers unchanged to the platform's two-argument getChild.
        AccessibilityNodeInfo node = info.getChild(column, row);
        return node != null ? new ExamCountdown(node, 0) : null;
    }

    /**
     * The argument must be a CollectionItemInfo, or the cast throws ClassCastException.
     */
    public static String getColumnTitle2(Object o) {
        return ((AccessibilityNodeInfo.CollectionItemInfo) o).getColumnTitle();
    }

    public static AccessibilityNodeInfo.ExtraRenderingInfo getExtraRenderingInfo(AccessibilityNodeInfo info) {
        return info.getExtraRenderingInfo();
    }

    public static ExamCountdown getParentCompat(AccessibilityNodeInfo info, int flags) {
        // The flags go straight to the platform's getParent(int) overload.
        AccessibilityNodeInfo node = info.getParent(flags);
        return node != null ? new ExamCountdown(node, 0) : null;
    }

    public static String getRowTitle2(Object o) {
        return ((AccessibilityNodeInfo.CollectionItemInfo) o).getRowTitle();
    }

    public static String getUniqueId(AccessibilityNodeInfo info) {
        return info.getUniqueId();
    }

    public static boolean isTextSelectable(AccessibilityNodeInfo info) {
        return info.isTextSelectable();
    }

    public static void setTextSelectable(AccessibilityNodeInfo info, boolean selectable) {
        info.setTextSelectable(selectable);
    }

    public static void setUniqueId(AccessibilityNodeInfo info, String id) {
        info.setUniqueId(id);
    }
}
