// Stand-in for Firebase Remote Config's personalization listener (not served).
package config;

import com.fenlenor.android.data.PersonalizationLog;

public final class ArmLogger {
    public final PersonalizationLog personalization;

    public ArmLogger(PersonalizationLog personalization) {
        this.personalization = personalization;
    }
}
