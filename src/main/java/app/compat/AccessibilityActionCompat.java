/*
 * Wraps a platform AccessibilityNodeInfo.AccessibilityAction together with an action id, an
 * optional AccessibilityViewCommand and the argument class an action expects. The static
 * initializer builds one instance per standard action, keeping eight of them in public constants.
 * The first group of actions is built from raw ids, and the second from the platform's predefined
 * action objects paired with framework resource ids. Equality and hashing use only the wrapped
 * platform action. toString turns the id into a name through ExamCountdown.actionName and falls
 * back to the platform label.
 */
package app.compat;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.accessibility.AccessibilityViewCommand.ScrollToPositionArguments;
import androidx.core.view.accessibility.AccessibilityViewCommand.SetTextArguments;

public final class AccessibilityActionCompat {
    /**
     * Shared instances for the actions the rest of the program refers to by name; all eight are
     * assigned once in the static initializer below.
     */
    public static final AccessibilityActionCompat ACTION_CLICK;
    public static final AccessibilityActionCompat ACTION_COLLAPSE;
    public static final AccessibilityActionCompat ACTION_DISMISS;
    public static final AccessibilityActionCompat ACTION_EXPAND;
    public static final AccessibilityActionCompat ACTION_SCROLL_BACKWARD;
    public static final AccessibilityActionCompat ACTION_SCROLL_DOWN;
    public static final AccessibilityActionCompat ACTION_SCROLL_FORWARD;
    public static final AccessibilityActionCompat ACTION_SCROLL_UP;
    /**
     * The id handed to the constructor; when no platform action is supplied it also becomes that
     * action's id, and toString resolves its name from it.
     */
    public final int actionType;
    /**
     * Stored as given; every instance built in the static initializer passes null here.
     */
    public final AccessibilityViewCommand callback;
    /**
     * Declared as Object, but a() and toString cast it to
     * AccessibilityNodeInfo.AccessibilityAction, so any other type would throw ClassCastException
     * there.
     */
    public final Object platformAction;
    /**
     * The argument type an action expects, for example SetTextArguments for id 2097152; null for
     * actions without arguments.
     */
    public final Class requiredClass;

