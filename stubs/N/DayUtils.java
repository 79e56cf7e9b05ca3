// Stand-in for androidx core's AccessibilityNodeProviderCompat.AccessibilityNodeProviderApi26 under
// the name the code uses (package-private in the served core): the platform provider that asks the
// compat provider (an AdapterHost) for nodes, actions and focus.
package N;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.bridge.AdapterHost;

public class DayUtils extends AccessibilityNodeProvider {
    public final AdapterHost a;

    public DayUtils(AdapterHost compat) {
        this.a = compat;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeInfoCompat info = a.createNodeInfo(virtualViewId);
        return info == null ? null : info.unwrap();
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return a.performAction(virtualViewId, action, arguments);
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        AccessibilityNodeInfoCompat info = a.findFocus(focus);
        return info == null ? null : info.unwrap();
    }
}
