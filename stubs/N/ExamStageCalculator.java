// Stand-in for androidx core's AccessibilityNodeProviderCompat.AccessibilityNodeProviderApi19 under
// the name the code uses (package-private in the served core): as N.DayUtils, for older platforms.
package N;

import app.bridge.AdapterHost;

public class ExamStageCalculator extends DayUtils {
    public ExamStageCalculator(AdapterHost compat) {
        super(compat);
    }
}