    static {
        // Ids in this first group are each a distinct power of two; a null label makes the full
        // constructor create a new platform action from the id alone.
        ACTION_CLICK = new AccessibilityActionCompat(16, (String) null);

        new AccessibilityActionCompat(1, (String) null);
        new AccessibilityActionCompat(2, (String) null);
        new AccessibilityActionCompat(4, (String) null);
        new AccessibilityActionCompat(8, (String) null);
        new AccessibilityActionCompat(32, (String) null);
        new AccessibilityActionCompat(64, (String) null);
        new AccessibilityActionCompat(128, (String) null);
        // The (Class, int) constructor records an argument class while leaving the label and
        // platform action null.
        new AccessibilityActionCompat(AccessibilityViewCommand.MoveAtGranularityArguments.class, 256);
        new AccessibilityActionCompat(AccessibilityViewCommand.MoveAtGranularityArguments.class, 512);
        new AccessibilityActionCompat(AccessibilityViewCommand.MoveHtmlArguments.class, 1024);
        new AccessibilityActionCompat(AccessibilityViewCommand.MoveHtmlArguments.class, 2048);
        ACTION_SCROLL_FORWARD = new AccessibilityActionCompat(4096, (String) null);
        ACTION_SCROLL_BACKWARD = new AccessibilityActionCompat(8192, (String) null);
        new AccessibilityActionCompat(16384, (String) null);
        new AccessibilityActionCompat(32768, (String) null);
        new AccessibilityActionCompat(65536, (String) null);
        new AccessibilityActionCompat(AccessibilityViewCommand.SetSelectionArguments.class, 131072);
        ACTION_EXPAND = new AccessibilityActionCompat(262144, (String) null);
        ACTION_COLLAPSE = new AccessibilityActionCompat(524288, (String) null);
        ACTION_DISMISS = new AccessibilityActionCompat(1048576, (String) null);
        new AccessibilityActionCompat(SetTextArguments.class, 2097152);

        // The SDK level decides below whether a predefined platform action exists to wrap.
        int i = Build.VERSION.SDK_INT;
        // From here on, actionType is a framework resource id and the platform action is the
        // predefined constant rather than a freshly built one.
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, null, null, ScrollToPositionArguments.class);
        ACTION_SCROLL_UP = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, null, null, null);
        ACTION_SCROLL_DOWN = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, null, null, null);
        // On SDK 29 or later the platform's own PAGE_UP instance is wrapped; below 29 null is
        // passed, so the constructor builds a new action whose id is the resource id and whose
        // label is null.
        new AccessibilityActionCompat(i >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null, android.R.id.accessibilityActionPageUp, null, null, null);
        new AccessibilityActionCompat(i >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null, android.R.id.accessibilityActionPageDown, null, null, null);
        new AccessibilityActionCompat(i >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null, android.R.id.accessibilityActionPageLeft, null, null, null);
        new AccessibilityActionCompat(i >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null, android.R.id.accessibilityActionPageRight, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS, android.R.id.accessibilityActionSetProgress, null, null, AccessibilityViewCommand.SetProgressArguments.class);
        // The same version switch, at level 26; the resulting action also records
        // MoveWindowArguments as its argument class.
        new AccessibilityActionCompat(i >= 26 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW : null, android.R.id.accessibilityActionMoveWindow, null, null, AccessibilityViewCommand.MoveWindowArguments.class);
        new AccessibilityActionCompat(i >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null, android.R.id.accessibilityActionShowTooltip, null, null, null);
        new AccessibilityActionCompat(i >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null, android.R.id.accessibilityActionHideTooltip, null, null, null);
        new AccessibilityActionCompat(i >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null, android.R.id.accessibilityActionPressAndHold, null, null, null);
        new AccessibilityActionCompat(i >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null, android.R.id.accessibilityActionImeEnter, null, null, null);
        new AccessibilityActionCompat(i >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null, android.R.id.accessibilityActionDragStart, null, null, null);
        new AccessibilityActionCompat(i >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null, android.R.id.accessibilityActionDragDrop, null, null, null);
        new AccessibilityActionCompat(i >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null, android.R.id.accessibilityActionDragCancel, null, null, null);
        new AccessibilityActionCompat(i >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null, android.R.id.accessibilityActionShowTextSuggestions, null, null, null);
        new AccessibilityActionCompat(i >= 34 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION : null, android.R.id.accessibilityActionScrollInDirection, null, null, null);
    }

    /**
     * Creates a labelled action without a callback or argument class; a null label is allowed.
     */
    public AccessibilityActionCompat(int actionId, String label) {
        this(null, actionId, label, null, null);
    }

    /**
     * The argument order is reversed compared with the full constructor: the class comes first,
     * and viewId becomes actionType.
     */
    public AccessibilityActionCompat(Class requiredClass, int viewId) {
        this(null, viewId, null, null, requiredClass);
    }

    /**
     * After construction platformAction is never null, because a null argument is replaced by a
     * new platform action built from actionType and label.
     */
    public AccessibilityActionCompat(Object platformAction, int actionType, String label, AccessibilityViewCommand callback, Class requiredClass) {
        this.actionType = actionType;
        this.callback = callback;
        if (platformAction == null) {
            this.platformAction = new AccessibilityNodeInfo.AccessibilityAction(actionType, label);
        } else {
            this.platformAction = platformAction;
        }
        this.requiredClass = requiredClass;
    }

    /**
     * Returns the id of the wrapped platform action, which equals actionType when the constructor
     * built that action and is the predefined action's id otherwise.
     */
    public final int a() {
        return ((AccessibilityNodeInfo.AccessibilityAction) this.platformAction).getId();
    }

    /**
     * Two wrappers are equal when their platform actions are equal, even when their callbacks,
     * argument classes or actionType differ.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof AccessibilityActionCompat)) return false;
        Object other = ((AccessibilityActionCompat) obj).platformAction;
        Object mine = this.platformAction;
        if (mine == null) {
            return other == null;
        }
        return mine.equals(other);
    }

    /**
     * Hashes the same field that equals compares, so equal wrappers share a hash; 0 is returned
     * for a null action.
     */
    @Override
    public final int hashCode() {
        Object o = this.platformAction;
        return o != null ? o.hashCode() : 0;
    }

    /**
     * Example: if actionName returns "ACTION_UNKNOWN" and the platform label is "Refresh", the
     * result is "AccessibilityActionCompat: Refresh"; if the label is null, the text
     * "ACTION_UNKNOWN" is kept.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AccessibilityActionCompat: ");
        String actionName = ExamCountdown.actionName(this.actionType);
        if (actionName.equals("ACTION_UNKNOWN")) {
            Object o = this.platformAction;
            if (((AccessibilityNodeInfo.AccessibilityAction) o).getLabel() != null) {
                actionName = ((AccessibilityNodeInfo.AccessibilityAction) o).getLabel().toString();
            }
        }
        sb.append(actionName);
        return sb.toString();
    }
}
